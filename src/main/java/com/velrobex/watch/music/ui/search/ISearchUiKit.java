/*
 * Lets a host register the listener that receives search and clear events.
 */
package com.velrobex.watch.music.ui.search;

public interface ISearchUiKit {
    void setOnSearchListener(OnSeachListener onSeachListener);
}
