/*
 * Reports a mobile speed camera at the driver's position, using a five-second countdown
 * notification that the user can cancel. onAction takes a coordinate with heading from the first
 * parameter or from route guidance. startNotification then stores it in lastCoordinate, shows a
 * non-cancelable progress notification, registers for visibility changes, restarts the timer,
 * raises the reporting_speed_camera_started flag and launches the home screen. onTick fills the
 * progress bar. onFinish dispatches a ReportSpeedCameraFinish action with lastCoordinate, and when
 * that action completes the notification is swapped for a transient confirmation. A click during
 * the countdown instead cancels the timer and lowers the flag; notification and
 * notificationBuilder are shared by all these callbacks.
 */
package com.obsatro.navui.mobileappkit.action;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ReportSpeedCameraAction;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.sigappkit.action.SigReportSpeedCameraFinishAction;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavTimelineView;

import java.util.List;

public class MobileReportSpeedCameraAction extends SigAction implements ReportSpeedCameraAction, AppVisibility$AppVisibilityListener
{
    /**
     * Current notification. The finish-action listener replaces it with the confirmation, and
     * onAppVisibilityChanged shows it again whenever the app becomes visible.
     */
    SystemNotificationManager.SystemNotification notification;
    final AppContext appContext;
    /**
     * Created in startNotification and reused by the completion listener to build the confirmation
     * notification.
     */
    SystemNotificationManager$SystemNotificationBuilder notificationBuilder;
    /**
     * The coordinate being reported; while it is null, onFinish dispatches nothing.
     */
    Wgs84Coordinate lastCoordinate;

    public MobileReportSpeedCameraAction(AppContext appContext, Uri uri)
    {
        super(appContext, uri);
        this.appContext = appContext;
    }

