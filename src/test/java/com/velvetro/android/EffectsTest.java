/*
 * Checks each effect against pixel values worked out by hand, under Robolectric's native graphics
 * so that bitmaps hold real pixels.
 */
package com.velvetro.android;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    private final Bitmap src = Bitmap.createBitmap(
            new int[]{Color.rgb(200, 100, 50), Color.RED}, 2, 1, Bitmap.Config.ARGB_8888);

    static void assertPixel(int r, int g, int b, Bitmap bitmap, int x) {
        assertEquals(Color.rgb(r, g, b), bitmap.getPixel(x, 0));
    }

    @Test
    public void channelEffectsFollowTheirRuleAndClamp() {
        assertPixel(55, 155, 205, Effects.doInvert(src), 0);
        assertPixel(255, 160, 110, Effects.dobrihtness(src), 0);
        // With integer division, contrast maps 200 to 72 * 3 / 2 + 128 = 236 and 50 to -117 + 128
        // = 11.
        assertPixel(236, 86, 11, Effects.docontrast(src), 0);
        assertPixel(180, 120, 60, Effects.docolordepth(src, 60), 0);
    }

    @Test
    public void colourEffectsWorkOnWholePixels() {
        assertPixel(124, 124, 124, Effects.doGreyscale(src), 0);
        // The grey of pixel 0 is 124, so saturation gives 2 * 200 - 124 = 276, clamped to 255, and
        // 2 * 50 - 124, clamped to 0.
        assertPixel(255, 76, 0, Effects.dosaturation(src), 0);
        assertPixel(0, 255, 255, Effects.dohuefilter(src), 1);
        assertPixel(127, 127, 0, Effects.dotint(src, 120), 1);
    }

    @Test
    public void blurAveragesWithinTheRadiusAndLeavesTheSource() {
        Bitmap line = Bitmap.createBitmap(
                new int[]{Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK}, 4, 1, Bitmap.Config.ARGB_8888);
        Bitmap blurred = Effects.doblurimage(line, 1);
        // The across pass averages white with its one black neighbour at the edge, 255 / 2 = 127,
        // and over three pixels at x 1, 255 / 3 = 85; the down pass over a single row changes
        // nothing.
        assertPixel(127, 127, 127, blurred, 0);
        assertPixel(85, 85, 85, blurred, 1);
        assertPixel(0, 0, 0, blurred, 2);
        assertEquals(4, blurred.getWidth());
        assertEquals(Color.WHITE, line.getPixel(0, 0));
    }
}
