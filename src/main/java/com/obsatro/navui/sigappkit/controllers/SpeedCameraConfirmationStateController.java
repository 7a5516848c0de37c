/*
 * Asks the driver, after passing a mobile speed camera, whether it was still there, and reports or
 * removes that location through the route elements task. Warning starts that count as speed
 * cameras are remembered, and the end of such a warning requests the state. `showView` hides the
 * ETA panel, shows the question and starts a timeout. `onYes` and `onNo` switch the view to the
 * answer, act on the remembered warning and shorten the timeout to the answer delay. `finishState`
 * cancels the timer, forgets the warning and restores the ETA panel.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.RouteController$RouteTaskInterface;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.OnValueChangeListener;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationElementWarning;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationWarningListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavHomeView.Attributes;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$State;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Controller for the speed camera confirmation state of the route bar.
 */
public class SpeedCameraConfirmationStateController extends RouteBarStateBaseController implements
        OnValueChangeListener, LocationWarningListener, NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener
{
    private SystemPubSubManager mPubSubManager = null;
    /**
     * Cached copy of the pub-sub connectivity flag, refreshed in `setUp` and `onValueChanged`.
     * While it is false, no warning counts as a speed camera, so the state is never requested.
     */
    private boolean mConnectivityActive;

    private RouteElementsTask mRouteElementsTask = null;
    /**
     * Set when a speed camera warning starts and cleared in `finishState`. While it is null,
     * yes/no answers change only the view and timer.
     */
    private LocationElementWarning mCurrentWarning = null;
    
    /**
     * Both delays are read from the theme in `setUp`, with defaults of 10000 and 2000 ms.
     */
    private int mTimeoutMs;
    private int mAnswerDelayMs;
    
    private final Handler mHandler = new Handler();
    
    /**
     * The ETA visibility in effect before the question appeared; it is restored in `finishState`
     * when not null.
     */
    private Visibility mSavedEtaVisibility = null;
    
    /**
     * The single runnable used for both the question timeout and the answer delay. Removing it
     * before each post keeps only one pending at a time.
     */
    private final Runnable mTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                finishState();
            }
        };

    public SpeedCameraConfirmationStateController(AppContext systemContext)
    {
        super(systemContext);

        mPubSubManager = systemContext.getSystemPort().getPubSubManager();
    }

    @Override
    public NavRouteBarView$RouteBarState getState()
    {
        return NavRouteBarView$RouteBarState.SPEED_CAMERA_CONFIRMATION;
    }

    @Override
    public void setUp(Context context, RouteController$RouteTaskInterface routeTask, Model<Attributes> model)
    {
        super.setUp(context, routeTask, model);

        mTimeoutMs = Theme.getInteger(context, R.attr.speedCameraConfirmationTimeout, 10000);
        mAnswerDelayMs = Theme.getInteger(context, R.attr.speedCameraConfirmationAnswerDelay, 2000);

        mPubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.device_connectivity_active");
        // Reads the current value so the flag is correct before any change is notified.
        mConnectivityActive = mPubSubManager.getBoolean("com.obsatro.navui.pubsub.device_connectivity_active", false);

        mRouteElementsTask = routeTask.getRouteElementsTask();
        // Kept in a field because answers report through it and `tearDown` must unregister from
        // the same task.
        mRouteElementsTask.addLocationWarningListener(this);

        this.model.addModelCallback(Attributes.SPEED_CAMERA_CONFIRMATION_LISTENER, this);

        this.model.putString(Attributes.SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT,
                context.getString(R.string.navui_confirming_speed_camera_question));
        this.model.putString(Attributes.SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT,
                context.getString(R.string.navui_report_speedcam_succeeded));
        this.model.putString(Attributes.SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT,
                context.getString(R.string.navui_report_speedcam_succeeded));

        this.model.putCharSequence(Attributes.SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT,
                context.getString(R.string.navui_yes));
        this.model.putCharSequence(Attributes.SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT, context.getString(R.string.navui_no));
    }

    @Override
    public void tearDown()
    {
        model.removeModelCallback(Attributes.SPEED_CAMERA_CONFIRMATION_LISTENER, this);

        mPubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.device_connectivity_active");
        mRouteElementsTask.removeLocationWarningListener(this);
        mRouteElementsTask = null;

        super.tearDown();
    }

    @Override
    public void showView()
    {
        // Saved before hiding, so the panel can be put back exactly as it was.
        mSavedEtaVisibility = (Visibility) model.getEnum(Attributes.ETA_PANEL_VISIBILITY);
        model.putEnum(Attributes.ETA_PANEL_VISIBILITY, Visibility.GONE);

        model.putEnum(Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.SPEED_CAMERA_CONFIRMATION);
        model.putEnum(Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        model.putEnum(Attributes.SPEED_CAMERA_CONFIRMATION_STATE, NavSpeedCameraConfirmationView$State.ASK_QUESTION);

        mHandler.removeCallbacks(mTimeoutRunnable);
        // Without an answer, the question disappears after `mTimeoutMs` through `finishState`.
        mHandler.postDelayed(mTimeoutRunnable, mTimeoutMs);

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.SPEED_CAMERA_CONFIRMATION_IN_ROUTEBAR);
        }
    }

    @Override
    public void onLocationWarningStart(LocationElementWarning locationElementWarning)
    {
        // only act on speed cams
        if (isSpeedCameraWarning(locationElementWarning))
        {
            // A later speed camera warning replaces an earlier one; warnings of other types leave
            // it untouched.
            mCurrentWarning = locationElementWarning;
        }
    }

    @Override
    public void onLocationWarningUpdated(LocationElementWarning locationElementWarning)
    {

    }

    @Override
    public void onLocationWarningEnd(LocationElementWarning locationElementWarning)
    {
        // only act on speed cams
        if (isSpeedCameraWarning(locationElementWarning))
        {
            // The question is requested when the camera warning ends, that is, after passing it.
            // `mCurrentWarning` still holds the warning at this point because only `finishState`
            // clears it.
            requestState();
        }
    }

    @Override
    protected final void finishState()
    {
        mHandler.removeCallbacks(mTimeoutRunnable);

        mCurrentWarning = null;

        // If the view was never shown, there is no saved visibility and the ETA panel is left as
        // is.
        if (mSavedEtaVisibility != null && model != null)
        {
            model.putEnum(Attributes.ETA_PANEL_VISIBILITY, mSavedEtaVisibility);
        }

        super.finishState();
    }

    private boolean isSpeedCameraWarning(LocationElementWarning locationElementWarning)
    {
        if (mConnectivityActive)
        {
            // Example: a `MOBILE_SPEED_CAM` type with connectivity active returns true. Any other
            // type, or inactive connectivity, returns false.
            switch (SafetyLocationSettings.getSafetyLocationType(locationElementWarning))
            {
            case MOBILE_SPEED_CAM:
                return true;
            default:
                break;
            }
        }

        return false;
    }

    /**
     * Returns null when the task kit throws `TaskNotReadyException`; `onYes` then reports without
     * a heading.
     */
    private RouteGuidanceTask newRouteGuidanceTask()
    {
        try
        {
            return appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        }
        catch (TaskNotReadyException e)
        {
        }
        return null;
    }

    @Override
    public void onYes()
    {
        model.putEnum(Attributes.SPEED_CAMERA_CONFIRMATION_STATE, NavSpeedCameraConfirmationView$State.CAMERA_STILL_THERE);

        mHandler.removeCallbacks(mTimeoutRunnable);
        // The answer delay replaces the remaining timeout. With a 10000 ms timeout and 2000 ms
        // delay, an answer given 3 s in ends the state 2 s later instead of 7 s.
        mHandler.postDelayed(mTimeoutRunnable, mAnswerDelayMs);

        if (mCurrentWarning != null)
        {
            Wgs84Coordinate coordinate = mCurrentWarning.getStartLocation();
            
            // Stays null when no guidance task or motion is available, which selects the
            // coordinate-only constructor below.
            Integer heading = null;
            
            RouteGuidanceTask rgTask = newRouteGuidanceTask();
            if (rgTask != null)
            {
                CurrentMotion currentMotion = rgTask.getCurrentMotion();
                if (currentMotion != null)
                {
                    heading = currentMotion.getCurrentHeadingInDegrees();
                }
                
                // The guidance task is created only for this heading lookup and is released right
                // after.
                rgTask.release();
            }
            
            Wgs84CoordinateWithHeading coordinateWithHeading = (heading != null) ? new Wgs84CoordinateWithHeading(coordinate,
                    heading) : new Wgs84CoordinateWithHeading(coordinate);
            
            // Reports the warning's start location with the warning's own location type.
            mRouteElementsTask.reportSafetyLocation(coordinateWithHeading, mCurrentWarning.getLocationType());
        }
    }

    @Override
    public void onNo()
    {
        model.putEnum(Attributes.SPEED_CAMERA_CONFIRMATION_STATE, NavSpeedCameraConfirmationView$State.CAMERA_NOT_THERE);

        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mAnswerDelayMs);

        if (mCurrentWarning != null)
        {
            // Removal is keyed only by the warning's start location.
            mRouteElementsTask.removeSafetyLocation(mCurrentWarning.getStartLocation());
        }
    }

    @Override
    public void onValueChanged(SystemPubSubManager systemPubSubManager, String key)
    {
        // The key argument is not checked; the value is re-read whenever a change is notified.
        mConnectivityActive = mPubSubManager.getBoolean("com.obsatro.navui.pubsub.device_connectivity_active", false);
    }
}
