package com.obsatro.navui.appkit;

import com.obsatro.navui.extcorekit.R;

/**
 * Optional dialog to indicate to the user that the requested voice instruction locale is invalid.
 */
public interface IncompatibleVoiceLocaleDialog {
    /**
     * Id of the view of the dialog main body.
     */
    int voiceLocaleMismatchMessageId = R.id.voice_locale_mismatch_message;


}
