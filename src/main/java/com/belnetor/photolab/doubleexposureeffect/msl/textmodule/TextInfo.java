/*
 * Holds the mutable state of one text sticker, which TextStickerView reads to draw and writes back
 * while dragging. Every setter stores its value as given, with no range check, so callers must
 * keep the ranges the class comment lists. setTextInfo may overwrite x and y with the previous
 * sticker's place, and moveBy writes the clamped place back here, so this object always holds the
 * current position.
 */
package com.belnetor.photolab.doubleexposureeffect.msl.textmodule;

/**
 * Plain data of one text sticker: place (x, y in the parent's pixels), size and rotation, the text
 * and its font asset name ("" for the default font), text colour and alpha (0..100 percent),
 * shadow colour and radius (0 = no shadow), background colour and alpha (0..255) and the
 * background drawable name ("0" = none).
 */
public class TextInfo {
    /**
     * moveBy keeps this in 0..containerWidth - width once the container width is known; for
     * example, a width of 100 in a 300 px container allows 0..200.
     */
    private float x;
    private float y;
    private int width;
    private int height;
    /**
     * drawText splits this on "\n", one drawn line per part, so it must be non-null before the
     * first draw.
     */
    private String text;
    /**
     * When this is null or empty, setTextInfo leaves the typeface null and the default font is
     * used; otherwise it is loaded from the app's assets.
     */
    private String fontName;
    private int textColor;
    /**
     * drawText turns this percent into a paint alpha as textAlpha * 255 / 100; 50 gives 127, since
     * integer division truncates.
     */
    private int textAlpha;
    private int shadowColor;
    /**
     * Any value above 0 is used as the shadow blur radius in pixels, with the shadow offset by 2 *
     * density on both axes.
     */
    private int shadowProgress;
    private int backgroundColor;
    /**
     * onDraw shifts this into the top byte and keeps only the RGB of backgroundColor; alpha 128
     * with colour 0xFF112233 paints 0x80112233.
     */
    private int backgroundAlpha;
    private String backgroundDrawable;
    /**
     * This is passed to setBox together with the box whenever the info is applied.
     */
    private float rotation;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public String getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(String backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
