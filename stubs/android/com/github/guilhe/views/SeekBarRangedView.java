/*
 * Stand-in of the SeekBarRangedView library (package com.github.guilhe.views), which is not
 * served by Maven Central. Written from this app's calls only (wage range in the worker search
 * preferences): a horizontal range slider with two thumbs that holds a min/max and the selected
 * min/max, and reports dragging through its listener.
 */
package com.github.guilhe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb range slider, drawn as a track, a coloured span and two circles, where a touch moves
 * the nearer thumb; it ignores the styling attributes passed in the AttributeSet and uses fixed
 * colours and sizes, while the library reads its own XML attributes for these.
 */
public class SeekBarRangedView extends View {

    public interface OnSeekBarRangedChangeListener {
        /** Called while a thumb is being dragged. */
        void onChanging(SeekBarRangedView view, float minValue, float maxValue);

        /** Called when the thumb is let go. */
        void onChanged(SeekBarRangedView view, float minValue, float maxValue);
    }

    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMinValue = 0f;
    private float selectedMaxValue = 100f;
    private OnSeekBarRangedChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /** Which thumb the finger holds: 0 none, 1 the min thumb, 2 the max thumb. */
    private int dragging;

    public SeekBarRangedView(Context context) {
        this(context, null);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(0xFF2E7D32);
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFF2E7D32);
        setClickable(true);
    }

    public void setMinValue(float value) {
        minValue = value;
        selectedMinValue = clamp(selectedMinValue, minValue, maxValue);
        selectedMaxValue = clamp(selectedMaxValue, selectedMinValue, maxValue);
        invalidate();
    }

    public void setMaxValue(float value) {
        maxValue = value;
        selectedMaxValue = clamp(selectedMaxValue, minValue, maxValue);
        selectedMinValue = clamp(selectedMinValue, minValue, selectedMaxValue);
        invalidate();
    }

    public void setSelectedMinValue(float value) {
        selectedMinValue = clamp(value, minValue, selectedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(float value) {
        selectedMaxValue = clamp(value, selectedMinValue, maxValue);
        invalidate();
    }

    public float getSelectedMinValue() {
        return selectedMinValue;
    }

    public float getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setOnSeekBarRangedChangeListener(OnSeekBarRangedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, right(), y, trackPaint);
        float xMin = toX(selectedMinValue);
        float xMax = toX(selectedMaxValue);
        canvas.drawLine(xMin, y, xMax, y, rangePaint);
        canvas.drawCircle(xMin, y, thumbRadius, thumbPaint);
        canvas.drawCircle(xMax, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is taken; on a tie the one that can move towards the finger
                float dMin = Math.abs(event.getX() - toX(selectedMinValue));
                float dMax = Math.abs(event.getX() - toX(selectedMaxValue));
                if (dMin < dMax || (dMin == dMax && event.getX() < toX(selectedMinValue))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    moveThumb(event.getX());
                    dragging = 0;
                    if (listener != null) {
                        listener.onChanged(this, selectedMinValue, selectedMaxValue);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = toValue(x);
        if (dragging == 1) {
            selectedMinValue = clamp(value, minValue, selectedMaxValue);
        } else {
            selectedMaxValue = clamp(value, selectedMinValue, maxValue);
        }
        invalidate();
        if (listener != null) {
            listener.onChanging(this, selectedMinValue, selectedMaxValue);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        if (maxValue <= minValue) {
            return left();
        }
        return left() + (value - minValue) / (maxValue - minValue) * (right() - left());
    }

    private float toValue(float x) {
        float width = right() - left();
        if (width <= 0) {
            return minValue;
        }
        float fraction = clamp((x - left()) / width, 0f, 1f);
        return minValue + fraction * (maxValue - minValue);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
