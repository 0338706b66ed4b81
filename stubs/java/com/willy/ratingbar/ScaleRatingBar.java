// Stand-in for the ScaleRatingBar widget: five square placeholders, filled up to the rating.
// A touch sets the rating (1..5) from the x position; listeners hear every change.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRatingChangeListener listener;
    private float rating;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    /**
     * Attributes reach only View, so a star count, starting rating or drawables set in XML are
     * ignored, and five plain squares are always drawn.
     */
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        change(rating, false);
    }

    private void change(float value, boolean fromUser) {
        rating = value;
        invalidate();
        if (listener != null) listener.onRatingChange(this, value, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only lifting the finger sets the rating, as a whole star; the library also follows
            // drags.
            int stars = (int) (event.getX() * 5 / Math.max(getWidth(), 1)) + 1;
            change(Math.max(1, Math.min(5, stars)), true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 5, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float side = Math.min(cell, getHeight()) * 0.7f;
        float top = (getHeight() - side) / 2;
        for (int i = 0; i < 5; i++) {
            paint.setColor(i < rating ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            float left = i * cell + (cell - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
