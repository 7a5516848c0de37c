/*
 * Location listener that deletes every retrieved location, shows a notification and sets the
 * home_is_set_and_on_map_active pub/sub flag to false. Added-location callbacks are ignored.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

final class DebugCommands$3 implements LocationStorageTask$LocationListener
{
    final AppContext val$appContext;

    DebugCommands$3(final AppContext val$appContext) {
        this.val$appContext = val$appContext;
    }

    @Override
    public final void onLocationAdded(final boolean b, final Location2 location2) {
    }

    @Override
    public final void onLocationsRetrieved(final List<Location2> list) {
        // A null or empty result leaves storage, the notification and the flag untouched.
        if (list != null && !list.isEmpty()) {
            // Deletion works on a list made by LocationUtils.copyLocationList, not on the list
            // passed in.
            LocationUtils.deleteLocations(LocationUtils.copyLocationList(list));
            this.val$appContext.getSystemPort().getNotificationMgr().makeText("Cleared 'Home'").show();
            this.val$appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.home_is_set_and_on_map_active", false);
        }
    }
}
