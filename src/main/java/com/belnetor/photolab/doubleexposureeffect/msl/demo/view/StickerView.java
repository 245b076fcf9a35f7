package com.belnetor.photolab.doubleexposureeffect.msl.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One picture sticker on the sticker layer. Its StickerInfo gives the picture (the bitmap, else
 * the drawable of the info's id), size (the layout params), place (translationX/Y) and rotation.
 * While selected (border visible) it draws a border and a delete mark in its top right corner; a
 * tap on the mark removes the view. A drag moves it and updates the info.
 */
public class StickerView extends View {

    /**
     * Told about touches on the sticker and about its removal (hidePanels).
     */
    public interface StickerListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void hidePanels();
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private StickerInfo info;
    private Drawable picture;
    private ColorFilter colorFilter;
    private StickerListener listener;
    private boolean borderVisible;
    private int alphaProg = 100;
    private int hueProg;
    private float lastRawX, lastRawY;
    /**
     * True from a press on the delete mark until its release.
     */
    private boolean deleting;

    public StickerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF2196F3);
        markPaint.setStrokeWidth(2 * density);
    }

    /**
     * Takes the sticker's data: loads its picture and applies its size, place, rotation and alpha
     * (0..100). Works before or after the view is added to its parent.
     */
    public void setComponentInfo(StickerInfo stickerInfo) {
        info = stickerInfo;
        if (info.getBitmap() != null) {
            picture = new BitmapDrawable(getResources(), info.getBitmap());
        } else {
            picture = ContextCompat.getDrawable(getContext(), info.getId()).mutate();
        }
        alphaProg = info.getAlpha();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(info.getWidth(), info.getHeight());
        } else {
            params.width = info.getWidth();
            params.height = info.getHeight();
        }
        setLayoutParams(params);
        setTranslationX(info.getX());
        setTranslationY(info.getY());
        setRotation(info.getRotation());
        invalidate();
    }

    public void setStickerListener(StickerListener stickerListener) {
        listener = stickerListener;
    }

    /**
     * The border doubles as the selection flag: the activity's controls act on bordered stickers.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    /**
     * Sets the opacity in percent (0..100).
     */
    public void setAlphaProg(int progress) {
        alphaProg = progress;
        info.setAlpha(progress);
        invalidate();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    /**
     * Rotates the picture's hue by the given degrees (0..360); replaces any colour tint.
     */
    public void setHueProg(int progress) {
        hueProg = progress;
        colorFilter = progress == 0 ? null : new ColorMatrixColorFilter(hueMatrix(progress));
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    /**
     * Tints the picture's opaque parts with the colour; replaces the hue rotation.
     */
    public void setColor(int color) {
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public String getColorType() {
        return info.getColorType();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        picture.setBounds(0, 0, w, h);
        picture.setAlpha(alphaProg * 255 / 100);
        picture.setColorFilter(colorFilter);
        picture.draw(canvas);
        if (borderVisible) {
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, w - half, h - half, borderPaint);
            float r = markRadius();
            float cx = w - r;
            markPaint.setColor(Color.RED);
            canvas.drawCircle(cx, r, r, markPaint);
            markPaint.setColor(Color.WHITE);
            float d = r / 2;
            canvas.drawLine(cx - d, r - d, cx + d, r + d, markPaint);
            canvas.drawLine(cx - d, r + d, cx + d, r - d, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            deleting = borderVisible && onDeleteMark(event.getX(), event.getY());
        }
        if (deleting) {
            if (action == MotionEvent.ACTION_UP) {
                deleting = false;
                if (onDeleteMark(event.getX(), event.getY())) {
                    ((ViewGroup) getParent()).removeView(this);
                    listener.hidePanels();
                }
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(this);
                setBorderVisibility(true);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                info.setX(info.getX() + event.getRawX() - lastRawX);
                info.setY(info.getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                setTranslationX(info.getX());
                setTranslationY(info.getY());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        return true;
    }

    private float markRadius() {
        return 10 * density;
    }

    /**
     * Whether a point in view coordinates lies on the delete mark (top right corner).
     */
    private boolean onDeleteMark(float x, float y) {
        float r = markRadius();
        return x >= getWidth() - 2 * r && x <= getWidth() && y >= 0 && y <= 2 * r;
    }

    /**
     * The standard luminance-preserving hue rotation as a 4x5 colour matrix.
     */
    private static float[] hueMatrix(float degrees) {
        double angle = Math.toRadians(degrees);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0};
    }
}
