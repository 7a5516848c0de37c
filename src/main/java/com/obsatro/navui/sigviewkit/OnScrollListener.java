/*
 * Callback taking a new scroll position and the previous one.
 */
package com.obsatro.navui.sigviewkit;

public interface OnScrollListener {
    void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
