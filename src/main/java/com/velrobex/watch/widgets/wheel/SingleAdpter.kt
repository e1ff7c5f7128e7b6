/*
 * Holds the wheel rows in its own list. setDatas replaces them and redraws any linked wheel.
 */
package com.velrobex.watch.widgets.wheel

/**
 * Wheel adapter over a plain list of strings: position i shows the i-th string.
 */
open class SingleAdpter : WheelAdapter() {
    /**
     * The rows are copied in, so later changes to the caller's list don't show.
     */
    private val datas = ArrayList<String>()

    fun setDatas(list: List<String>?) {
        datas.clear()
        if (list != null) datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getMinIndex(): Int = 0

    /**
     * -1 for an empty list.
     */
    override fun getMaxIndex(): Int = datas.size - 1

    /**
     * A position outside the list gives "" instead of throwing.
     */
    override fun getValue(position: Int): String = datas.getOrElse(position) { "" }

    /**
     * -1 for a text not in the list.
     */
    override fun getPosition(vale: String): Int = datas.indexOf(vale)

    /**
     * The first of the longest strings wins a tie, and an empty list gives "".
     */
    override fun getTextWithMaximumLength(): String = datas.maxByOrNull { it.length } ?: ""
}
