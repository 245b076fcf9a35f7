package com.belnetor.photolab.doubleexposureeffect.msl.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One text sticker on the sticker layer. Its TextInfo gives the text, its look and the box
 * (size = layout params, place = translationX/Y, rotation); the text is sized to fit the box.
 * While selected (border visible) it draws a border and a delete mark in its top right corner; a
 * tap on the mark removes the view. A drag moves it (inside the container when its size is
 * known), a double tap brings it to the top and asks the listener to edit it.
 */
public class TextStickerView extends View {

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
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;
    private TextInfo info;
    private Typeface typeface;
    private TextStickerListener listener;
    private boolean borderVisible;
    private int containerWidth, containerHeight;
    private float lastRawX, lastRawY;
    /**
     * True from a press on the delete mark until its release.
     */
    private boolean deleting;

    public TextStickerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF2196F3);
        markPaint.setStrokeWidth(2 * density);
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

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTextStickerListener(TextStickerListener textStickerListener) {
        listener = textStickerListener;
    }

    /**
     * The border doubles as the selection flag: the activity's controls act on bordered texts.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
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
                moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Moves the box, keeping it inside the container when the container size is known.
     */
    private void moveBy(float dx, float dy) {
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
}
