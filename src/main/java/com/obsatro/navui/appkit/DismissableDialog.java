package com.obsatro.navui.appkit;

/**
 * Dialog that can be dismissed with a result.
 */
public interface DismissableDialog {

    /**
     * Button type used when dismissing a {@link DismissableDialog}.
     */
    public enum ButtonType {
        /**
         * Identifies which button dismissed the dialog, so callers can branch on it.
         */
        NEUTRAL,
        POSITIVE,
        NEGATIVE
    }
}
