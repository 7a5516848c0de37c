/*
 * Drives a reduced night driving display built on a NavNightDriveView and its model,
 * nightDriveModel. Route guidance, route planning and route element tasks, created in
 * onCreateTasks, push motion, speed limit, country and speed camera events into nightDriveModel.
 * homeModel is handed to NextInstructionController, and twenty listeners copy its next-instruction
 * attributes across. Two of those listeners set the shared flags isEarlyWarning and
 * isStraightOnVisible, which cancelPendingTasks uses to choose between the straight-on
 * instruction, the next instruction and the speed view. Task callbacks write into nightDriveModel,
 * which exists only after onCreateView has run.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.NightDriveScreen;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.controllers.NextInstructionController;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$JunctionType;
import com.obsatro.navui.viewkit.NavNightDriveView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;
import com.obsatro.navui.viewkit.NavNightDriveView$NightDriveMode;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.VisualState;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$SpeedingState;

public class SigNightDriveScreen extends SigAppScreen implements NightDriveScreen, SystemSettings.OnSettingChangeListener, RouteElementsTask.LocationWarningListener, RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$CurrentMotionListener, RouteGuidanceTask$CurrentSpeedLimitListener {

    SigNightDriveScreen(final SigAppContext appContext) {
        super(appContext);
        // The unit preference is read once. onSettingChanged is empty, so distanceSpeedUnits keeps
        // this value for the life of the screen.
        final SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        distanceSpeedUnits = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
    }

    /**
     * Handed to NextInstructionController in onCreateTasks; the listeners added in onCreateView
     * copy its next-instruction attributes into nightDriveModel. It is package-private so those
     * listener classes can read it.
     */
    final Model<NavHomeView.Attributes> homeModel = new BaseModel<NavHomeView.Attributes>(NavHomeView.Attributes.class);

    private RouteGuidanceTask routeGuidanceTask;

    private RoutePlanningTask routePlanningTask;

    /**
     * Created only when both the guidance task and the planning task exist. While it is null, the
     * distance value listener treats isEarlyWarning as false.
     */
    NextInstructionController nextInstructionController;

    private RouteElementsTask routeElementsTask;

    private NavNightDriveView nightDriveView;

    /**
     * Taken from nightDriveView in onCreateView. Every display attribute of the screen is written
     * here, so it is null until that method has run.
     */
    Model<NavNightDriveView$Attributes> nightDriveModel;

    /**
     * Captured from the container in onCreateView. It is used for unit strings, for distance
     * formatting and by NextInstructionController.
     */
    private Context context;

    private final SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits;

    /**
     * Unit for the speed bubble. It starts as kilometres and is replaced from the current country
     * in onCurrentCountryChanged.
     */
    private UnitsConversion.Units speedUnits = UnitsConversion.Units.KILOMETERS_METERS;

    /**
     * Unit for speed camera distances. It is set from the current country once in onCreateTasks
     * and otherwise keeps this default.
     */
    private UnitsConversion.Units distanceUnits = UnitsConversion.Units.KILOMETERS_METERS;

    /**
     * Raw limit from onCurrentSpeedLimitChanged, converted to speedUnits only when drawn; it is 0
     * until the first callback.
     */
    private int speedLimit;

    /**
     * Last motion seen while motion was active, so onCurrentCountryChanged can redraw the speed in
     * a new unit. It is null until the first active motion.
     */
    private CurrentMotion currentMotion = null;

    /**
     * Result of the last motion callback; both the motion and country callbacks use it to choose
     * between drawing the speed bubble and clearing it.
     */
    private boolean isMotionActive = false;

    /**
     * Written by the distance value listener and read by cancelPendingTasks.
     */
    boolean isEarlyWarning = false;

    /**
     * Written by the straight-on visibility listener; in cancelPendingTasks it takes priority over
     * isEarlyWarning.
     */
    boolean isStraightOnVisible = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must be set before newView on the next line, which receives this context.
        this.context = container.getContext();
        nightDriveView = getContext().getViewKit().newView(NavNightDriveView.class, this.context, null);
        super.onCreateView(inflater, container, savedInstanceState);

        // Each listener copies one homeModel attribute into nightDriveModel. The distance value
        // and straight-on visibility listeners also update the mode flags.
        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE, new SigNightDriveScreen$1(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT, new SigNightDriveScreen$2(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_JUNCTION_TYPE, new SigNightDriveScreen$3(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_DRIVING_SIDE, new SigNightDriveScreen$4(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_TYPE, new SigNightDriveScreen$5(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, new SigNightDriveScreen$6(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_VISUAL_STATE, new SigNightDriveScreen$7(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT, new SigNightDriveScreen$8(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE, new SigNightDriveScreen$9(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION, new SigNightDriveScreen$10(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME, new SigNightDriveScreen$11(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT, new SigNightDriveScreen$12(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TYPE, new SigNightDriveScreen$13(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_DIRECTION, new SigNightDriveScreen$14(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_NUMBER, new SigNightDriveScreen$15(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_TEXT, new SigNightDriveScreen$16(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE, new SigNightDriveScreen$17(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE, new SigNightDriveScreen$18(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, new SigNightDriveScreen$19(this));

        homeModel.addModelChangedListener(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, new SigNightDriveScreen$20(this));

        homeModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.NAVIGATION);
        homeModel.putBoolean(NavHomeView.Attributes.INTERACTIVE_MODE, Boolean.valueOf(false));

        // Must be assigned before cancelPendingTasks and the initial puts below, all of which
        // write into this model.
        nightDriveModel = nightDriveView.getModel();

        // On a first call both flags are still false, so MODE starts as SPEED.
        cancelPendingTasks();

        // No camera is shown yet, so the speed bubble uses its speeding-warning foreground;
        // updateSpeedCamera always changes these two values together, in opposite directions.
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN, Boolean.FALSE);
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING, Boolean.TRUE);
        // Initial values for the next instruction panel and speed bubble
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.NIP_IS_ON_SCREEN, Boolean.TRUE);
        nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_VALUE, "");
        nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_UNIT, "");
        nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_JUNCTION_TYPE, NavNextInstructionView$JunctionType.REGULAR);
        nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_DRIVING_SIDE, NavNextInstructionView$DrivingSide.LEFT);
        nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_INSTRUCTION_TYPE, NavNextInstructionView$InstructionType.STRAIGHT);
        nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_DRIVING_SIDE, NavNextInstructionView$DrivingSide.LEFT);
        nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_INSTRUCTION_VISUAL_STATE, VisualState.ACTIVE);
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_IS_ON_SCREEN, Boolean.TRUE);
        nightDriveModel.putEnum(NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, Visibility.VISIBLE);
        // Writing INTERACTIVE, as onPause does, recomputes the chrome mode through
        // updateDirectiveSetActive.
        nightDriveModel.addModelChangedListener(NavNightDriveView$Attributes.INTERACTIVE, new SigNightDriveScreen$21(this));
        // Orientation stays locked while the view exists; onDestroyView releases the lock.
        getContext().getSystemPort().lockScreenOrientation(true);

        return nightDriveView.getView();
    }

    @Override
    public void onDestroyView() {
        // Releases the lock taken in onCreateView. nightDriveModel keeps its reference after the
        // view is dropped.
        getContext().getSystemPort().lockScreenOrientation(false);
        super.onDestroyView();
        nightDriveView = null;
    }

    // Selects the view mode: straight-on instruction first, then early-warning instruction, otherwise speed
    final void cancelPendingTasks() {
        // Example: with isStraightOnVisible and isEarlyWarning both true the mode is SONIP; with
        // only isEarlyWarning true it is NEXT_INSTRUCTION; with both false it is SPEED. A
        // NEXT_INSTRUCTION mode written directly by the motion or country callbacks is replaced on
        // the next call here.
        if (isStraightOnVisible) {
            nightDriveModel.putEnum(NavNightDriveView$Attributes.MODE, NavNightDriveView$NightDriveMode.SONIP);
        } else if (isEarlyWarning) {
            nightDriveModel.putEnum(NavNightDriveView$Attributes.MODE, NavNightDriveView$NightDriveMode.NEXT_INSTRUCTION);
        } else {
            nightDriveModel.putEnum(NavNightDriveView$Attributes.MODE, NavNightDriveView$NightDriveMode.SPEED);
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);
        // Nothing is registered unless both tasks are available; otherwise
        // nextInstructionController and routeElementsTask stay null, and onReleaseTasks skips
        // them.
        if (!(routeGuidanceTask == null || routePlanningTask == null)) {
            routeGuidanceTask.addCurrentMotionStateListener(this);
            routeGuidanceTask.addCurrentSpeedLimitListener(this);
            routeGuidanceTask.addCurrentCountryListener(this);

            // Uses the context captured in onCreateView and the shared homeModel, whose changes
            // reach nightDriveModel through the listeners.
            nextInstructionController = new NextInstructionController(context, getSigAppContext(), routePlanningTask, homeModel);
            routeElementsTask = getSigAppContext().getTaskKit().newTask(RouteElementsTask.class);
            // Speed camera warnings are optional; without this task the camera panel keeps the
            // hidden state set in onCreateView.
            if (routeElementsTask != null) {
                routeElementsTask.addLocationWarningListener(this);
            }

            // Only distanceUnits is derived here; speedUnits is updated in
            // onCurrentCountryChanged.
            final ISO3166Map.CountryId countryId = routeGuidanceTask.getCurrentCountry().getCountryCode();
            distanceUnits = UnitsConversion.getUnits(distanceSpeedUnits, countryId);
        }
    }

    @Override
    public void onReleaseTasks() {
        // Same condition as in onCreateTasks, so nextInstructionController is released only when
        // it was created. Both tasks are set to null, so a second call skips this block.
        if (routeGuidanceTask != null && routePlanningTask != null) {
            routeGuidanceTask.removeCurrentMotionStateListener(this);
            routeGuidanceTask.removeCurrentSpeedLimitListener(this);
            routeGuidanceTask.removeCurrentCountryListener(this);

            nextInstructionController.release();

            routeGuidanceTask.release();
            routeGuidanceTask = null;
            routePlanningTask.release();
            routePlanningTask = null;
        }

        // Handled on its own because this task can be absent even when the other two exist.
        if (routeElementsTask != null) {
            routeElementsTask.removeLocationWarningListener(this);
            routeElementsTask.release();
            routeElementsTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writing true fires the INTERACTIVE listener added in onCreateView, so the chrome is
        // shown while the screen is paused.
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.INTERACTIVE, true);
        nightDriveView.onPause();
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String preferenceKey) {
    }

    /**
     * Chooses the chrome mode from nightDriveModel's INTERACTIVE flag and applies it through
     * ChromeStateUtils. It is called by the INTERACTIVE listener and on every chrome state change.
     */
    final void updateDirectiveSetActive() {
        final Boolean isInteractive = nightDriveModel.getBoolean(NavNightDriveView$Attributes.INTERACTIVE);
        // A null INTERACTIVE value counts as false and gives GONE; only true gives SHOWN.
        final SystemContext.ChromeState.Mode mode = (isInteractive != null && isInteractive.booleanValue()) ? SystemContext.ChromeState.Mode.SHOWN : SystemContext.ChromeState.Mode.GONE;
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), mode);
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        updateDirectiveSetActive();
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean motionActive) {
        // A null motion, or a callback that arrives before onCreateView has created
        // nightDriveModel, is ignored without changing any state.
        if (currentMotion != null && nightDriveModel != null) {
            int currentSpeed = currentMotion == null ? 0 : currentMotion.getCurrentSpeed();
            isMotionActive = motionActive;

            if (isMotionActive) {
                this.currentMotion = currentMotion;
                // The speed and the stored raw limit are both converted into speedUnits before
                // comparison, so they share one unit.
                final int speed = UnitsConversion.getSpeed(currentSpeed, speedUnits);
                final int limit = UnitsConversion.getSpeedLimit(speedLimit, speedUnits);

                final String currentSpeedUnit = speedUnits.getSpeedUnits(context);
                final String speedValue = Integer.toString(speed);
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_VALUE, speedValue);
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_UNIT, currentSpeedUnit);

                // Example: a converted speed of 57 against a converted limit of 50 sets the
                // warning; 50 against 50 does not.
                final boolean isSpeeding = (speed > limit);
                nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_SHOW_SPEEDING_WARNING, isSpeeding);

                // A limit of 0 shows as empty text. The model is written only when the text
                // differs from what it already holds.
                String limitString = (limit == 0) ? "" : Integer.toString(limit);
                final String currentSpeedLimit = nightDriveModel.getString(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_VALUE);
                if (!limitString.equals(currentSpeedLimit)) {
                    nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_VALUE, limitString);
                }

                // The speeding state is computed from the raw speed and the raw limit, with
                // speedUnits passed in.
                final NavSpeedBubbleView$SpeedingState state = UnitsConversion.getSpeedingState(speedUnits, speedLimit, currentSpeed);
                nightDriveModel.putEnum(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEEDING_STATE, state);
            } else {
                // Without active motion the speed bubble is cleared and the next instruction is
                // shown; the next cancelPendingTasks call replaces this MODE.
                nightDriveModel.putEnum(NavNightDriveView$Attributes.MODE, NavNightDriveView$NightDriveMode.NEXT_INSTRUCTION);
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_VALUE, "");
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_UNIT, "");
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_VALUE, "");
            }
        }
    }

    @Override
    public void onCurrentSpeedLimitChanged(int speedLimit) {
        // Only stored here; the limit text in the bubble is refreshed on the next active motion
        // callback.
        this.speedLimit = speedLimit;
    }

    @Override
    public void onCurrentSpeedLimitWillChangeSoon(int nextSpeedLimit, int timeToNextLimit, int distanceToNextLimit) {
    }

    /**
     * Shared by warning start and warning update. It writes the camera type and the formatted
     * distance, then shows the camera panel only while the distance is positive.
     */
    private void updateSpeedCamera(final RouteElementsTask.LocationElementWarning warning) {
        nightDriveModel.putEnum(NavNightDriveView$Attributes.SPEED_CAMERA_CAMERA_TYPE, SafetyLocationSettings.getTimelineElementType(warning));
        // The Pair holds the value text first and the unit text second, both formatted in
        // distanceUnits.
        final Pair formattedDistance = UnitsConversion.getFormattedDistance(context, warning.distanceTo(), distanceUnits);
        nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE, (String) formattedDistance.first);
        nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT, (String) formattedDistance.second);
        // Example: a distance of 350 shows the camera and turns off the bubble's speeding-warning
        // foreground; a distance of 0 or less hides the camera and restores that foreground, the
        // same state onLocationWarningEnd leaves.
        final boolean isOnScreen = warning.distanceTo() > 0;
        if (isOnScreen) {
            nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN, true);
            nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING, false);
        } else {
            nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN, false);
            nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING, true);
        }
    }

    @Override
    public void onLocationWarningStart(RouteElementsTask.LocationElementWarning locationElementWarning) {
        updateSpeedCamera(locationElementWarning);
    }

    @Override
    public void onLocationWarningUpdated(RouteElementsTask.LocationElementWarning locationElementWarning) {
        updateSpeedCamera(locationElementWarning);
    }

    @Override
    public void onLocationWarningEnd(RouteElementsTask.LocationElementWarning locationElementWarning) {
        // Clears the distance text and returns to the no-camera state set in onCreateView; the
        // camera type is left as it was.
        nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE, "");
        nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT, "");
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN, false);
        nightDriveModel.putBoolean(NavNightDriveView$Attributes.SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING, true);
    }

    @Override
    public void onCurrentCountryChanged(Country currentCountry) {
        // Null countries are ignored. This sets speedUnits, while onCreateTasks sets
        // distanceUnits.
        if (currentCountry != null && homeModel != null) {
            final ISO3166Map.CountryId countryId = currentCountry.getCountryCode();
            speedUnits = UnitsConversion.getUnits(distanceSpeedUnits, countryId);
            // Uses the last active motion, or 0 when none has been seen, so the bubble can show
            // the new unit before the next motion callback.
            int speed = currentMotion == null ? 0 : currentMotion.getCurrentSpeed();

            if (isMotionActive) {
                // The limit shield style depends on the country and is written only while motion
                // is active.
                nightDriveModel.putEnum(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_SHIELD_TYPE, CountryUtils.getShieldType(countryId));

                final String currentSpeedUnit = speedUnits.getSpeedUnits(context);
                final int currentSpeed = UnitsConversion.getSpeed(speed, speedUnits);
                // Same raw-speed, raw-limit call as in onCurrentMotionStateChanged; the limit text
                // itself is not refreshed here.
                final NavSpeedBubbleView$SpeedingState speedingState = UnitsConversion.getSpeedingState(speedUnits, this.speedLimit, speed);
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_VALUE, Integer.toString(currentSpeed));
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_UNIT, currentSpeedUnit);
                nightDriveModel.putEnum(NavNightDriveView$Attributes.SPEED_BUBBLE_SPEEDING_STATE, speedingState);
            } else {
                // Same clearing as the inactive branch of the motion callback, except that the
                // limit text is left as it is.
                nightDriveModel.putEnum(NavNightDriveView$Attributes.MODE, NavNightDriveView$NightDriveMode.NEXT_INSTRUCTION);
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_VALUE, "");
                nightDriveModel.putString(NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_UNIT, "");
            }
        }
    }
}
