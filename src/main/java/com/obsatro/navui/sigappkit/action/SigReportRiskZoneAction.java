package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.ReportRiskZoneAction;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;

/**
 * Action that reports a mobile risk zone at the current position and returns to the home screen.
 */
public class SigReportRiskZoneAction extends SigBaseReportSpeedCameraAction implements ReportRiskZoneAction {

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     */
    public SigReportRiskZoneAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        boolean success = false;

        Wgs84CoordinateWithHeading current = getCurrentHeading();
        // Without a current position nothing is reported, the screen does not change and false is
        // returned.
        if (current != null) {
            // Reports a mobile risk zone at the current position, then opens the home screen with
            // NO_HISTORY.
            startReporting(current, TimelineElementType.SPEED_CAMERA_MOBILE_RISK_ZONE);
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(intent);
            success = true;
        }
        return success;
    }

}
