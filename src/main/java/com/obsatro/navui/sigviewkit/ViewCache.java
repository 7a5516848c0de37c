package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.core.Recyclable;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavView;

/**
 * Holds at most one view. inUse is true from the time the view is handed out until it is passed
 * back to recycleView.
 */
final class ViewCache {

    private boolean inUse;

    private NavView<?> cachedView;

    ViewCache() {
        inUse = false;
    }

    // whether views of the given class are allowed to be put into the cache

    public final <T extends NavView<?>> boolean isClassOnRecycleList(Class<T> navViewClass) {

        // only NavHomeView is on the white list
        final boolean isWhiteListed = (navViewClass == NavHomeView.class);
        return isWhiteListed;
    }

    public final <T extends NavView<?>> T getView(Class<T> navViewClass) {

        // the cached view is still in use and was never recycled, so drop the cache
        if (inUse) {
            // Example: two getView calls without a recycleView in between make the second one
            // return null.
            flush();
        }

        if (cachedView != null) {
            inUse = true;
        }

        // Returns null when nothing is cached.
        return (T) cachedView;
    }

    public final <T extends NavView<?>> void addView(Class<T> navViewClass, T view) {

        if (cachedView != null) {
            throw new IllegalArgumentException("Attempt to put too many views into cache");
        }

        if (!isClassOnRecycleList(navViewClass)) {
            throw new IllegalArgumentException("Attempt to put view into cache which is not on white list");
        }

        if (!(view instanceof Recyclable && view.getView() instanceof View)) {
            throw new IllegalArgumentException("Attempt to put view of uncachable type into cache");
        }

        cachedView = view;
        // The caller keeps the view it just added, so it counts as in use.
        inUse = true;
    }

    public final void recycleView(NavView<?> navView) {

        // Compared by identity; any other view is ignored.
        if (cachedView != null && cachedView == navView) {
            inUse = false;

            // detach the view from its parent and recycle it, if it is still attached
            View view = cachedView.getView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                ((Recyclable) cachedView).recycle();
            }
        }
    }

    public final void flush() {
        // Drops the reference without detaching or recycling the view.
        cachedView = null;
        inUse = false;
    }

}
