package com.belnetor.photolab.doubleexposureeffect.msl.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * One picture sticker on the sticker layer. Its StickerInfo gives the picture (the bitmap, else
 * the drawable of the info's id) and its box. A drag moves it and updates the info.
 */
public class StickerView extends SelectableView {

    /**
     * Told about touches on the sticker and about its removal (hidePanels).
     */
    public interface StickerListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void hidePanels();
    }

    private StickerInfo info;
    private Drawable picture;
    private ColorFilter colorFilter;
    private StickerListener listener;
    private int alphaProg = 100;
    private int hueProg;

    public StickerView(Context context) {
        super(context);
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
        setBox(info.getX(), info.getY(), info.getWidth(), info.getHeight(), info.getRotation());
    }

    public void setStickerListener(StickerListener stickerListener) {
        listener = stickerListener;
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
        picture.setBounds(0, 0, getWidth(), getHeight());
        picture.setAlpha(alphaProg * 255 / 100);
        picture.setColorFilter(colorFilter);
        picture.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void touchDown() {
        listener.onTouchDown(this);
    }

    @Override
    protected void moveBy(float dx, float dy) {
        info.setX(info.getX() + dx);
        info.setY(info.getY() + dy);
        setTranslationX(info.getX());
        setTranslationY(info.getY());
    }

    @Override
    protected void touchUp() {
        listener.onTouchUp(this);
    }

    @Override
    protected void removed() {
        listener.hidePanels();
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
