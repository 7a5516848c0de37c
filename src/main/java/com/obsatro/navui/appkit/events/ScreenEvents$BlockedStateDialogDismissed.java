package com.obsatro.navui.appkit.events;

/**
 * Notification for blocked state
 */
public class ScreenEvents$BlockedStateDialogDismissed {
}
