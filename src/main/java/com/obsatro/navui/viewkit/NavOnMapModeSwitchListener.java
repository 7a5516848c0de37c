/*
 * Callback with a single hook asking the receiver to switch the map mode.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnMapModeSwitchListener extends Model$ModelCallback {

    void onSwitchMapMode();
}
