package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Listener for the scrolling of a scroll control.
 */
public interface NavOnScrollControlListener extends Model$ModelCallback {

    /**
     * Called when the content was scrolled.
     */
    void onScroll();

    /**
     * Called when the top of the content was reached.
     */
    void onReachedTop();

    /**
     * Called when the bottom of the content was reached.
     */
    void onReachedBottom();
}
