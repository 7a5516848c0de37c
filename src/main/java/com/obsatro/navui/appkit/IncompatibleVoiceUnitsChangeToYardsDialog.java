package com.obsatro.navui.appkit;

import com.obsatro.navui.extcorekit.R;

/**
 * Optional dialog to indicate to the user that the requested voice instruction language uses
 * imperial units for telling distances and the preference setting has also been changed to reflect this.
 */
public interface IncompatibleVoiceUnitsChangeToYardsDialog {
    /**
     * For imperial speaking languages we can set either the keep settings unit to use as default
     * choice, or change to yards. These ids identify the two choices.
     */
    int yardsOptionId = R.id.yards_option;
    /**
     * View ID of the choice that keeps the current unit setting; the counterpart of yardsOptionId
     * above.
     */
    int keepUnitsOptionId = R.id.keep_units_option;
}
