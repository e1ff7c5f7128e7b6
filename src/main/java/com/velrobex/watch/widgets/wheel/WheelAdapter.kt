/*
 * Base of the wheel adapters: subclasses map positions to text and text back to positions. The
 * picker field, which WheelPicker.setAdapter sets, is the only link notifyDataSetChanged uses to
 * re-measure and redraw a wheel.
 */
package com.velrobex.watch.widgets.wheel

/**
 * Supplies the text of each wheel position and finds the position of a text; the wheel's range
 * itself is set on the WheelPicker.
 */
abstract class WheelAdapter {
    /**
     * The wheel this adapter was last handed to; it is redrawn on notifyDataSetChanged.
     */
    internal var picker: WheelPicker? = null

    /**
     * WheelPicker shows a null text as "".
     */
    abstract fun getValue(position: Int): String?

    abstract fun getPosition(vale: String): Int

    /**
     * The first position of the adapter's own range; see [getMaxIndex].
     */
    open fun getMinIndex(): Int = 0

    /**
     * The last position of the adapter's own range; below [getMinIndex] when the adapter has none,
     * and the wheel keeps the range it was given.
     */
    open fun getMaxIndex(): Int = -1

    /**
     * The widest text, used to measure the wheel's width.
     */
    abstract fun getTextWithMaximumLength(): String?

    fun notifyDataSetChanged() {
        // requestLayout makes onMeasure read getTextWithMaximumLength again. Both calls do nothing
        // while no wheel is linked.
        picker?.requestLayout()
        picker?.invalidate()
    }
}
