// Stand-in for the SwipeBackHelper library: one activity's swipe-back settings.
package com.jude.swipbackhelper;

public class SwipeBackPage {
    public boolean swipeBackEnable = true;
    public float swipeEdgePercent;
    public float swipeSensitivity;
    public boolean swipeRelateEnable;

    /**
     * These setters only record their values, whereas the library's setters apply them to the
     * swipe layout.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        swipeEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }
}
