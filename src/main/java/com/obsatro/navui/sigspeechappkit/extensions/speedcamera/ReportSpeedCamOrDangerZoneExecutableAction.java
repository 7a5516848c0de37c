/*
 * Captures an AppKit context, a position and the target action URI at construction, then, when run
 * as an ExecutableAction, dispatches that action carrying the position. SpeedCameraExtension
 * builds it with a stored position, which is null when nothing is stored under the requested key.
 */
package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * Reports a speed camera or risk zone through an AppKit action.
 * 
 */
class ReportSpeedCamOrDangerZoneExecutableAction extends ExecutableAction {

    private final Uri actionUri;

    private final AppContext appContext;

    private final Wgs84CoordinateWithHeading position;

    public ReportSpeedCamOrDangerZoneExecutableAction(final AppContext appContext, final Wgs84CoordinateWithHeading position, final ReportSpeedCamOrDangerZoneExecutableAction$ReportType reportType) {
        if (Log.verboseEnabled) {
            new StringBuilder("Reporting ").append(reportType.name()).append(" at ")
                    .append(position != null ? "stored position" : "current position");
        }
        this.appContext = appContext;
        this.position = position;
        this.actionUri = reportType.getActionUri();
    }

    @Override
    public DataObject execute() {
        final Action action = appContext.newAction(actionUri);
        action.addParameter(position);
        action.dispatchAction();
        // The true result only means the action was created and dispatched; the outcome of
        // dispatchAction is not inspected, and a null position is still passed as the parameter.
        final DataObject result = new DataObject(Boolean.valueOf(true));
        return result;
    }

}
