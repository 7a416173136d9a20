package com.dorrorel.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Reads the printed receipts (PNGs of the printer stand-in) and finds a text line in them by its
 * rendering: the line is drawn as the receipt draws it (receipt font, size, direction) and looked
 * for pixel by pixel (glyph edges may differ a little in grey).
 */
class Receipt {
    /** The receipts printed into dir, in printing order. */
    static File[] printed(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replaceAll("\\D", ""))));
        return files;
    }

    static boolean shows(File png, Context context, String text, int sizePx, boolean rtl) throws IOException {
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap receipt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        TextView line = new TextView(context);
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        line.setTypeface(Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf"));
        line.setTextColor(Color.BLACK);
        line.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        line.setText(text);
        line.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        line.layout(0, 0, line.getMeasuredWidth(), line.getMeasuredHeight());
        Bitmap t = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(t);
        canvas.drawColor(Color.WHITE);
        line.draw(canvas);
        int[] r = pixels(receipt);
        int[] p = pixels(t);
        int tw = t.getWidth(), th = t.getHeight(), rw = receipt.getWidth(), ink = 0;
        for (int i = 0; i < p.length; i++) {
            if ((p[i] & 255) < (p[ink] & 255)) {
                ink = i;
            }
        }
        for (int y = 0; y + th <= receipt.getHeight(); y++) {
            for (int x = 0; x + tw <= rw; x++) {
                if (near(r[(y + ink / tw) * rw + x + ink % tw], p[ink]) && matches(r, rw, p, tw, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Same grey level, give or take the anti-aliasing of the glyph edges. */
    private static boolean near(int a, int b) {
        return Math.abs((a & 255) - (b & 255)) <= 40;
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static boolean matches(int[] r, int rw, int[] p, int tw, int x0, int y0) {
        for (int i = 0; i < p.length; i++) {
            if (!near(r[(y0 + i / tw) * rw + x0 + i % tw], p[i])) {
                return false;
            }
        }
        return true;
    }
}