    /**
     * Aborts the report from the countdown notification. It cancels the timer so onFinish never
     * submits the report, hides the notification, lowers the started flag and stops reacting to
     * visibility changes.
     */
    private final SystemNotificationManager$SystemNotification$OnClickListener clickListener = new SystemNotificationManager$SystemNotification$OnClickListener()
    {
        @Override
        public void onClick(SystemNotificationManager.SystemNotification clickedNotification)
        {
            countDownTimer.cancel();
            notification.cancel();
            appContext.getSystemPort().getPubSubManager().putBoolean(
                    "com.obsatro.navui.pubsub.reporting_speed_camera_started", false);
            ((AppVisibility)appContext).removeAppVisibilityListener(MobileReportSpeedCameraAction.this);

            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.REPORTING_SPEED_CAMERA_NOTIFICATION_TOAST_CANCELLED);
            }
        }
    };

    /**
     * Runs for 5000 ms and ticks every 50 ms; onTick drives the progress bar and onFinish submits
     * the report.
     */
    final CountDownTimer countDownTimer = new CountDownTimer(5000, 50)
    {
        // Kept as a field because finishAction only holds it through a weak reference, so a
        // listener with no other strong reference could be collected before the action completes.
        private final ObservableAction$ActionCompleteListener actionCompleteListener = new ObservableAction$ActionCompleteListener()
        {
            @Override
            public void onActionComplete(Action action) {
                // Only the finish action triggers this. The progress notification is pushed to 100
                // and cancelled, then the builder is reconfigured into a cancelable, transient
                // confirmation with no click or cancel listener.
                if (action instanceof SigReportSpeedCameraFinishAction) {
                    notification.setProgressValue(100);
                    notification.cancel();

                    notificationBuilder.setCancelable(true);
                    notificationBuilder.setOnCancelListener(null);
                    notificationBuilder.setOnClickListener(null);
                    notificationBuilder.setTransient(true);
                    notificationBuilder.showProgressBar(true);
                    notificationBuilder.setProgressValue(100);
                    notificationBuilder.setMessage(R.string.speed_cam_report_done_message);
                    notificationBuilder.setSecondaryMessage("");

                    notification = notificationBuilder.build();
                    if (notification != null) {
                        notification.show();
                    }
                    final SystemContext systemContext = appContext.getSystemPort();
                    // Reporting is over, so the started flag goes false and
                    // speed_camera_reported_location is published as true.
                    systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_started", false);
                    systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.speed_camera_reported_location", true);
                    // keep listening for visibility changes while the confirmation is still shown
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((AppVisibility) appContext).removeAppVisibilityListener(MobileReportSpeedCameraAction.this);
                        }
                    }, 3500);
                }
            }
        };

        @Override
        public void onFinish()
        {
            // With no coordinate, the countdown ends without dispatching a report or logging an
            // event.
            if (MobileReportSpeedCameraAction.this.lastCoordinate != null)
            {
                ObservableAction finishAction = (ObservableAction)appContext.newAction(Uri.parse("action://ReportSpeedCameraFinish"));
                finishAction.addParameter(MobileReportSpeedCameraAction.this.lastCoordinate);
                finishAction.addListenerAsWeakReference(actionCompleteListener);
                finishAction.dispatchAction();
                if (EventLog.enabled)
                {
                    EventLog.logEvent(EventType.REPORT_SPEED_CAMERA_NOTIFICATION_TOAST_TIMER_FINISHED);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // elapsed share of the countdown as a percentage
            int progress = (int)((5000 - millisUntilFinished) / 5000.0D * 100.0D);
            notification.setProgressValue(progress);
        }
    };

    @Override
    protected boolean onAction()
    {
        // isSuccess never changes, so onAction returns true exactly when a coordinate is found.
        boolean isSuccess = true;
        boolean parameterUsed = false;
        NavTimelineView.TimelineElementType elementType = NavTimelineView.TimelineElementType.SPEED_CAMERA_MOBILE_SPEED_CAM;
        Wgs84Coordinate coordinate = null;
        List parameters = getParameters();
        boolean shown;
        // A first parameter of any other type is ignored, and the current location is used
        // instead.
        if (parameters.size() > 0 && parameters.get(0) instanceof Wgs84CoordinateWithHeading) {
            coordinate = (Wgs84CoordinateWithHeading) parameters.get(0); // only use the parameter if it is a coordinate with heading
            parameterUsed = true;
        }
        if (!parameterUsed) {
            coordinate = retrieveCurrentLocation();
        }
        // Without a coordinate nothing is shown and onAction returns false.
        if (coordinate != null) {
            startNotification(elementType, coordinate);
            shown = isSuccess;
        } else {
            shown = false;
        }
        return shown;
    }

    /**
     * Only the two mobile timeline types are accepted; onAction always passes
     * SPEED_CAMERA_MOBILE_SPEED_CAM.
     */
    private void startNotification(NavTimelineView.TimelineElementType elementType, Wgs84Coordinate coordinate) {
        this.lastCoordinate = coordinate;
        int messageResId;
        int secondaryMessageResId;
        int iconId;
        SystemNotificationManager notificationManager = this.appContext.getSystemPort().getNotificationMgr();

        switch (elementType)
        {
            case SPEED_CAMERA_MOBILE_RISK_ZONE:
                iconId = Theme.getResourceId(appContext.getSystemPort().getApplicationContext(), R.attr.mobileRiskZoneReportIcon);
                messageResId = R.string.mobile_risk_zone_report_message;
                secondaryMessageResId = R.string.speed_cam_report_secondary_message;
                break;
            case SPEED_CAMERA_MOBILE_SPEED_CAM:
                iconId = Theme.getResourceId(appContext.getSystemPort().getApplicationContext(), R.attr.mobileSpeedCamReportIcon);
                messageResId = R.string.mobile_speed_cam_report_message;
                secondaryMessageResId = R.string.speed_cam_report_secondary_message;
                break;
            // Any other element type throws IllegalArgumentException before anything is shown or
            // started.
            default:
                throw new IllegalArgumentException("Invalid camera type");
        }

        notificationBuilder = notificationManager.getNotificationBuilder();
        notificationBuilder.setIcon(iconId);
        notificationBuilder.setMessage(messageResId);
        notificationBuilder.setSecondaryMessage(secondaryMessageResId);
        // A persistent, non-cancelable notification; the click listener is how the user aborts the
        // countdown.
        notificationBuilder.setTransient(false);
        notificationBuilder.setCancelable(false);
        notificationBuilder.showProgressBar(true);
        notificationBuilder.setProgressValue(0);
        notificationBuilder.setOnClickListener(clickListener);

        this.notification = notificationBuilder.build();
        this.notification.show();

        ((AppVisibility) appContext).addAppVisibilityListener(MobileReportSpeedCameraAction.this);
        // Cancelling first makes a report that is still counting down restart its five seconds
        // from zero.
        this.countDownTimer.cancel();
        this.countDownTimer.start();

        // Other components can see through this flag that a report is in progress until the click
        // or the completion listener lowers it.
        this.appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_started", true);

        // Brings up the home screen through an intent whose action is the HomeScreen class name.
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(1073741824);
        launchIntent(intent);
    }

    @Override
    public void onAppVisibilityChanged(boolean isVisible) {
        // Shows the countdown or confirmation notification again when the app returns to the
        // foreground; becoming hidden needs no action.
        if (isVisible && notification != null) {
            notification.show();
        }
    }

    /**
     * Returns null when route guidance is not ready or reports no current motion, which makes
     * onAction fail. The task is released once position and heading are read.
     */
    private Wgs84Coordinate retrieveCurrentLocation() {
        Position currentPosition;
        Wgs84CoordinateWithHeading  currentLocation = null;
        currentPosition = null;

        RouteGuidanceTask routeGuidanceTask = fetchRouteGuidanceTask();
        if (routeGuidanceTask != null) {
            currentPosition = routeGuidanceTask.getCurrentPosition();
            CurrentMotion currentMotion = routeGuidanceTask.getCurrentMotion();
            if (currentMotion != null) {
                int heading = currentMotion.getCurrentHeadingInDegrees();
                // Combines the current position with the heading in whole degrees.
                currentLocation = new Wgs84CoordinateWithHeading(currentPosition, heading);
            }
            routeGuidanceTask.release();
        }
        return currentLocation;
    }

    private RouteGuidanceTask fetchRouteGuidanceTask() {
        RouteGuidanceTask task = null;
        try {
            task = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        }
        catch (TaskNotReadyException e)
        {
            // do nothing, we'll already return null
        }
        return task;
    }
}
