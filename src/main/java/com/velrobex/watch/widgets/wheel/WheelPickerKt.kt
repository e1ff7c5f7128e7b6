/*
 * Keeps an integer within an inclusive range by returning the nearer limit.
 */
@file:JvmName("WheelPickerKt")

package com.velrobex.watch.widgets.wheel

fun Int.clamp(min: Int, max: Int): Int {
    // Min is checked first, so it wins when min exceeds max.
    if(this < min){
        return min
    }else if(this > max){
        return max
    }
    return this
}
