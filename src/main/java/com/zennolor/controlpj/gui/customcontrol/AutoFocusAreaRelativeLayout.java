package com.zennolor.controlpj.gui.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The auto focus frame drawn over the camera image, in this view's pixels.
 * <p/>
 * A drag that starts inside the frame moves it. A drag that starts outside the frame but within
 * the resize area width of it moves the edges on that side, so the corner zones resize both
 * directions. The frame stays inside the view and never gets smaller than the minimum size and
 * area. The listener hears of each finished move or resize.
 */
public class AutoFocusAreaRelativeLayout extends RelativeLayout {
    private final RectF frame = new RectF();
    private final Paint paint = new Paint();
    private float minimumWidth = 0;
    private float minimumHeight = 0;
    private float minimumArea = 0;
    private float resizeAreaWidth = 0;
    private float handleSize = 0;
    private BoundsListener listener = null;

    private boolean dragging = false;
    private boolean moving = false;
    private boolean resizeLeft = false;
    private boolean resizeTop = false;
    private boolean resizeRight = false;
    private boolean resizeBottom = false;
    private boolean changed = false;
    private float lastX = 0;
    private float lastY = 0;

    public AutoFocusAreaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The frame starts as the centre half of the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.set(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
    }

    /**
     * Sets the minimum width and height of the frame.
     */
    public void setMinimumPosition(float width, float height) {
        minimumWidth = width;
        minimumHeight = height;
    }

    public void setMinimumArea(float area) {
        minimumArea = area;
    }

    public void setResizeAreaWidth(float width) {
        resizeAreaWidth = width;
    }

    /**
     * Shows a square handle of the given size outside each corner of the frame, inside the corner
     * resize zones.
     */
    public void addHandles(float size) {
        handleSize = size;
        invalidate();
    }

    public void setListener(BoundsListener value) {
        listener = value;
    }

    public Rect getRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A disabled frame, or a touch away from it, is left to the views below.
                if (!isEnabled() || x < frame.left - resizeAreaWidth || frame.right + resizeAreaWidth < x
                        || y < frame.top - resizeAreaWidth || frame.bottom + resizeAreaWidth < y) {
                    return false;
                }
                moving = frame.contains(x, y);
                resizeLeft = x < frame.left;
                resizeRight = frame.right < x;
                resizeTop = y < frame.top;
                resizeBottom = frame.bottom < y;
                dragging = true;
                changed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveFrame(x - lastX, y - lastY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && changed && listener != null) {
                    listener.onBoundsChanged(this, getRect());
                }
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void moveFrame(float dx, float dy) {
        RectF next = new RectF(frame);
        if (moving) {
            next.offset(dx, dy);
            // Pushed back inside the view.
            next.offset(Math.max(0, -next.left) - Math.max(0, next.right - getWidth()),
                    Math.max(0, -next.top) - Math.max(0, next.bottom - getHeight()));
        } else {
            if (resizeLeft) {
                next.left = Math.max(0, next.left + dx);
            }
            if (resizeRight) {
                next.right = Math.min(getWidth(), next.right + dx);
            }
            if (resizeTop) {
                next.top = Math.max(0, next.top + dy);
            }
            if (resizeBottom) {
                next.bottom = Math.min(getHeight(), next.bottom + dy);
            }
            // A direction that would go below its minimum keeps its old edges.
            if (next.width() < minimumWidth) {
                next.left = frame.left;
                next.right = frame.right;
            }
            if (next.height() < minimumHeight) {
                next.top = frame.top;
                next.bottom = frame.bottom;
            }
            if (next.width() * next.height() < minimumArea) {
                return;
            }
        }
        if (!next.equals(frame)) {
            frame.set(next);
            changed = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(frame, paint);
        if (0 < handleSize) {
            canvas.drawRect(frame.left - handleSize, frame.top - handleSize, frame.left, frame.top, paint);
            canvas.drawRect(frame.right, frame.top - handleSize, frame.right + handleSize, frame.top, paint);
            canvas.drawRect(frame.left - handleSize, frame.bottom, frame.left, frame.bottom + handleSize, paint);
            canvas.drawRect(frame.right, frame.bottom, frame.right + handleSize, frame.bottom + handleSize, paint);
        }
    }
}
