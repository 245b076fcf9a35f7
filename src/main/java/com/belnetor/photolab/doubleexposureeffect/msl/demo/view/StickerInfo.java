/*
 * A mutable record of one sticker. StickerView reads all of it in setComponentInfo and then writes
 * back to it: a drag adds to x and y, and setAlphaProg stores the opacity, so the info keeps
 * matching what is shown on screen.
 */
package com.belnetor.photolab.doubleexposureeffect.msl.demo.view;

import android.graphics.Bitmap;

/**
 * Plain data of one picture sticker: its place (x, y in the parent's pixels), size, rotation, the
 * picture (bitmap, or the drawable resource id when bitmap is null), colour type, type and alpha
 * (0..100 percent).
 */
public class StickerInfo {
    /**
     * Becomes the view's translationX; StickerView.moveBy adds each drag's raw-pixel delta to it.
     */
    private float x;
    private float y;
    private int width;
    /**
     * With width, becomes the view's layout params, in pixels.
     */
    private int height;
    private float rotation;
    /**
     * Read only when bitmap is null, as the drawable resource to load.
     */
    private int id;
    private Bitmap bitmap;
    private String colorType;
    private String type;
    /**
     * StickerView draws with alpha * 255 / 100, so 50 gives 127 and 100 gives 255.
     */
    private int alpha;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
