/*
 * Fills a SingleAdpter with zero-padded day strings, which setDays can replace.
 */
package com.velrobex.watch.widgets.wheel

/**
 * Day-of-month wheel adapter over two-digit day strings, "01".."31" until setDays narrows them.
 */
class DayAdapter : SingleAdpter() {

    init {
        setDays((1..31).map { String.format("%02d", it) })
    }

    fun setDays(days: List<String>?) = setDatas(days)

    /**
     * Always two digits wide, whatever days are set.
     */
    override fun getTextWithMaximumLength(): String = "00"
}
