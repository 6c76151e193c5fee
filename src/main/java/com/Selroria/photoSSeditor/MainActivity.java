package com.Selroria.photoSSeditor;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {


    Global mGlobal;

    SomeView someview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mGlobal = ((Global) getApplication());

        someview = (SomeView)findViewById(R.id.someview);

        someview.SetImg(mGlobal.getBitmap_forground(),this);

    }

public  void reDraw(){
    someview.SetImg(mGlobal.getBitmap_forground(), this);
}
    @Override
    protected void onResume() {
        super.onResume();
    }



}
