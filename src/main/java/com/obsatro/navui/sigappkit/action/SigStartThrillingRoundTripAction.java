/*
 * Opens the find-thrilling-route screen and tells it whether the active map has slope data. A
 * MapSelectionTask is created to read the active map's slope flag and is released afterwards. The
 * flag is passed as the string "true" or "false" under "slope.data.present", the same key that
 * SigStartSetPlanThrillingRouteDestinationAction reads as a string.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FindThrillingRouteScreen;
import com.obsatro.navui.appkit.action.StartThrillingRoundTripAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

public class SigStartThrillingRoundTripAction extends SigAction implements StartThrillingRoundTripAction {

    public SigStartThrillingRoundTripAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {

        // Delegates so that the result reflects whether the screen was actually started.
        return startFindThrillingRoute();

    }

    /**
     * @return whether the find thrilling route screen was started.
     */
    private boolean startFindThrillingRoute() {
        boolean success = false;
        try {
            MapSelectionTask mapSelTask = getAppContext().getTaskKit().newTask(MapSelectionTask.class);
            // Stays false when there is no task or no active map, so the screen is still opened,
            // reporting no slope data.
            boolean slopedataPresent = false;
            // A null task is tolerated: the map lookup is skipped and the screen still opens.
            if(mapSelTask != null) {
                MapDetails mapDetails = mapSelTask.getActiveMap();
                if(mapDetails != null) {
                    slopedataPresent = mapDetails.isSlopeDataPresent();
                }
                // Released once the map details have been read, before the screen is launched.
                mapSelTask.release();
            }
            final Intent intent = new Intent(FindThrillingRouteScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle args = new Bundle(1);
            // Stored as a String, for example "false", not as a boolean extra.
            args.putString("slope.data.present", Boolean.valueOf(slopedataPresent).toString());
            intent.putExtras(args);
            launchIntent(intent);
            success = true;
        } catch (TaskNotReadyException e) {
        }
        return success;
    }
}
