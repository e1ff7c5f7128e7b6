package com.velrobex.watch.widgets.wheel

/**
 * Day-of-month wheel adapter over two-digit day strings such as "01".."31".
 */
class DayAdapter : SingleAdpter() {

    fun setDays(days: List<String>?) = setDatas(days)

    override fun getTextWithMaximumLength(): String = "00"
}
