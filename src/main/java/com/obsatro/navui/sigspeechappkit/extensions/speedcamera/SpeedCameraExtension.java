package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

/**
 * This class is responsible for performing all of the work associated with the speed camera reporting interaction.
 * 
 * <p>
 * Known actions:<br>
 * - ReportSpeedCamera - Report a speed camera<br>
 * - ReportRiskZone - Report a Risk Zone<br>
 * - StoreSpeedCameraLocation - Store the current position of the user. This should be followed up with a call to
 * ReportSpeedCamera or ReportRiskZone<br>
 * <br>
 * ReportSpeedCamera and ReportRiskZone will both accept a speedCameraPosition argument to indicate which stored position
 * you wish to use for your action. If this is not used with StoreSpeedCameraLocation then it is assumed that you wish
 * to use the current position of the user instead.
 */
public class SpeedCameraExtension implements Extension {

    private final AppContext appContext;

    private final Wgs84CoordinateWithHeadingStorage positionStorage;

    public SpeedCameraExtension(final AppContext appContext, final Wgs84CoordinateWithHeadingStorage positionStorage) {
        this.appContext = appContext;
        this.positionStorage = positionStorage;
    }

    /**
     * Dispatches on the "action" parameter. A missing or unknown action returns false without
     * posting anything; otherwise the action runs through postRunnable and the caller blocks on
     * it.
     */
    @Override
    public DataObject execute(Parameters extensionObject) {
        ExecutableAction executableAction = null;
        final DataObject result = new DataObject(Boolean.valueOf(false));
        // The cast assumes a String value under "action".
        final String action = extensionObject.containsNotNull("action") ? (String) extensionObject.get("action").getValue() : null;
        if ("ReportSpeedCamera".equals(action)) {
            executableAction = new ReportSpeedCamOrDangerZoneExecutableAction(appContext, resolvePosition(extensionObject), ReportSpeedCamOrDangerZoneExecutableAction$ReportType.SPEED_CAMERA);
        } else if ("ReportRiskZone".equals(action)) {
            executableAction = new ReportSpeedCamOrDangerZoneExecutableAction(appContext, resolvePosition(extensionObject), ReportSpeedCamOrDangerZoneExecutableAction$ReportType.RISK_ZONE);
        } else if ("StoreSpeedCameraLocation".equals(action)) {
            // shouldClearStorage defaults to true, so each store restarts numbering at key 0
            // unless the caller passes false.
            executableAction = new StoreCurrentPositionExecutableAction(positionStorage, appContext, extensionObject.containsNotNull("shouldClearStorage") ? ((Boolean) extensionObject.get("shouldClearStorage").getValue()).booleanValue() : true);
        }
        if (executableAction == null) {
            return result;
        } else if (Log.entryEnabled) {
            new StringBuilder("runActionAndWait [").append(executableAction.toString()).append("]");
        }
        appContext.getTaskKit().getSystemAdaptation().postRunnable(executableAction);
        // Blocks up to 5000 ms. On timeout the action's default false result is returned while the
        // action may still run.
        return executableAction.waitForResult(WAIT_TIME_FOR_SPEED_CAMERA_REQUEST);
    }

    /**
     * A missing speedCameraPosition uses -1. No position is ever stored under -1, so the lookup
     * yields null and the current position is used.
     */
    private Wgs84CoordinateWithHeading resolvePosition(Parameters parameters) {
        int speedCameraPosition = -1;
        Wgs84CoordinateWithHeading storedPosition;
        if (parameters.containsNotNull("speedCameraPosition")) {
            // The unboxing cast assumes an Integer value.
            speedCameraPosition = (Integer) parameters.get("speedCameraPosition").getValue();
        }
        storedPosition = positionStorage.getPosition(speedCameraPosition);
        return storedPosition;
    }

    private static final int WAIT_TIME_FOR_SPEED_CAMERA_REQUEST = 5000;
}
