/*
 * Draws a vertical wheel of positions minIndex..maxIndex and keeps two pieces of scroll state:
 * position, the selected index, and offset, the pixel shift of all rows. A drag feeds finger
 * movement into moveBy, which turns each half row of offset into a one-step changePosition.
 * changePosition is the one place that updates position and notifies the listener. On release the
 * wheel either flings the OverScroller or calls settle. computeScroll turns each scroller step
 * into another moveBy, and a finished fling runs settle's short scroll back to rest. The setters
 * jump instead: they stop the scroller, zero the offset and call changePosition.
 */
package com.velrobex.watch.widgets.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import com.velrobex.watch.widgets.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Vertical wheel that shows [VISIBLE_ITEMS] rows and selects the centre one; positions run from
 * the min to the max value (the wheel_min and wheel_max attributes, the setters, or the adapter's
 * range). Each position shows its adapter's text, or the number itself without an adapter.
 * Dragging and flinging scroll it, it comes to rest on a row, and every change of the selected
 * position, by touch or by a setter, is reported to the OnValueChangeListener.
 */
open class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Null makes each row show its own position number.
     */
    private var adapter: WheelAdapter? = null
    private var minIndex = 0
    /**
     * The bounds are inclusive, and onDraw draws nothing while maxIndex is below minIndex.
     */
    private var maxIndex = 0
    /**
     * Set to minIndex once in init. Every later change goes through changePosition.
     */
    private var position = 0

    /**
     * Pixel offset of the rows from their rest place; positive moves them down.
     */
    private var offset = 0f
    /**
     * Row height in pixels, set by onSizeChanged. It is 0 until layout, and while it is 0 moveBy
     * and onDraw do nothing and smoothScrollToValue jumps.
     */
    private var itemHeight = 0
    private var listener: OnValueChangeListener? = null

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val scroller = OverScroller(context)
    /**
     * The last currY read from the scroller. Every scroll starts at y 0, so currY minus this value
     * is the step to move.
     */
    private var scrollerLastY = 0
    /**
     * FLING only while a fling runs, so computeScroll settles after a fling but only zeros the
     * offset after a settle or smooth scroll.
     */
    private var scrollState = OnScrollListener.SCROLL_STATE_IDLE
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    private val minFling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFling = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker, defStyleAttr, 0)
        minIndex = a.getInteger(R.styleable.WheelPicker_wheel_min, 0)
        // Both default to 0, so a wheel without these attributes or setters holds the single
        // position 0.
        maxIndex = a.getInteger(R.styleable.WheelPicker_wheel_max, 0)
        a.recycle()
        position = minIndex
        selectedPaint.textAlign = Paint.Align.CENTER
        selectedPaint.color = ContextCompat.getColor(context, R.color.wheel_selected_text)
        selectedPaint.textSize = sp(18f)
        normalPaint.textAlign = Paint.Align.CENTER
        normalPaint.color = ContextCompat.getColor(context, R.color.wheel_normal_text)
        normalPaint.textSize = sp(16f)
        dividerPaint.color = ContextCompat.getColor(context, R.color.wheel_divider)
        dividerPaint.strokeWidth = max(1f, sp(1f))
    }

    /**
     * @param indexRangeBasedOnAdapter true takes the min and max values from the adapter, when it
     * gives a range.
     */
    fun setAdapter(adapter: WheelAdapter?, indexRangeBasedOnAdapter: Boolean) {
        // Unlinks the old adapter so its notifyDataSetChanged no longer redraws this wheel.
        this.adapter?.picker = null
        this.adapter = adapter
        adapter?.picker = this
        // Only a non-empty adapter range is taken. An empty SingleAdpter, with max -1, leaves the
        // wheel's range as it was.
        if (adapter != null && indexRangeBasedOnAdapter && adapter.getMaxIndex() >= adapter.getMinIndex()) {
            minIndex = adapter.getMinIndex()
            maxIndex = adapter.getMaxIndex()
            changePosition(position)
        }
        requestLayout()
        invalidate()
    }

    fun setOnValueChangedListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    fun setMinValue(min: Int) {
        minIndex = min
        // Checks the current position against the new bound, so a narrowed range may move the
        // selection and fire the listener.
        changePosition(position)
        invalidate()
    }

    fun setMaxValue(max: Int) {
        maxIndex = max
        changePosition(position)
        invalidate()
    }

    /**
     * Selects the position of the value; an unknown value leaves the wheel where it is.
     */
    fun setValue(value: String?) {
        // An unknown value still passes the current position, so the call stops any scroll and
        // clears the offset.
        setPosition(positionOf(value) ?: position)
    }

    fun setPosition(position: Int) {
        // The scroller is stopped first, or computeScroll would keep moving the wheel away from
        // the new position.
        scroller.forceFinished(true)
        offset = 0f
        changePosition(position)
        invalidate()
    }

    /**
     * Jumps to the position, the same as [setPosition].
     */
    fun scrollTo(position: Int) = setPosition(position)

    /**
     * Scrolls row by row to the value; an unknown value leaves the wheel where it is.
     */
    fun smoothScrollToValue(value: String?) {
        val target = positionOf(value) ?: return
        // Before layout there is no row height to scroll by.
        if (itemHeight == 0) {
            setPosition(target)
            return
        }
        scroller.forceFinished(true)
        // IDLE makes computeScroll zero the offset when the scroll ends instead of settling.
        scrollState = OnScrollListener.SCROLL_STATE_IDLE
        scrollerLastY = 0
        // Positive dy moves rows down towards lower positions, and subtracting offset cancels a
        // partial drag. From position 5 to 2 with 40 px rows and offset 0, dy is 120, and moveBy
        // steps down one position per 40 px.
        val dy = ((position - target) * itemHeight - offset).roundToInt()
        scroller.startScroll(0, 0, 0, dy, 300)
        postInvalidateOnAnimation()
    }

    fun getCurrentItem(): String = textAt(position)

    fun getCurrPosition(): Int = position

    /**
     * null for a value the wheel doesn't hold: no number without an adapter, -1 from the adapter.
     */
    private fun positionOf(value: String?): Int? {
        if (value == null) return null
        // Without an adapter the text is read as a number after trimming: " 7 " gives 7 and "ab"
        // gives null. The range is applied later by changePosition.
        val a = adapter ?: return value.trim().toIntOrNull()
        // The adapter's -1 for unknown text becomes null.
        return a.getPosition(value).takeIf { it >= 0 }
    }

    private fun textAt(p: Int): String {
        val a = adapter ?: return p.toString()
        return a.getValue(p) ?: ""
    }

    private fun changePosition(p: Int) {
        // There is no listener call when the position is unchanged, and the old text is read
        // before position is updated.
        val next = p.clamp(minIndex, maxIndex)
        if (next == position) return
        val old = textAt(position)
        position = next
        listener?.onValueChange(this, old, textAt(next), next)
    }

    private fun atTop() = position <= minIndex

    private fun atBottom() = position >= maxIndex

    private fun moveBy(dy: Float) {
        // Before layout a drag or scroll step is dropped.
        if (itemHeight == 0) return
        offset += dy
        // Each time offset passes half a row, one row height moves into position. With 40 px rows,
        // offset 0 and dy 90, offset goes 90, 50, 10 and position drops by two.
        while (offset > itemHeight / 2f && !atTop()) {
            offset -= itemHeight
            changePosition(position - 1)
        }
        while (offset < -itemHeight / 2f && !atBottom()) {
            offset += itemHeight
            changePosition(position + 1)
        }
        // At an end the rows can't be pulled past it, so an offset pointing beyond the end is
        // dropped.
        if ((offset > 0 && atTop()) || (offset < 0 && atBottom())) offset = 0f
        invalidate()
    }

    /**
     * Scrolls the rows back to rest on the nearest one.
     */
    private fun settle() {
        scrollState = OnScrollListener.SCROLL_STATE_IDLE
        // Offset is within half a row here, so this returns to the current row. An offset of 12.6
        // gives dy -13, and the end of the scroll zeros the fraction left over.
        val dy = -offset.roundToInt()
        if (dy == 0) {
            offset = 0f
            invalidate()
            return
        }
        scrollerLastY = 0
        scroller.startScroll(0, 0, 0, dy, 200)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        // Returns false once the scroller has finished and its last step has been applied.
        if (!scroller.computeScrollOffset()) return
        val y = scroller.currY
        moveBy((y - scrollerLastY).toFloat())
        scrollerLastY = y
        if (!scroller.isFinished) {
            postInvalidateOnAnimation()
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            settle()
        } else {
            offset = 0f
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled wheel takes no touches, so they go on to other views.
        if (!isEnabled) return false
        // One tracker serves each gesture; it is made on the first event and recycled on up or
        // cancel.
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                // Keeps scrolling parents from taking over a vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                lastTouchY = event.y
                scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
            }
            MotionEvent.ACTION_MOVE -> {
                moveBy(event.y - lastTouchY)
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000, maxFling.toFloat())
                val velocity = tracker.yVelocity.toInt()
                tracker.recycle()
                velocityTracker = null
                // A cancel never flings, and a release slower than the system minimum only
                // settles.
                if (abs(velocity) > minFling && event.actionMasked == MotionEvent.ACTION_UP) {
                    scrollState = OnScrollListener.SCROLL_STATE_FLING
                    scrollerLastY = 0
                    // The bounds are far beyond any travel, so only moveBy's end checks and the
                    // fling's friction stop it.
                    scroller.fling(0, 0, 0, velocity, 0, 0, Int.MIN_VALUE / 2, Int.MAX_VALUE / 2)
                    postInvalidateOnAnimation()
                } else {
                    settle()
                }
            }
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without an adapter the widest text is taken as maxIndex's digits, for example "59" for a
        // max of 59.
        val widest = adapter?.getTextWithMaximumLength() ?: maxIndex.toString()
        // A font spacing of 24 px gives 48 px rows, a height of 240 px plus padding, and 48 px of
        // side room in the width.
        val rowHeight = (selectedPaint.fontSpacing * 2).roundToInt()
        val width = selectedPaint.measureText(widest).roundToInt() + paddingLeft + paddingRight + rowHeight
        val height = rowHeight * VISIBLE_ITEMS + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Rows take the laid-out height in whole pixels, not the height onMeasure asked for: 243
        // px of content gives 48 px rows.
        itemHeight = (h - paddingTop - paddingBottom) / VISIBLE_ITEMS
    }

    override fun onDraw(canvas: Canvas) {
        if (itemHeight == 0 || maxIndex < minIndex) return
        val cx = (paddingLeft + width - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Three rows are drawn on each side of the centre, one more than is shown, so a row
        // sliding in during a drag is already drawn.
        val half = VISIBLE_ITEMS / 2 + 1
        for (i in -half..half) {
            val p = position + i
            if (p < minIndex || p > maxIndex) continue
            val rowCenter = cy + i * itemHeight + offset
            val paint = if (abs(rowCenter - cy) < itemHeight / 2f) selectedPaint else normalPaint
            // Centres the glyphs on the row: an ascent of -20 and a descent of 5 put the baseline
            // 7.5 px below the row centre.
            val baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(textAt(p), cx, baseline, paint)
        }
        val top = cy - itemHeight / 2f
        val bottom = cy + itemHeight / 2f
        canvas.drawLine(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), top, dividerPaint)
        canvas.drawLine(paddingLeft.toFloat(), bottom, (width - paddingRight).toFloat(), bottom, dividerPaint)
    }

    /**
     * Scales with the user's font size setting as well as screen density.
     */
    private fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    companion object {
        /**
         * Rows shown at once; odd, so one row sits in the middle.
         */
        const val VISIBLE_ITEMS = 5
    }
}
