/*
 * Draws one bitmap around the view's centre, shifted by an offset and zoomed by a scale, and turns
 * touch events into changes of that offset and scale followed by a redraw. A single pointer drags
 * by its movement since the previous event, while a second pointer zooms by the change in distance
 * between the first two pointers.
 */
package com.velvetro.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/** Shows the photo centred; one finger moves it, two fingers zoom it. */
public class SandboxView extends View {

    public final Bitmap bitmap;
    /** Offset of the photo's centre from the view's centre, and its zoom. */
    public float offsetX, offsetY, scale = 1;
    /**
     * Finger position and two-finger distance at the previous event; each move is measured against
     * these.
     */
    private float lastX, lastY, lastDistance;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Translating before scaling makes the zoom pivot on the photo's centre: with a 1000 x 800
        // view, zero offset and scale 2, a 500 x 250 photo spans x 0 to 1000.
        canvas.translate(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the photo from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // The scale follows the ratio of distances, so fingers going from 100 to 200
                    // pixels apart double it; the offset stays put while two fingers are down.
                    scale *= distance / lastDistance;
                    lastDistance = distance;
                } else {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
