package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.StartConfirmationScreenAction;
import com.obsatro.navui.sigappkit.controllers.BaseContextPopupController.ContextPopupFactory.Type;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.CorrectionType;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionReportListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

/**
 * Base class for map screens that report map corrections.
 */
abstract class SigBaseMapCorrectionReportScreen extends SigBaseMapScreen implements MapCorrectionReportListener {

    /**
     * Location that is released, or deleted when it is a marked location, once a report has finished.
     */
    protected Location2 reportedLocation = null;

    /**
     * Creates a new instance of this screen.
     *
     * @param sigAppContext
     *            the application context.
     * @param autoHide
     *            enable or disable the auto hide/show of the map controls.
     * @param interactionProps
     *            flags that specify what map interactions are permitted.
     * @param ctxPopupProps map context popup properties.
     */
    public SigBaseMapCorrectionReportScreen(final SigAppContext sigAppContext, final boolean autoHide, final MapInteractionController$MapInteractionProperties interactionProps,
            final MapCtxPopupController$MapCtxPopupProperties ctxPopupProps) {
        super(sigAppContext, autoHide, interactionProps, ctxPopupProps);
    }

    /**
     * Creates a new instance of this screen.
     *
     * @param sigAppContext
     *            the application context.
     * @param autoHide
     *            enable or disable the auto hide/show of the map controls.
     * @param interactionProps
     *            flags that specify what map interactions are permitted.
     * @param ctxPopupProps map context popup properties.
     * @param contextPopupFactoryType the type of popup that needs to be created
     */
    public SigBaseMapCorrectionReportScreen(final SigAppContext sigAppContext, final boolean autoHide, final MapInteractionController$MapInteractionProperties interactionProps,
            final MapCtxPopupController$MapCtxPopupProperties ctxPopupProps, final Type contextPopupFactoryType) {
        super(sigAppContext, autoHide, interactionProps, ctxPopupProps, contextPopupFactoryType);
    }

    @Override
    public void onMapCorrectionReported(final Location2 location, final CorrectionType correctionType) {
        if (Log.DEBUG) {
            new StringBuilder("onMapCorrectionReported(), location: ").append(location).append(", type: ").append(correctionType);
        }
        // Both the success and the failure callback clear reportedLocation before the confirmation
        // screen starts.
        reapplyViewableArea();
        showConfirmationScreen(location, true);
    }

    @Override
    public void onMapCorrectionReportFailure(final Location2 location, final CorrectionType correctionType) {
        if (Log.DEBUG) {
            new StringBuilder("onMapCorrectionReportFailure(), location: ").append(location).append(", type: ").append(correctionType);
        }
        reapplyViewableArea();
        showConfirmationScreen(location, false);
    }

    /**
     * Deletes reportedLocation if it is in the marked folder and releases it otherwise, then
     * clears the field. A second callback for the same report therefore does nothing here.
     */
    private void reapplyViewableArea() {
        if (reportedLocation != null) {
            // Marked locations are deleted, all others are only released.
            if ("/Marked/".equals(reportedLocation.getFolder())) {
                reportedLocation.delete();
                if (EventLog.ENABLED) {
                    EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
                }
            } else {
                reportedLocation.release();
            }
            reportedLocation = null;
        }
    }

    /**
     * Shows a confirmation screen to the user.
     *
     * @param location the location that was sent for correction.
     * @param success  indicates if map correction report was successful or not.
     */
    private void showConfirmationScreen(final Location2 location, final boolean success) {
        // The location handed to the callback is released here, apart from reportedLocation, so
        // neither the listener nor its caller may use it afterwards.
        location.release();
        StartConfirmationScreenAction startCreenAction = (StartConfirmationScreenAction) getContext()
                .newAction(Uri.parse("action://StartConfirmationScreen"));
        // The success flag is the only parameter the confirmation screen receives.
        startCreenAction.addParameter(success);
        startCreenAction.dispatchAction();
    }
}
