package com.belnetor.photolab.doubleexposureeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Small bitmap and size helpers.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Converts density-independent pixels to pixels. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a new bitmap the size of bottom with bottom drawn first and top over it (top is
     * stretched to bottom's size when they differ).
     */
    public static Bitmap mergeBitmaps(Bitmap bottom, Bitmap top) {
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        canvas.drawBitmap(top, null, new Rect(0, 0, bottom.getWidth(), bottom.getHeight()), null);
        return result;
    }

    /** Returns a new w x h bitmap filled with the colour. */
    public static Bitmap createSolidBitmap(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
