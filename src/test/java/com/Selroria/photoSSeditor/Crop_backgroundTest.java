/*
 * Robolectric tests for the background crop screen. Each test puts a solid blue background into
 * Global and starts Crop_background. It then presses the rotate, forward or back controls and
 * checks three things: the background Global now holds, the PNG saved in shared preferences, and
 * which screen is started next, with which extra.
 */
package com.Selroria.photoSSeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Crop_backgroundTest {

    /**
     * Under Robolectric the application is the app's Global, the same object the activities read
     * and write.
     */
    private final Global global = (Global) RuntimeEnvironment.getApplication();

    private Crop_background cropScreen(int width, int height) {
        global.setBitmap_background(MainActivityTest.filled(width, height, Color.BLUE));
        Crop_background activity = Robolectric.buildActivity(Crop_background.class).setup().get();
        // Idling the main looper runs work posted during startup before any control is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Rotates, then takes the next arrow, and waits for the crop to open the next screen. */
    private Intent rotateAndCrop(Crop_background activity) throws InterruptedException {
        activity.findViewById(R.id.Button_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imageView2).performClick();
        // The crop completes asynchronously, so this polls up to 1000 times, 10 ms apart, idling
        // the looper each time, until a started activity appears.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the crop opened nothing");
    }

    @Test
    public void rotatedCropBecomesTheBackground() throws InterruptedException {
        Crop_background activity = cropScreen(200, 100);
        Intent next = rotateAndCrop(activity);

        Bitmap crop = global.getBitmap_background();
        // A 200x100 background that is rotated a quarter turn must come out portrait, and no side
        // may exceed the original 200.
        assertTrue(crop.getHeight() > crop.getWidth());
        assertTrue(crop.getHeight() <= 200);
        // The crop is also saved as a Base64 PNG under "image" in the "preference" file. Decoding
        // it and comparing widths shows it is the same crop.
        String stored = activity.getSharedPreferences("preference", 0).getString("image", "");
        byte[] png = Base64.decode(stored, Base64.DEFAULT);
        assertEquals(crop.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
        // Forward passes true, so SelectedImgActivity draws the cut-out on this crop.
        assertTrue(next.getBooleanExtra("isBackgroundSet", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropAsLargeAsTheScreenIsScaledToIt() throws InterruptedException {
        // A 1600x1000 background is larger than the emulated display, and the crop is expected to
        // come out at exactly the screen's pixel size.
        Crop_background activity = cropScreen(1600, 1000);
        rotateAndCrop(activity);

        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals(screen.widthPixels, global.getBitmap_background().getWidth());
        assertEquals(screen.heightPixels, global.getBitmap_background().getHeight());
    }

    @Test
    public void backArrowOpensTheCutOutWithoutBackground() {
        Crop_background activity = cropScreen(200, 100);
        // The back arrow acts at once, so no polling is needed.
        activity.findViewById(R.id.imageView1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so a missing extra would also fail this check.
        assertFalse(next.getBooleanExtra("isBackgroundSet", true));
        assertTrue(activity.isFinishing());
    }
}
