package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.events.ScreenEvents$ScreenEvent;

/**
 * Freemium dialog base interface.
 */
public interface FreemiumDialog extends AppDialog {

    /**
     * Event sent to dismiss a freemium dialog.
     */
    public static class DismissDialogEvent implements ScreenEvents$ScreenEvent {
    }
}
