package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for changes of the enabled side of a combined button.
 */
public interface NavOnCombinedButtonChangeListener extends Model$ModelCallback {

    /**
     * Called when the selected side of the combined button changed.
     * @param view the combined button
     * @param enabled the side that is now enabled
     */
    void onCombinedButtonChange(View view, NavCombinedButton$Enabled enabled);
}
