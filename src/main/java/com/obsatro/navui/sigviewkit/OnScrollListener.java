package com.obsatro.navui.sigviewkit;

/**
 * Has one abstract method, so it can be implemented with a lambda.
 */
public interface OnScrollListener {
    void onScroll(int i, int i2, int i3, int i4);
}
