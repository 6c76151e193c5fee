/*
 * Tests SelectedImgActivity with Global's bitmaps set directly. One test checks the composite when
 * isBackgroundSet is true and the bare cut-out when it is false. The other follows the background
 * button through a picked PNG to Crop_background.
 */
package com.Selroria.photoSSeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectedImgActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Global global = (Global) RuntimeEnvironment.getApplication();

    /**
     * The extra travels in the launch intent, just as MainActivity and Crop_background send it.
     */
    private SelectedImgActivity open(boolean isBackgroundSet) {
        Intent intent = new Intent(global, SelectedImgActivity.class).putExtra("isBackgroundSet", isBackgroundSet);
        return Robolectric.buildActivity(SelectedImgActivity.class, intent).setup().get();
    }

    /**
     * Reads back the bitmap that the activity set on main_img.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_img)).getDrawable()).getBitmap();
    }

    @Test
    public void cutOutIsShownOnTheBackground() {
        // A 10x10 cut-out whose left half is red and whose right half is transparent.
        Bitmap cut = MainActivityTest.filled(10, 10, Color.TRANSPARENT);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 10; y++) {
                cut.setPixel(x, y, Color.RED);
            }
        }
        global.setBitmap_forground(cut);
        // On the 40x20 background the cut-out is scaled to 20x20 and spans x 10 to 30. Its red
        // half covers x 10 to 20, so (15,10) is red, (25,10) shows blue through the transparent
        // half, and (5,10) lies outside it.
        global.setBitmap_background(MainActivityTest.filled(40, 20, Color.BLUE));

        Bitmap composite = shown(open(true));
        assertEquals(40, composite.getWidth());
        assertEquals(Color.RED, composite.getPixel(15, 10));
        assertEquals(Color.BLUE, composite.getPixel(25, 10));
        assertEquals(Color.BLUE, composite.getPixel(5, 10));

        // With false the activity shows the same foreground object, with no copy made.
        assertSame(cut, shown(open(false)));
    }

    @Test
    public void pickedBackgroundOpensTheCrop() throws IOException {
        global.setBitmap_forground(MainActivityTest.filled(10, 10, Color.RED));
        SelectedImgActivity activity = open(false);
        activity.findViewById(R.id.ibtn_background).performClick();

        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 30x20 green PNG. Reading its far corner pixel (29,19) from Global shows the whole
        // picked image was decoded and stored.
        Intent picked = new Intent().setData(MainActivityTest.png(folder.newFile("bg.png"), MainActivityTest.filled(30, 20, Color.GREEN)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);

        assertEquals(Color.GREEN, global.getBitmap_background().getPixel(29, 19));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_background.class.getName(), next.getComponent().getClassName());
        // The pick screen closes once it has handed over to the crop.
        assertTrue(activity.isFinishing());
    }
}
