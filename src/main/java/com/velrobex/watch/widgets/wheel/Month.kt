package com.velrobex.watch.widgets.wheel

/**
 * A month name with its 1-based number, e.g. ("Mar", 3).
 */
class Month(val name: String, val number: Int)
