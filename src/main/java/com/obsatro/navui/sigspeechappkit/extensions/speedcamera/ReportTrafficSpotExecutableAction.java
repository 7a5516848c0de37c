/*
 * Dispatches a report action for a traffic spot. The constructor resolves the URI from the spot
 * kind up front, and execute, reached through ExecutableAction.run, creates the AppKit action,
 * attaches the Position and dispatches it.
 */
package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * Reports a traffic spot through an AppKit action.
 * 
 */
class ReportTrafficSpotExecutableAction extends ExecutableAction {

    private final Uri uri;

    private final AppContext appContext;

    private final Position position;

    public ReportTrafficSpotExecutableAction(final AppContext appContext, final Position position, final ReportTrafficSpotExecutableAction$TrafficSpotType trafficSpotType) {
        if (Log.verboseEnabled) {
            new StringBuilder("Reporting speed camera at ").append(position != null ? "stored position" : "current position");
        }
        this.appContext = appContext;
        this.position = position;
        this.uri = trafficSpotType.getActionUri();
    }

    @Override
    public DataObject execute() {
        final Action action = appContext.newAction(uri);
        action.addParameter(position);
        action.dispatchAction();
        // Returns true whenever dispatch returns, whatever the action later does.
        final DataObject result = new DataObject(Boolean.valueOf(true));
        return result;
    }

}
