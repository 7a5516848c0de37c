/*
 * Callback with a single hook for a click on the volume mute control.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnActionVolumeMuteListener extends Model$ModelCallback {

    void onVolumeMuteClick();
}
