package com.belnetor.photolab.doubleexposureeffect.msl.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.SelectableView;

/**
 * One text sticker on the sticker layer. Its TextInfo gives the text, its look and the box; the
 * text is sized to fit the box. A drag moves it (inside the container when its size is known), a
 * double tap brings it to the top and asks the listener to edit it.
 */
public class TextStickerView extends SelectableView {

    /**
     * Told about touches on the text, its removal (hidePanels) and a double tap (editLastText,
     * the view then being the last child of its parent).
     */
    public interface TextStickerListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void hidePanels();

        void editLastText();
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final GestureDetector gestureDetector;
    private TextInfo info;
    private Typeface typeface;
    private TextStickerListener listener;
    private int containerWidth, containerHeight;

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                bringToFront();
                listener.editLastText();
                return true;
            }
        });
    }

    /**
     * Takes the text's data and applies its box. With keepPosition the view stays where it is
     * (the new info takes the current x and y).
     */
    public void setTextInfo(TextInfo textInfo, boolean keepPosition) {
        if (keepPosition && info != null) {
            textInfo.setX(info.getX());
            textInfo.setY(info.getY());
        }
        info = textInfo;
        String font = info.getFontName();
        typeface = font == null || font.isEmpty() ? null
                : Typeface.createFromAsset(getContext().getAssets(), font);
        setBox(info.getX(), info.getY(), info.getWidth(), info.getHeight(), info.getRotation());
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTextStickerListener(TextStickerListener textStickerListener) {
        listener = textStickerListener;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * The size of the area the text must stay in while dragged.
     */
    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        invalidate();
    }

    /**
     * Uses the font of the given asset file name.
     */
    public void setTextFont(String assetName) {
        info.setFontName(assetName);
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetName);
        invalidate();
    }

    /**
     * Sets the text opacity in percent (0..100).
     */
    public void setTextAlpha(int alpha) {
        info.setTextAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        backgroundPaint.setColor((info.getBackgroundAlpha() << 24)
                | (info.getBackgroundColor() & 0xFFFFFF));
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        drawText(canvas, w, h);
        super.onDraw(canvas);
    }

    /**
     * Draws the lines of the text centred in the box, at the largest size at which the widest
     * line fits the box width and all lines fit its height (inside a margin of the mark's size).
     */
    private void drawText(Canvas canvas, int w, int h) {
        textPaint.setTypeface(typeface);
        textPaint.setColor(info.getTextColor());
        textPaint.setAlpha(info.getTextAlpha() * 255 / 100);
        if (info.getShadowProgress() > 0) {
            textPaint.setShadowLayer(info.getShadowProgress(), 2 * density, 2 * density,
                    info.getShadowColor());
        } else {
            textPaint.clearShadowLayer();
        }
        String[] lines = info.getText().split("\n");
        float margin = markRadius();
        textPaint.setTextSize(100);
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight100 = Math.max(1, metrics.descent - metrics.ascent);
        float size = Math.min(100 * (w - 2 * margin) / widest,
                100 * (h - 2 * margin) / (lineHeight100 * lines.length));
        textPaint.setTextSize(Math.max(1, size));
        metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = (h - lineHeight * lines.length) / 2 - metrics.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], w / 2f, baseline + i * lineHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void touchDown() {
        listener.onTouchDown(this);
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
     * Moves the box, keeping it inside the container when the container size is known.
     */
    @Override
    protected void moveBy(float dx, float dy) {
        float x = info.getX() + dx;
        float y = info.getY() + dy;
        if (containerWidth > 0) {
            x = Math.max(0, Math.min(x, containerWidth - info.getWidth()));
        }
        if (containerHeight > 0) {
            y = Math.max(0, Math.min(y, containerHeight - info.getHeight()));
        }
        info.setX(x);
        info.setY(y);
        setTranslationX(x);
        setTranslationY(y);
    }
}
