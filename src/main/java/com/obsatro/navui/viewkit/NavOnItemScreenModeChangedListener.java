/*
 * Callback with a single hook asking the receiver to switch the screen mode.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnItemScreenModeChangedListener extends Model$ModelCallback {

    void onSwitchScreenMode();
}
