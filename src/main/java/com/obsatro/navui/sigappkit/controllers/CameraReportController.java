package com.obsatro.navui.sigappkit.controllers;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;

/**
 * Reports a speed camera or a risk zone at the current position, by dispatching the report
 * actions of the app context ({@code action://ReportSpeedCamera}, {@code action://ReportRiskZone}).
 */
public class CameraReportController {

    static final Uri REPORT_SPEED_CAMERA = Uri.parse("action://ReportSpeedCamera");

    static final Uri REPORT_RISK_ZONE = Uri.parse("action://ReportRiskZone");

    private final AppContext appContext;

    public CameraReportController(final AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Reports a speed camera at the current position.
     *
     * @return whether the report action was dispatched
     */
    public boolean reportSpeedCamera() {
        return dispatch(REPORT_SPEED_CAMERA);
    }

    /**
     * Reports a risk zone at the current position.
     *
     * @return whether the report action was dispatched
     */
    public boolean reportRisk() {
        return dispatch(REPORT_RISK_ZONE);
    }

    private boolean dispatch(final Uri uri) {
        final Action action = appContext.newAction(uri);
        return action != null && action.dispatchAction();
    }
}
