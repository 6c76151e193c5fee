/*
 * Shows the foreground bitmap held on the application object in a SomeView. If there is none, it
 * opens the system image picker. A picked image is decoded, its URI and bitmap are stored on the
 * application object, and the view is redrawn.
 */
package com.Selroria.photoSSeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public class MainActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    Global mGlobal;

    SomeView someview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mGlobal = ((Global) getApplication());

        someview = (SomeView)findViewById(R.id.someview);

        // Called even when the bitmap is still null, before any picker result arrives.
        someview.SetImg(mGlobal.getBitmap_forground(),this);

        if (mGlobal.getBitmap_forground() == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests and cancelled picks.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        // If decoding returns null, nothing is stored and the view keeps its image.
        Bitmap picked = mGlobal.decodeBitmap(data.getData());
        if (picked != null) {
            mGlobal.setMyUri(data.getData());
            mGlobal.setBitmap_forground(picked);
            reDraw();
        }
    }

public  void reDraw(){
    someview.SetImg(mGlobal.getBitmap_forground(), this);
}
    @Override
    protected void onResume() {
        super.onResume();
    }



}
