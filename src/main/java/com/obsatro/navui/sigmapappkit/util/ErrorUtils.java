/*
 * Turns a map update error into a short message and shows it as a system notification that doesn't
 * stay; the storage error also gets a themed icon, and when event logging is on, an event is
 * logged. It holds only static methods, and the private constructor stops instances.
 */
package com.obsatro.navui.sigmapappkit.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public class ErrorUtils
{
    /**
     * Throws even when called by reflection, so no instance of this class can exist.
     */
    private ErrorUtils()
    {
        throw new AssertionError();
    }

    /*
     * Maps the MapUpdateError to a user visible error-message. The error-message is shown as a
     * transient system notification. If error is null or UPDATES_NOT_AVAILABLE, no notification is shown.
     */
    public static void showMapUpdateError(final AppContext context, final MapManagementTask$MapUpdateError error)
    {
        if (error != null && MapManagementTask$MapUpdateError.UPDATES_NOT_AVAILABLE != error)
        {
            // Stays the generic message for any error that the switch does not handle, including
            // the default branch.
            int errorMessageResourceId = R.string.navui_maps_update_error_unknown;

            final SystemNotificationManager$SystemNotificationBuilder notificationBuilder =
                    context.getSystemPort().getNotificationMgr().getNotificationBuilder();

            switch (error)
            {
                case NO_STORAGE_SPACE:
                    errorMessageResourceId = R.string.navui_maps_update_error_no_space;
                    // NO_STORAGE_SPACE is the only case that sets an icon, resolved through the
                    // theme attribute mH on the application context.
                    final int iconResourceId = Theme.getResourceId(context.getSystemPort().getApplicationContext(), R.attr.mH);
                    notificationBuilder.setIcon(iconResourceId);
                    break;
                case UNABLE_TO_ACCESS_MAP:
                    errorMessageResourceId = R.string.navui_maps_update_error_cannot_read_or_write_to_map;
                    break;
                case INTERNET_CONNECTION_FAILED:
                    errorMessageResourceId = R.string.navui_maps_update_error_cannot_connect_to_internet;
                    break;
                case CONNECTION_FAILED:
                    errorMessageResourceId = R.string.navui_maps_update_error_cannot_connect_to_server;
                    break;
                case UPDATE_RESOURCE_NOT_FOUND:
                case UPDATE_NOT_FOUND:
                    errorMessageResourceId = R.string.navui_maps_update_error_update_not_found;
                    break;
                default:
                    /* No action needed for other errors. */
                    break;
            }

            // The message is set after the switch so that each case, or the generic fallback, goes
            // through a single show call.
            notificationBuilder.setMessage(errorMessageResourceId).setTransient(true);
            notificationBuilder.build().show();

            // The event is logged only after the notification has been shown, and only when event
            // logging is on.
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.MAPUPDATE_ERROR_SHOWN);
            }
        }
    }
}
