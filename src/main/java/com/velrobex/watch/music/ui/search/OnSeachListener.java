/*
 * Callbacks for search input: a query was submitted, or the input was cleared.
 */
package com.velrobex.watch.music.ui.search;

public interface OnSeachListener {
    void onSearch(CharSequence text);
    void onClear();
}
