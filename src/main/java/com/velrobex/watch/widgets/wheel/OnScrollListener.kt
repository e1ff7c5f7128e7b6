package com.velrobex.watch.widgets.wheel

/**
 * The listerner for monitoring the scroll state.
 */
interface OnScrollListener {
    /**
     * Callback method to be invoked while the scroll state changed.
     * @param view  The wheel view widget.
     * @param scrollState  The current scroll state(idle, touch scroll or fling).
     */
    fun onScrollStateChange(view: WheelPicker, scrollState: Int)

    /**
     * These constants are the only values scrollState takes in onScrollStateChange. Each is
     * distinct, so a listener can compare against them directly, for example to tell a touch
     * scroll from a fling.
     */
    companion object {
        /**
         * The view is IDLE(no scroll happen).
         */
        const val SCROLL_STATE_IDLE = 0

        /**
         * The view is touch scrolling.
         */
        const val SCROLL_STATE_TOUCH_SCROLL = 1

        /**
         * The view is in fling scroll(float the view) action.
         */
        const val SCROLL_STATE_FLING = 2
    }
}
