/*
 * Fills a SingleAdpter with DatePickerUtil's month list for a locale, cut to the first maxMonth
 * entries. It starts with all twelve.
 */
package com.velrobex.watch.widgets.wheel

import com.velrobex.watch.widgets.utils.DatePickerUtil
import java.util.Locale

/**
 * Month wheel adapter: the locale's month names (numbers in Chinese), from January up to a
 * maximum month.
 */
class MonthAdapter(locale: Locale) : SingleAdpter() {

    init {
        setMaxMonth(12, locale)
    }

    /**
     * Keeps the months 1..maxMonth.
     */
    fun setMaxMonth(maxMonth: Int, locale: Locale) {
        // Caps the count to 0..12, so 14 keeps twelve months and -1 gives an empty list rather
        // than an exception from take.
        setDatas(DatePickerUtil.getMonthList(locale).take(maxMonth.coerceIn(0, 12)))
    }
}
