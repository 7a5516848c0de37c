package com.obsatro.navui.appkit;

/**
 * Button type used when dismissing a {@link DismissableDialog}.
 */
public enum DismissableDialog$ButtonType {
    /**
     * Identifies which button dismissed the dialog, so callers can branch on it.
     */
    NEUTRAL,
    POSITIVE,
    NEGATIVE
}
