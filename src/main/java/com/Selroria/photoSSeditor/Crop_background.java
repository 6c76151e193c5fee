/*
 * Lets the user crop the background bitmap held on the application object and save the result.
 * onCreate loads that bitmap into a CropImageView and wires the back, rotate, crop and save
 * controls. Saving runs SaveCroppedBackground, which takes a fresh crop and scales it to the
 * screen size when it is not smaller on both sides. It then stores the bitmap back on the
 * application object and writes it as a Base64 PNG under "image" in the "preference"
 * SharedPreferences. Finally it reopens SelectedImgActivity with isBackgroundSet true.
 */
package com.Selroria.photoSSeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

public class Crop_background extends Activity
{

    CropImageView cropImageView;

    ImageView left_arrow, right_arrow;

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    ProgressDialog progress;
    /**
     * Set by the crop button and by the save task; the task overwrites it with its own new crop
     * before saving.
     */
    Bitmap croppedImage;
    Global global;

    private static final int ROTATE_NINETY_DEGREES = 90;

    /**
     * Both axes start at 10, giving a 10:10 ratio, which is square.
     */
    private final static int DEFAULT_ASPECT_RATIO_VALUES = 10;

    /*** The instance state key used for the crop aspect ratio. */
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";

    /*** The instance state key used for the crop aspect ratio. */
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

   /**
    * SharedPreferences file where the encoded background is stored.
    */
   private static final String PREFS_NAME = "preference";



    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the chosen ratio across activity recreation, such as a screen rotation.
        savedInstanceState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        savedInstanceState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt returns 0 when the key is missing from the bundle.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);

        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_crop_background);

        // The editor is kept as a field so the background task can write through it later.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();


        global = (Global) getApplicationContext();

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        // Shows the bitmap currently stored on the application object.
        cropImageView.setImageBitmap(global.getBitmap_background());


        cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);

        left_arrow=(ImageView)findViewById(R.id.imageView1);
        right_arrow=(ImageView)findViewById(R.id.imageView2);

        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back returns to SelectedImgActivity with isBackgroundSet false; finish removes
                // this screen from the back stack.
                Intent i=new Intent(Crop_background.this,SelectedImgActivity.class);
                i.putExtra("isBackgroundSet",false);
                startActivity(i);
                finish();

            }
        });

        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Runs on the shared thread pool rather than the default serial executor.
                new SaveCroppedBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });


        Button rotateButton = (Button) findViewById(R.id.Button_rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap turns the image a further 90 degrees.
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });

        Button cropButton = (Button) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only stores the crop in the field; the save task takes its own crop again.
                croppedImage = cropImageView.getCroppedImage();

            }
        });

    }



    /**
     * PNG is lossless, so the quality value of 100 has no effect; the DEFAULT Base64 flag wraps
     * the output with line breaks.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Scales each axis on its own, so the result is newWidth by newHeight and the aspect ratio can
     * change; height comes before width in the parameters. Example: 2000x1000 to width 1080 and
     * height 1920 gives scales 0.54 and 1.92.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);

        return resizedBitmap;
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, before and after doInBackground.
     */
    class SaveCroppedBackground extends AsyncTask<Void, Void, Void>
    {



        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress = ProgressDialog.show(Crop_background.this, "", "Please wait...");
            // Non-cancelable, so the dialog stays until the save finishes.
            progress.setCancelable(false);



        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any exception from dismiss is swallowed so that navigation below still happens.
            try
            {
                progress.dismiss();

            }
            catch (Exception ex)
            {}
            Intent i=new Intent(Crop_background.this,SelectedImgActivity.class);
            i.putExtra("isBackgroundSet",true);
            startActivity(i);

            finish();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i("asynk call ","from");
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // The screen size in pixels is the size the saved background is scaled to.
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            croppedImage = cropImageView.getCroppedImage();
            Log.i("width",""+croppedImage.getWidth());
            Log.i("height",""+croppedImage.getHeight());
            // Scale down to the screen size only when the crop is at least as large as the screen
            if((croppedImage.getWidth()<width && croppedImage.getHeight()<height))
            {}
            else
            {
                // Reached when either side is at least the screen size, and both sides are then
                // set to the screen size. Example: an 800x2000 crop on a 1080x1920 screen has a
                // height of 2000, which is not below 1920, so it becomes 1080x1920.
                croppedImage = getResizedBitmap(croppedImage, height, width);
            }
            Log.i("width",""+croppedImage.getWidth());
            Log.i("height",""+croppedImage.getHeight());


            // The in-memory copy is updated first, then persisted; commit writes synchronously on
            // this worker thread.
            global.setBitmap_background(croppedImage);
            editor.putString("image", encodeTobase64(croppedImage));
            editor.commit();
            Log.i("preference set...","ok");
            return null;
        }


    }


}
