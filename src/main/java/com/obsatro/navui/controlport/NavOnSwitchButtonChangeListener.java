package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for changes of the state of a switch button.
 */
public interface NavOnSwitchButtonChangeListener extends Model$ModelCallback {

    /**
     * Called when the state of the switch button changed.
     * @param view the switch button
     * @param enabled the new state
     */
    void onSwitchButtonChange(View view, NavSwitchButton.Enabled enabled);
}
