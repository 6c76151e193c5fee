/*
 * Tests for the first screen. MainActivity asks for an image pick as soon as it starts.
 * startAndPick answers that request with a PNG file, a cancel or a non-image file. Synthesised
 * single-finger touches then drive SomeView. The tests check that a square trace cuts the photo to
 * that square and opens SelectedImgActivity without a background. They also check that a cancel,
 * undecodable data or a bare tap leave the foreground unchanged and start nothing.
 */
package com.Selroria.photoSSeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes the bitmap as a PNG file, as a gallery would hand it on. */
    static Uri png(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * An ARGB_8888 bitmap with every pixel set to the given colour.
     */
    static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Starts the app and answers the photo pick it asks for at start. */
    private MainActivity startAndPick(int resultCode, Uri photo) {
        // setup runs create, start and resume. The pick request must therefore already be queued
        // when it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the answer to the activity's onActivityResult. On a cancel the data intent
        // carries a null Uri.
        shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** One finger: down at the first point, up at the last. */
    private static void trace(View view, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is sent as down, the last as up and any between as moves. With only
            // two pairs this gives just down and up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void tracedRegionOfThePickedPhotoIsCutOut() throws IOException {
        MainActivity activity = startAndPick(Activity.RESULT_OK, png(folder.newFile("photo.png"), filled(100, 100, Color.RED)));
        Global global = (Global) activity.getApplication();
        SomeView view = (SomeView) activity.findViewById(R.id.someview);
        // A square of side 2r, centred, with r a quarter of the view's shorter side. The photo is
        // fitted to that shorter side, so in bitmap pixels the square runs from 25 to 75.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, r = Math.min(view.getWidth(), view.getHeight()) / 4f;

        trace(view, x - r, y - r, x + r, y - r, x + r, y + r, x - r, y + r);

        Bitmap cut = global.getBitmap_forground();
        assertEquals(100, cut.getWidth());
        // Pixel (50,50) lies inside the 25 to 75 square and keeps its red. Pixel (5,5) lies
        // outside it and is transparent.
        assertEquals(Color.RED, cut.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, cut.getPixel(5, 5));
        // Redrawing after the cut leaves the view holding the cut-out itself.
        assertSame(cut, view.bitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so only an explicit false passes.
        assertFalse(next.getBooleanExtra("isBackgroundSet", true));
    }

    @Test
    public void cancelledPickUndecodableFileAndTapCutNothing() throws IOException {
        // A cancelled pick leaves Global without a foreground.
        Global global = (Global) startAndPick(Activity.RESULT_CANCELED, null).getApplication();
        assertNull(global.getBitmap_forground());

        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // A file that does not decode as an image sets neither the foreground nor the stored Uri.
        startAndPick(Activity.RESULT_OK, Uri.fromFile(text));
        assertNull(global.getBitmap_forground());
        assertNull(global.getMyUri());

        MainActivity activity = startAndPick(Activity.RESULT_OK, png(folder.newFile("photo.png"), filled(100, 100, Color.RED)));
        Bitmap photo = global.getBitmap_forground();
        View view = activity.findViewById(R.id.someview);
        // Down and up at the same spot give two points, below the three a cut needs.
        trace(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
        assertSame(photo, global.getBitmap_forground());
        // A dropped trace keeps the photo as it was and opens no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
