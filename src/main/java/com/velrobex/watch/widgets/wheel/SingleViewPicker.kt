/*
 * A WheelPicker with its own SingleAdpter. setDatas reloads the rows and then sets the wheel's
 * range to the list's indices.
 */
package com.velrobex.watch.widgets.wheel

import android.content.Context
import android.util.AttributeSet

/**
 * A WheelPicker over one list of strings; its range is the list's.
 */
class SingleViewPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WheelPicker(context, attrs, defStyleAttr) {

    private val singleAdapter = SingleAdpter()

    init {
        // false keeps the attribute range until setDatas sets one.
        setAdapter(singleAdapter, false)
    }

    fun setDatas(datas: List<String>?) {
        singleAdapter.setDatas(datas)
        // The min is set before the max. An empty list leaves max at -1, below min, so onDraw
        // draws nothing.
        setMinValue(singleAdapter.getMinIndex())
        setMaxValue(singleAdapter.getMaxIndex())
    }

    fun setSelectValue(value: String?) = setValue(value)

    fun getCurrentIndex(): Int = getCurrPosition()
}
