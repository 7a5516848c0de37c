package com.obsatro.navui.appkit;

import com.obsatro.navui.extcorekit.R;

/**
 * Optional dialog to indicate to the user that the requested voice instruction language doesn't match
 * the distance units settings for metric/imperial.  This is used to say that the voice language
 * supports only one kind of distance unit, and the settings asks for the other kind.
 */
public interface IncompatibleVoiceUnitsDialog {
    /**
     * Id of the view of the dialog main body.
     */
    int unitsMismatchMessageId = R.id.units_mismatch_message;
}
