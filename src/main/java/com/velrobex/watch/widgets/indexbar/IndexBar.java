/*
 * Splits its height inside the padding into 27 equal rows, one per letter. The same split is used
 * both to draw the letters and to map a touch's y position to a row. The pressed row is kept in
 * pressedIndex, which drives the highlight colour in onDraw. Down and move events set it and
 * report it; up and cancel events clear it to -1 and end the event.
 */
package com.velrobex.watch.widgets.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrobex.watch.widgets.R;

/**
 * Vertical strip of the index letters "#" and A to Z beside a list. Touching or sliding over it
 * reports the letter under the finger to the listener and shows it on the hit text view; lifting
 * the finger ends the event.
 */
public class IndexBar extends View {

    private static final String[] INDEXES = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is pressed; otherwise the value is 0 to 26, an index into INDEXES.
     */
    private int pressedIndex = -1;
    private TextView hitTextView;
    private LinearLayoutManager layoutManager;
    private OnIndexBarListener onIndexBarListener;

    public interface OnIndexBarListener {
        void onIndexPressed(int index, String text);

        void onEventEnd();
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The view that shows the pressed letter large while the finger is down.
     */
    public void setHitTextView(TextView hitTextView) {
        this.hitTextView = hitTextView;
    }

    /**
     * The layout manager of the list beside the bar; the listener moves it to a letter's rows.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnIndexBarListener(OnIndexBarListener onIndexBarListener) {
        this.onIndexBarListener = onIndexBarListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 540 with no padding gives rows of 20 px, so "D" (index 4) is
        // centred at y 90.
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == pressedIndex ? ContextCompat.getColor(getContext(), R.color.widgets_confirm_text)
                    : ContextCompat.getColor(getContext(), R.color.widgets_cancel_text));
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the middle of the text sits on the row's centre.
            float y = getPaddingTop() + rowHeight * i + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(INDEXES[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
                // With rows of 20 px, a touch at y 95 gives index 4, which is "D".
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight);
                // A finger slid above or below the bar is clamped to "#" or "Z": y 600 gives 30,
                // which is clamped to 26.
                index = Math.max(0, Math.min(INDEXES.length - 1, index));
                // Only a change of row is reported, so sliding within one row doesn't call the
                // listener again.
                if (index != pressedIndex) {
                    pressedIndex = index;
                    setBackgroundColor(Color.parseColor("#1A000000"));
                    if (hitTextView != null) {
                        hitTextView.setText(INDEXES[index]);
                        hitTextView.setVisibility(VISIBLE);
                    }
                    if (onIndexBarListener != null) {
                        onIndexBarListener.onIndexPressed(index, INDEXES[index]);
                    }
                    invalidate();
                }
                // Returning true on down is what makes the view receive the move, up and cancel
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always clear the row and report the end, even when no row was
                // pressed.
                pressedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (hitTextView != null) {
                    hitTextView.setVisibility(GONE);
                }
                if (onIndexBarListener != null) {
                    onIndexBarListener.onEventEnd();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
