/*
 * A custom view that draws the foreground bitmap scaled to fit, with the finger's path overlaid as
 * a white line. Each touch event appends a point in view coordinates. When the finger lifts, cut
 * closes the trace, maps it back into bitmap pixels through the inverse of the same fit matrix,
 * and masks the bitmap to that shape. It then stores the result as Global's foreground, calls
 * MainActivity's reDraw and opens SelectedImgActivity. Until SetImg supplies a bitmap and its
 * host, the view draws nothing and ignores touches.
 */
package com.Selroria.photoSSeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows the foreground photo; the finger traces round the part to keep, which is cut out when it lifts. */
public class SomeView extends View {

    /**
     * Stays null until SetImg is called. While it is null, both onDraw and onTouchEvent do
     * nothing.
     */
    Bitmap bitmap;
    /**
     * The host activity, used to reach Global, to refresh the view and to start the next screen.
     */
    MainActivity mainActivity;

    /** The trace, in the view's coordinates. */
    List<Point_> points = new ArrayList<Point_>();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    public void SetImg(Bitmap bitmap, MainActivity mainActivity) {
        this.bitmap = bitmap;
        this.mainActivity = mainActivity;
        // Dropping the old trace stops points drawn over a previous image from joining the next
        // cut.
        points.clear();
        invalidate();
    }

    /** Maps a bitmap into a width x height box: all of it visible, its aspect kept, centred. */
    static Matrix fit(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        // Example: a 100x100 bitmap in a 400x200 box is scaled by 2 to 200x200 and shifted 100 to
        // the right.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    Path trace() {
        Path path = new Path();
        for (Point_ point : points) {
            // The first point starts the path and each later point adds a straight segment. An
            // empty list gives an empty path.
            if (path.isEmpty()) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Uses the same fit as cut, so the drawn trace and the pixels cut match each other.
        canvas.drawBitmap(bitmap, fit(bitmap, getWidth(), getHeight()), null);
        canvas.drawPath(trace(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Point_ point = new Point_();
        point.x = event.getX();
        point.y = event.getY();
        points.add(point);
        invalidate();
        // Down and move events also add points, so the lift point is always the last one in the
        // trace.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cut();
        }
        // Returning true claims the gesture, so the view keeps receiving the move and up events.
        return true;
    }

    /** Cuts the traced region out of the bitmap; a trace of fewer than three points is dropped. */
    void cut() {
        // A plain tap (down plus up) gives only two points and is discarded without a cut.
        if (points.size() < 3) {
            points.clear();
            invalidate();
            return;
        }
        Path path = trace();
        // Closing the path joins the last point back to the first, which makes the fill a closed
        // polygon.
        path.close();
        Matrix toBitmap = new Matrix();
        // The inverse of the fit matrix converts view coordinates to bitmap pixels. With scale 2
        // and offset 100, view point (150,40) becomes pixel (25,20).
        fit(bitmap, getWidth(), getHeight()).invert(toBitmap);
        path.transform(toBitmap);

        // A bitmap of the original size starts fully transparent, so every pixel outside the shape
        // stays transparent.
        Bitmap cutOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutOut);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills the polygon with opaque colour, which acts as the mask.
        canvas.drawPath(path, fill);
        // SRC_IN keeps each source pixel only where the mask is already opaque, so the photo shows
        // through the polygon alone.
        fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, fill);

        ((Global) mainActivity.getApplication()).setBitmap_forground(cutOut);
        mainActivity.reDraw();
        Intent i = new Intent(mainActivity, SelectedImgActivity.class);
        // False tells SelectedImgActivity to show the cut-out without any background.
        i.putExtra("isBackgroundSet", false);
        mainActivity.startActivity(i);
    }
}
