package com.velrobex.watch.widgets.wheel

/**
 * The listener interface for listening the change of  wheel's value.
 */
interface OnValueChangeListener {
    /**
     * Called when the current wheel value changed.
     *
     * @param picker The picker that value changed.
     * @param oldVal The old value of the item.
     * @param newVal The new value of the item.
     * @param position The position_ of the value.
     */
    fun onValueChange(picker: WheelPicker?, oldVal: String?, newVal: String?, position: Int)
}
