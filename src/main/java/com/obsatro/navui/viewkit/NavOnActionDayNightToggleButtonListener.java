/*
 * Callback with a single hook for a click on the day/night toggle button.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnActionDayNightToggleButtonListener extends Model$ModelCallback {

    public void onDayNightToggleButtonClick();

}
