package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Listener for the up and down buttons of a scrollable control.
 */
public interface NavOnUpDownListener extends Model$ModelCallback {

    /**
     * Called when the up button was clicked.
     */
    void onUp();

    /**
     * Called when the down button was clicked.
     */
    void onDown();
}
