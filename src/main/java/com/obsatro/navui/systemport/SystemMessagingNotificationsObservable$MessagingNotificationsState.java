package com.obsatro.navui.systemport;

/**
 * The state of the messaging notifications.
 */
public enum SystemMessagingNotificationsObservable$MessagingNotificationsState {
    /**
     * Enabled.
     */
    ENABLED,

    /**
     * Disabled.
     */
    DISABLED,

    /** Disable, but hide option in settings. */
    HIDDEN
}
