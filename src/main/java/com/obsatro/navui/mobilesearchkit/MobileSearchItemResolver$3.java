/*
 * Terminate action that releases the search item once resolution completes or fails, after the
 * listener has been notified.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchItem;

import io.reactivex.functions.Action;

final class MobileSearchItemResolver$3 implements Action {
    final MobileSearchItem item;

    MobileSearchItemResolver$3(MobileSearchItem mobileSearchItem) {
        this.item = mobileSearchItem;
    }

    @Override
    public final void run() {
        this.item.release();
    }
}
