package com.belnetor.photolab.doubleexposureeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shared helpers: styled texts, typefaces, panel animations, network state, photo decoding and
 * the double exposure effect.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Returns the string resource with the typeface applied over all of it.
     */
    public static CharSequence getText(Context context, final Typeface typeface, int stringResId) {
        SpannableString text = new SpannableString(context.getString(stringResId));
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The typeface of titles and headers. */
    public static Typeface getTitleTypeface(Context context) {
        return getTypeface(context, "ffont1.ttf");
    }

    /** The typeface of body texts and buttons. */
    public static Typeface getTextTypeface(Context context) {
        return getTypeface(context, "ffont2.ttf");
    }

    /** Loads a font file from the assets. */
    public static Typeface getTypeface(Context context, String assetName) {
        return Typeface.createFromAsset(context.getAssets(), assetName);
    }

    /** The animation that slides a panel up into view. */
    public static Animation loadShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    }

    /** The animation that slides a panel down out of view. */
    public static Animation loadHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }

    /** True when there is an active, connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Decodes the image at the URI as an ARGB_8888 bitmap fitted to maxW x maxH, turned upright by
     * its EXIF orientation when it is a file. Returns null when the URI holds no image.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxW, int maxH) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }

        // Halve while the result stays at least as large as the fitted size.
        int sampleSize = 1;
        while (w / (sampleSize * 2) >= maxW || h / (sampleSize * 2) >= maxH) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }

        if ("file".equals(uri.getScheme())) {
            int degrees = ExifUtils.getRotationDegrees(uri.getPath());
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return fitBitmap(bitmap, maxW, maxH);
    }

    /**
     * Builds the effect bitmap, the size of source, from its pixels (row stride = width). A pixel
     * at or above the brightness level (0..255) takes the opaque background colour, a darker one
     * becomes transparent; reversed swaps the two.
     */
    public static Bitmap applyEffect(int[] pixels, Bitmap source, int level, boolean reversed, int bkgColor) {
        int w = source.getWidth();
        int h = source.getHeight();
        int color = bkgColor | 0xff000000;
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int p = pixels[i];
            int brightness = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
            boolean light = brightness >= level;
            out[i] = light != reversed ? color : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Scales the bitmap, up or down, to the largest size that fits inside maxW x maxH with the
     * same aspect ratio.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int maxW, int maxH) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min((float) maxW / w, (float) maxH / h);
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }
}
