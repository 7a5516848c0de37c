package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.events.ScreenEvents$ScreenEvent;

/**
 * Event sent to dismiss a freemium dialog.
 */
public class FreemiumDialog$DismissDialogEvent implements ScreenEvents$ScreenEvent {
}
