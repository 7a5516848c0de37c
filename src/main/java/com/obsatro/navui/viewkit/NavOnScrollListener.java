/*
 * Callback for scrolling of an Android View, whose hooks report position changes, the end of a
 * scroll, a fling and a cancelled smooth scroll, each with new and old coordinates; only onFling
 * returns a value.
 */
package com.obsatro.navui.viewkit;

import android.view.View;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnScrollListener extends Model$ModelCallback {

    void onScrollChanged(View target, int scrollX, int scrollY, int oldX, int oldY);

    void onScrollFinished(View target, int scrollX, int scrollY, int oldX, int oldY);

    boolean onFling(View target, int l, int t, int oldl, int oldt, int steps);

    void onCancelSmoothScrolling(View target, int x, int y, int oldl, int oldt);

}
