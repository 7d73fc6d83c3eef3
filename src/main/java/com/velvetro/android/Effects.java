package com.velvetro.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.IntUnaryOperator;

/**
 * The photo effects. Each returns a new bitmap of the source's size, computed pixel by pixel, and
 * leaves the source as it was. All but the blur keep each pixel's alpha.
 */
public class Effects {

    public static Bitmap doGreyscale(Bitmap src) {
        return perPixel(src, c -> {
            int grey = grey(c);
            return Color.argb(Color.alpha(c), grey, grey, grey);
        });
    }

    public static Bitmap doInvert(Bitmap src) {
        return perChannel(src, v -> 255 - v);
    }

    /** Turns every colour to the opposite hue. */
    public static Bitmap dohuefilter(Bitmap src) {
        return perPixel(src, c -> {
            float[] hsv = new float[3];
            Color.colorToHSV(c, hsv);
            hsv[0] = (hsv[0] + 180) % 360;
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }

    public static Bitmap dobrihtness(Bitmap src) {
        return perChannel(src, v -> v + 60);
    }

    /** Spreads each channel away from the middle grey by half as much again. */
    public static Bitmap docontrast(Bitmap src) {
        return perChannel(src, v -> (v - 128) * 3 / 2 + 128);
    }

    /** Mixes each pixel half and half with the pure colour of the hue at that many degrees. */
    public static Bitmap dotint(Bitmap src, int degree) {
        final int tint = Color.HSVToColor(new float[]{degree % 360, 1, 1});
        return perPixel(src, c -> Color.argb(Color.alpha(c), (Color.red(c) + Color.red(tint)) / 2,
                (Color.green(c) + Color.green(tint)) / 2, (Color.blue(c) + Color.blue(tint)) / 2));
    }

    /** Averages each pixel with its neighbours up to radius pixels away, across and then down. */
    public static Bitmap doblurimage(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        return bitmap(boxBlur(boxBlur(pixels(src), w, h, radius, 1, 0), w, h, radius, 0, 1), w, h);
    }

    /** Moves each pixel away from its grey by as much again. */
    public static Bitmap dosaturation(Bitmap src) {
        return perPixel(src, c -> {
            int grey = grey(c);
            return Color.argb(Color.alpha(c), clamp(2 * Color.red(c) - grey),
                    clamp(2 * Color.green(c) - grey), clamp(2 * Color.blue(c) - grey));
        });
    }

    /** Rounds each channel to the nearest multiple of bitOffset. */
    public static Bitmap docolordepth(Bitmap src, int bitOffset) {
        return perChannel(src, v -> (v + bitOffset / 2) / bitOffset * bitOffset);
    }

    private static int grey(int c) {
        return (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static Bitmap perChannel(Bitmap src, IntUnaryOperator channel) {
        return perPixel(src, c -> Color.argb(Color.alpha(c), clamp(channel.applyAsInt(Color.red(c))),
                clamp(channel.applyAsInt(Color.green(c))), clamp(channel.applyAsInt(Color.blue(c)))));
    }

    private static Bitmap perPixel(Bitmap src, IntUnaryOperator pixel) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixel.applyAsInt(pixels[i]);
        }
        return bitmap(pixels, src.getWidth(), src.getHeight());
    }

    private static int[] boxBlur(int[] in, int w, int h, int radius, int dx, int dy) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x + k * dx, sy = y + k * dy;
                    if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                        int c = in[sy * w + sx];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                out[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        return out;
    }

    private static int[] pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static Bitmap bitmap(int[] pixels, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
