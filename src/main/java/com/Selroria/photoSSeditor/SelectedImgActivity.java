/*
 * Shows the cut-out foreground held in the shared Global application object. When the launching
 * intent's "isBackgroundSet" extra is true and Global also holds a background, it draws the
 * cut-out over that background. Otherwise it shows the cut-out alone. Its button asks the system
 * for any image. A successful pick is decoded by Global, stored as the background, and handed to
 * Crop_background, which replaces this screen.
 */
package com.Selroria.photoSSeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** Shows the cut-out, on the cropped background once one is set; its button picks a background to crop. */
public class SelectedImgActivity extends Activity {

    /**
     * Request code that marks the background pick, so onActivityResult can ignore results from any
     * other request.
     */
    private static final int PICK_BACKGROUND = 1;

    Global mGlobal;

    ImageView main_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_img);

        mGlobal = ((Global) getApplication());

        main_img = (ImageView) findViewById(R.id.main_img);

        Bitmap forground = mGlobal.getBitmap_forground();
        Bitmap background = mGlobal.getBitmap_background();
        // Both conditions are needed: the extra says a crop has just finished, and the null check
        // covers a background that was never set.
        if (getIntent().getBooleanExtra("isBackgroundSet", false) && background != null) {
            // The composite takes the background's size, so the cut-out is scaled into it rather
            // than the reverse.
            Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(background, 0, 0, null);
            // fit scales the cut-out to the largest size that fits the background with its aspect
            // kept, and centres it. For example, a 10x10 cut-out on a 40x20 background becomes
            // 20x20, drawn from x 10 to 30.
            canvas.drawBitmap(forground, SomeView.fit(forground, background.getWidth(), background.getHeight()), null);
            main_img.setImageBitmap(result);
        } else {
            main_img.setImageBitmap(forground);
        }

        findViewById(R.id.ibtn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_BACKGROUND);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request leaves the screen and Global unchanged.
        if (requestCode != PICK_BACKGROUND || resultCode != RESULT_OK) {
            return;
        }
        Bitmap picked = mGlobal.decodeBitmap(data.getData());
        // An image that fails to decode keeps this screen open and the old background in place.
        if (picked != null) {
            mGlobal.setBitmap_background(picked);
            startActivity(new Intent(this, Crop_background.class));
            // Finishing means that Back from the crop screen does not return to this stale view.
            finish();
        }
    }
}
