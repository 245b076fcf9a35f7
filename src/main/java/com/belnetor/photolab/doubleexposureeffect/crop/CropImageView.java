package com.belnetor.photolab.doubleexposureeffect.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view with a crop window over it. The window is kept
 * in the bitmap's pixel space and always stays inside the bitmap. Dragging inside the window
 * moves it; dragging a corner resizes it, keeping the set ratio while the ratio is fixed.
 */
public class CropImageView extends View {

    private static final float MIN_SIZE = 20f;
    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private final RectF startWindow = new RectF();
    private boolean fixedAspectRatio;
    private int ratioX = 1, ratioY = 1;
    /** Bitmap-to-view mapping: view = offset + bitmap * scale. */
    private float scale, offsetX, offsetY;
    /** NONE, MOVE, or the dragged corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    private int mode = NONE;
    private float downX, downY;
    private final float touchRadius, handleRadius;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        handleRadius = 6 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap and sets the crop window to the whole bitmap.
     */
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        window.set(0, 0, bm.getWidth(), bm.getHeight());
        updateScale();
        invalidate();
    }

    /**
     * While fixed, corner resizing keeps the ratio last given to setAspectRatio (1:1 before any).
     * The window itself is left as it is.
     */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    /**
     * Stores the ratio and refits the window to the largest x:y rectangle inside the bitmap,
     * centred.
     */
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float w = bw, h = bw * y / x;
        if (h > bh) {
            h = bh;
            w = bh * x / y;
        }
        window.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    /**
     * Returns the bitmap pixels under the crop window.
     */
    public Bitmap getCroppedImage() {
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        int right = Math.min(Math.round(window.right), bitmap.getWidth());
        int bottom = Math.min(Math.round(window.bottom), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left),
                Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    private void updateScale() {
        if (bitmap == null) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();

        float il = offsetX, it = offsetY;
        float ir = offsetX + bitmap.getWidth() * scale, ib = offsetY + bitmap.getHeight() * scale;
        float l = offsetX + window.left * scale, t = offsetY + window.top * scale;
        float r = offsetX + window.right * scale, b = offsetY + window.bottom * scale;
        canvas.drawRect(il, it, ir, t, dimPaint);
        canvas.drawRect(il, b, ir, ib, dimPaint);
        canvas.drawRect(il, t, l, b, dimPaint);
        canvas.drawRect(r, t, ir, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
        canvas.drawCircle(l, t, handleRadius, handlePaint);
        canvas.drawCircle(r, t, handleRadius, handlePaint);
        canvas.drawCircle(r, b, handleRadius, handlePaint);
        canvas.drawCircle(l, b, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale <= 0) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = findCorner(x, y, touchRadius / scale);
                if (mode == NONE && window.contains(x, y)) {
                    mode = MOVE;
                }
                downX = x;
                downY = y;
                startWindow.set(window);
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    move(x - downX, y - downY);
                } else if (mode != NONE) {
                    resize(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns the corner of the window nearest to (x, y) within radius, or NONE.
     */
    private int findCorner(float x, float y, float radius) {
        float[] cx = {window.left, window.right, window.right, window.left};
        float[] cy = {window.top, window.top, window.bottom, window.bottom};
        int found = NONE;
        float best = radius;
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(x - cx[i], y - cy[i]);
            if (d <= best) {
                best = d;
                found = i;
            }
        }
        return found;
    }

    /**
     * Moves the window from its start position by (dx, dy), clamped at the bitmap edges.
     */
    private void move(float dx, float dy) {
        float w = startWindow.width(), h = startWindow.height();
        float left = Math.max(0, Math.min(startWindow.left + dx, bitmap.getWidth() - w));
        float top = Math.max(0, Math.min(startWindow.top + dy, bitmap.getHeight() - h));
        window.set(left, top, left + w, top + h);
    }

    /**
     * Moves the dragged corner to (x, y) while the opposite corner stays put. The size is limited
     * by the bitmap edges and MIN_SIZE, and follows the ratio while the ratio is fixed.
     */
    private void resize(float x, float y) {
        boolean right = mode == 1 || mode == 2, bottom = mode == 2 || mode == 3;
        float ax = right ? startWindow.left : startWindow.right;
        float ay = bottom ? startWindow.top : startWindow.bottom;
        float w = right ? x - ax : ax - x;
        float h = bottom ? y - ay : ay - y;
        float maxW = right ? bitmap.getWidth() - ax : ax;
        float maxH = bottom ? bitmap.getHeight() - ay : ay;
        if (fixedAspectRatio) {
            float ratio = (float) ratioX / ratioY;
            w = Math.max(Math.max(w, h * ratio), Math.max(MIN_SIZE, MIN_SIZE * ratio));
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        } else {
            w = Math.min(Math.max(w, MIN_SIZE), maxW);
            h = Math.min(Math.max(h, MIN_SIZE), maxH);
        }
        float left = right ? ax : ax - w;
        float top = bottom ? ay : ay - h;
        window.set(left, top, left + w, top + h);
    }
}
