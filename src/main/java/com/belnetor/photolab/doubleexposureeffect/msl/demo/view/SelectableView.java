package com.belnetor.photolab.doubleexposureeffect.msl.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a sticker and a text on the sticker layer share: a box (size = layout params, place =
 * translationX/Y, rotation), a border that doubles as the selection flag, a delete mark in the
 * top right corner while selected (a tap on it removes the view), and dragging.
 */
public abstract class SelectableView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected boolean borderVisible;
    private float lastRawX, lastRawY;
    /**
     * True from a press on the delete mark until its release.
     */
    private boolean deleting;

    public SelectableView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF2196F3);
        markPaint.setStrokeWidth(2 * density);
    }

    /** Pressed (not on the delete mark). */
    protected abstract void touchDown();

    /** Dragged by dx, dy pixels. */
    protected abstract void moveBy(float dx, float dy);

    /** Released after a press or drag. */
    protected abstract void touchUp();

    /** Removed from its parent by the delete mark. */
    protected abstract void removed();

    /**
     * Applies the box. Works before or after the view is added to its parent.
     */
    protected void setBox(float x, float y, int width, int height, float rotation) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        setTranslationX(x);
        setTranslationY(y);
        setRotation(rotation);
        invalidate();
    }

    /**
     * The border doubles as the selection flag: the activity's controls act on bordered items.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    /**
     * Draws the border and the delete mark while selected; subclasses draw their content first.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (borderVisible) {
            int w = getWidth();
            int h = getHeight();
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
                    removed();
                }
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown();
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
                touchUp();
                break;
        }
        return true;
    }

    protected float markRadius() {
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
