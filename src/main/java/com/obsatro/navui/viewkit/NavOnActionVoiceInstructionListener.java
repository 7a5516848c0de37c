/*
 * Callback with a single hook for a click on the voice instruction button.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnActionVoiceInstructionListener extends Model$ModelCallback {

    void onVoiceInstructionButtonClick();
}
