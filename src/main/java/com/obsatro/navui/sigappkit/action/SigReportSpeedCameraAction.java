/*
 * Reports a mobile speed camera at a given or current position through the shared reporting base,
 * then goes to the home screen.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.ReportSpeedCameraAction;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;

import java.util.List;

public class SigReportSpeedCameraAction extends SigBaseReportSpeedCameraAction implements
        ReportSpeedCameraAction {

    public SigReportSpeedCameraAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        boolean reported = false;
        boolean hasCoordinateObject = false;
        List<Object> params = getParameters();
        
        // The first parameter is used only when it is a Wgs84CoordinateWithHeading; anything else,
        // or no parameters, falls back to getCurrentHeading.
        if (params.size() > 0) {
            Object object = params.get(0);
            if (object != null && object instanceof Wgs84CoordinateWithHeading) {
                hasCoordinateObject = true;
            }
        }

        Wgs84CoordinateWithHeading current = null;
        if (hasCoordinateObject) {
            current = (Wgs84CoordinateWithHeading) getParameters().get(0);
        } else {
            current = getCurrentHeading();
        }

        // When no position is available nothing is reported, no screen is launched and the result
        // is false.
        if (current != null) {
            startReporting(current, TimelineElementType.SPEED_CAMERA_MOBILE_SPEED_CAM);
            // FLAG_ACTIVITY_NO_HISTORY keeps the launched home screen out of the back stack once
            // the user navigates away from it.
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(intent);
            reported = true;
        }
        return reported;
    }

}
