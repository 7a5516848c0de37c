/*
 * Drives the home screen's next-instruction panel by turning route guidance events into values in
 * the NavHomeView attributes model. Guidance callbacks (next instruction, distance, country,
 * active route, route start) store state in fields and funnel into showInstruction.
 * showInstruction picks how much detail to show from the distance type, then writes the arrow,
 * road shields, lanes, exit info and override text. updateVisualState separately derives ACTIVE or
 * NO_GPS_SIGNAL from the route flags and position status, or, for A-B routes, from the planning
 * flag of the nested RoutePlanningProgress. The constructor registers the listeners, release()
 * removes them, and a click either starts guidance or dispatches an action that depends on the
 * route.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.InstructionsUtils;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.LaneGuidance;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionInformation;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SupplementalInstructionListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SystemAnalytics;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$JunctionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$OverrideMode;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.VisualState;

import java.util.EnumSet;
import java.util.List;

public class NextInstructionController extends InstructionController implements NavOnClickListener, RouteGuidanceTask.ActiveRouteListener,
        RouteGuidanceTask$CurrentMotionListener, RouteGuidanceTask$CurrentRoadListener,
        RouteGuidanceTask$NextInstructionListener, RouteGuidanceTask$OnRouteListener, RouteGuidanceTask$OnRouteStartedListener,
        RouteGuidanceTask$PositionStatusChangedListener, RouteGuidanceTask$SupplementalInstructionListener {
    
    public static final SystemAnalytics.AnalyticsEvent showInstructionsEvent = new SystemAnalytics.AnalyticsEvent("Current Route", 
            "Show Instructions");

    /**
     * Shared with the home view: every value this controller displays is written into it by
     * attribute key.
     */
    private final Model<NavHomeView.Attributes> attributesModel;
    /**
     * Override text shown while waiting for guidance to start; read once in the constructor.
     */
    private final String startDrivingText;
    /**
     * Themed override text used for started A-B routes in button mode.
     */
    private final String routeButtonText;

    /**
     * Last road reported by onCurrentRoad, null until the first report; both distance-type
     * decisions pass it along.
     */
    private Road currentRoad;
    private VisualState visualState = null;
    /**
     * The instruction on display, used by every redraw. After a DIRECTION_INFO instruction it
     * holds the instruction that follows, not the one received.
     */
    private Instruction instruction;
    private CurrentPositionTask currentPositionTask;
    /**
     * Distance type last applied by showInstruction; setDistanceType logs only changes to it.
     */
    private DistanceFormattingUtil.DistanceType distanceType;
    /**
     * True while an ordinary route is active but guidance has not started. Only then is this
     * object registered as route-started listener, and a click then starts guidance instead of
     * dispatching an action.
     */
    private boolean waitingForRouteStart;
    /**
     * Set only for an A-B route that is also a track route; such a route gets its own click
     * action.
     */
    private boolean trackRoute;
    private boolean abRoute;
    /**
     * Updated from motion callbacks; while true, createTasks holds back the start-driving text.
     */
    private boolean motionStopped;
    /**
     * Gap in route offsets added to reported distances when a DIRECTION_INFO instruction was
     * skipped, so the shown distance refers to the later instruction; zero otherwise.
     */
    private int directionInfoRouteOffset;
    /** The PositionStatus. Updated with onPositionStatusChanged(). */
    private RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION;
    /**
     * Starts true so the panel is not treated as off route before the first onRouteUpdate arrives.
     */
    private boolean onRoute = true;
    /**
     * True only for an active route that is not A-B; an A-B route or no route leaves it false.
     */
    private boolean hasActiveRoute;
    /**
     * Normally true, which makes showInstruction defer to a visible straight-on supplementary
     * panel. onSupplementalGuidanceInstruction clears it for one call to force the main
     * instruction to redraw.
     */
    private boolean suppressVisibilityChange = true;
    /**
     * Planning tracker whose flag drives the visual state of A-B routes; null after release.
     */
    private NextInstructionController$RoutePlanningProgress routePlanningProgress;
    
    /**
     * Instantiates a new next instruction controller.
     * 
     * @param context
     *            the {@code Context}
     * @param appContext
     *            the {@code AppContext}
     * @param routePlanningTask
     *            the {@code RoutePlanningTask} whose planning progress is followed
     * @param attributesModel
     *            the {@code Model} containing the attributes of the NextInstructionView
     */
    public NextInstructionController(Context context, AppContext appContext, RoutePlanningTask routePlanningTask,
            Model<NavHomeView.Attributes> attributesModel) {
        super(context, appContext);

        this.startDrivingText = this.context.getString(R.string.navui_start_driving);
        this.routeButtonText = Theme.getString(this.context, R.attr.nm, "");

        // read the current distance setting before listening for changes
        onSettingChanged(systemSettings, "com.obsatro.navui.setting.Distance");
        systemSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        currentPositionTask = appContext.getTaskKit().newTask(CurrentPositionTask.class);
        // With no position task, the status starts as NO_POSITION, so the panel shows no signal
        // until onPositionStatusChanged reports otherwise.
        this.positionStatus =  (currentPositionTask == null) ? RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION : currentPositionTask.getCurrentPositionStatus();

        routeGuidanceTask.enableMSCLogging(true, "HomeScreenGuidanceTask");
        routeGuidanceTask.addCurrentRoadListener(this);
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addPositionStatusChangedListener(this);
        routeGuidanceTask.addNextInstructionListener(this);
        routeGuidanceTask.addSupplementalGuidanceInstructionListener(this);
        routeGuidanceTask.addOnRouteListener(this);
        routeGuidanceTask.addActiveRouteListener(this);
        routeGuidanceTask.addCurrentMotionStateListener(this);
        this.attributesModel = attributesModel;
        // Registers this controller as the panel's click listener in the model.
        this.attributesModel.addModelCallback(NavHomeView.Attributes.NEXT_INSTRUCTION_CLICK_LISTENER, this);
        final int resourceId = Theme.getResourceId(this.context, R.attr.nl);
        this.attributesModel.putInt(NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_TEXT_DRAWABLE, resourceId);

        // Guidance may already be running when the controller is built, so the route state is read
        // once here. Passing false skips the sequence chart tag that onActiveRoute would request.
        if (routeGuidanceTask.isActive()) {
            hasActiveRoute = true;
            onRoute = routeGuidanceTask.isOnRoute();

            // When off route at creation, only hasActiveRoute and onRoute are set; the route
            // details wait for an onActiveRoute callback.
            if (onRoute) {
                final Route activeRoute = routeGuidanceTask.getActiveRoute();

                if (activeRoute != null) {
                    handleActiveRoute(activeRoute, false);
                }
            }
        }

        // Created after the route state is read; until then updateVisualState treats planning as
        // idle because this field is still null. The listener only refreshes the visual state.
        routePlanningProgress = new NextInstructionController$RoutePlanningProgress(routePlanningTask,
                new NextInstructionController$RoutePlanningProgressListener() {
            
            @Override
            public void onPlanningChangedToInProgress() {
                updateVisualState();
            }
        });
    }

    @Override
    public void release() {
        // The route-started listener is registered only while waiting for route start, so it is
        // removed only in that case.
        if (waitingForRouteStart) {
            routeGuidanceTask.removeOnRouteStartedListener(this);
        }

        systemSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        routeGuidanceTask.removeCurrentCountryListener(this);
        routeGuidanceTask.removePositionStatusChangedListener(this);
        routeGuidanceTask.removeSupplementalGuidanceInstructionListener(this);
        routeGuidanceTask.removeNextInstructionListener(this);
        routeGuidanceTask.removeOnRouteListener(this);
        routeGuidanceTask.removeActiveRouteListener(this);
        routeGuidanceTask.removeCurrentRoadListener(this);
        routeGuidanceTask.removeCurrentMotionStateListener(this);

        // Nulling the field makes later visual-state updates treat planning as idle and stops a
        // second release from releasing the tracker again.
        if (routePlanningProgress != null) {
            routePlanningProgress.release();
            routePlanningProgress = null;
        }

        attributesModel.removeModelCallback(NavHomeView.Attributes.NEXT_INSTRUCTION_CLICK_LISTENER, this);

        if (currentPositionTask != null) {
            currentPositionTask.release();
            currentPositionTask = null;
        }

        super.release();
    }

    @Override
    public void onNextInstruction(final Instruction newInstruction, final int distance) {
        if (Log.entryEnabled) {
            new StringBuilder("onNextInstruction(), instruction: ").append(newInstruction).append(", distance: ").append(distance);
        }
        
        // Stored before the context check so later distance updates and redraws still find it.
        instruction = newInstruction;
        if (context != null) {
            if (instruction != null) {
                if (Log.messageSequenceChartEnabled) {
                    routeGuidanceTask.getMSCTag();
                    new StringBuilder("onNextInstruction(").append(newInstruction.getInstructionId()).append(",").append(distance)
                            .append(")");
                }
                // Reset for each new instruction so a gap from an earlier DIRECTION_INFO does not
                // carry over.
                directionInfoRouteOffset = 0;
                // A DIRECTION_INFO instruction is swapped for the one after it, and the gap
                // between their route offsets is added. For example, offsets 1000 and 1400 with
                // distance 250 give unitIndex 650. Without a following instruction the
                // DIRECTION_INFO itself is shown with gap 0.
                if (Instruction.Type.DIRECTION_INFO.equals(instruction.getType())) {
                    final Instruction nextInstruction = instruction.getNextInstruction();
                    if (nextInstruction != null) {
                        directionInfoRouteOffset = nextInstruction.getRouteOffset() - instruction.getRouteOffset();
                        instruction = nextInstruction;
                    }
                }
                unitIndex = directionInfoRouteOffset + distance;
                showInstruction(instruction, unitIndex);
            } else {
                if (Log.messageSequenceChartEnabled) {
                    routeGuidanceTask.getMSCTag();
                }
                // No next instruction: the road texts and the distance are cleared, while the
                // arrow, lane and exit fields keep their last values.
                clearRoadInfo();
                clearDistance();
            }
            // Runs on both branches because whether an instruction exists is an input to the
            // visual state.
            updateVisualState();
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.NEXT_INSTRUCTION_CHANGED);
            }
        }
    }

    @Override
    public void onSupplementalGuidanceInstruction(final Instruction supplementalInstruction) {
        // A null instruction means the straight-on supplementary panel should be taken down.
        final boolean updateMode = supplementalInstruction == null;
        if (Log.entryEnabled) {
            new StringBuilder("onSupplementalGuidanceInstruction(), instruction: ").append(updateMode ? "null" : supplementalInstruction);
        }
        if (Log.messageSequenceChartEnabled) {
            routeGuidanceTask.getMSCTag();
            new StringBuilder("onSupplementalGuidanceInstruction(")
                    .append(updateMode ? "null" : Integer.valueOf(supplementalInstruction.getInstructionId())).append(")");
        }
        boolean hideSupplementary = false;
        // Reuses the distance stored in unitIndex by the last next-instruction or distance update
        // to classify the main instruction.
        final int formattedDistance = DistanceFormattingUtil.toFormattedDistanceValue(unitIndex, formatterType);
        final DistanceFormattingUtil.DistanceType distanceType = DistanceFormattingUtil.getDistanceType(currentRoad, currentCountry, distanceUnits, formattedDistance);
        // At inaccurate-positioning and early-warning distances the main instruction shows its
        // full arrow and road info, so the supplementary panel is hidden just as for a null
        // instruction.
        if (DistanceFormattingUtil.DistanceType.NOT_ACCURATE_POSITIONING_DISTANCE.equals(distanceType) || DistanceFormattingUtil.DistanceType.EARLY_WARNING_DISTANCE.equals(distanceType)) {
            hideSupplementary = true;
        }
        // Hiding takes two steps: VISIBLE goes to INVISIBLE after the main instruction is redrawn,
        // and a later call here or in showInstruction moves INVISIBLE to GONE. GONE stays GONE.
        if (supplementalInstruction == null || hideSupplementary) {
            final Visibility visibility = (Visibility) attributesModel.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY);
            if (Visibility.VISIBLE.equals(visibility)) {
                if (instruction != null) {
                    // Lifted around this call so showInstruction does not skip its update while
                    // the supplementary panel is still VISIBLE.
                    suppressVisibilityChange = false;
                    showInstruction(instruction, unitIndex);
                    suppressVisibilityChange = true;
                }
                attributesModel.putEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, Visibility.INVISIBLE);
            } else if (Visibility.INVISIBLE.equals(visibility)) {
                attributesModel.putEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, Visibility.GONE);
            }
            return;
        }

        // The driving side is copied only when the main instruction has one; otherwise the
        // previous value remains.
        if (instruction != null && instruction.getDrivingSide() != null) {
            attributesModel.putEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE,
                    InstructionsUtils.getDrivingSide(instruction));
        }

        // The lane info is null for a null or empty list, or when no lane has a direction; the
        // panel is made visible regardless.
        NavLaneGuidanceInfo navLaneGuidanceInfo = createLaneGuidanceInfo(supplementalInstruction.getLaneGuidance());
        attributesModel.putValueObject(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, navLaneGuidanceInfo);
        attributesModel.putEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, Visibility.VISIBLE);
    }

    @Override
    public void onDistanceToNextInstruction(final int instructionId, final int distanceInMeters) {
        if (Log.entryEnabled) {
            new StringBuilder("onDistanceToNextInstruction(), instructionid: ").append(instructionId).append(" distance: ")
                    .append(distanceInMeters).append(", mDirectionInfoRouteOffset: ").append(directionInfoRouteOffset);
        }

        // Adds the gap stored for a skipped DIRECTION_INFO so the distance refers to the
        // instruction being shown; stored even without a context.
        unitIndex = directionInfoRouteOffset + distanceInMeters;

        if (context != null) {
            if (instruction != null) {
                showInstruction(instruction, unitIndex);
            } else {

                // No instruction yet: fetch the current one from the guidance task and pass it
                // through onNextInstruction, but only when both an instruction and a non-negative
                // distance are present.
                RouteGuidanceTask$NextInstructionInformation instructionInformation = routeGuidanceTask.getNextInstructionInformation();

                if (instructionInformation != null) {
                    if (instructionInformation.getInstruction() != null && instructionInformation.getDistanceToInMeters() >= 0) {
                        onNextInstruction(instructionInformation.getInstruction(), instructionInformation.getDistanceToInMeters());
                    }
                }
            }
        }
    }

    /**
     * Writes the main instruction panel for a distance in metres. The distance type sets the level
     * of detail: far-away and approach show a simplified arrow with the distance and no road info,
     * while inaccurate-positioning and early-warning show the real or combined arrow with road
     * info. Lanes, exit info and the override text are then set, in that order.
     */
    private void showInstruction(final Instruction instruction, final int distance) {
        boolean noSeparateNipNextInstruction = true;
        final Model<NavHomeView.Attributes> modelObjectNH = attributesModel;
        if (modelObjectNH != null) {
            final Visibility visibility = (Visibility) attributesModel.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY);
            boolean skipChanges = false;
            // With suppression on, a VISIBLE supplementary panel blocks the whole update, and an
            // INVISIBLE one is first moved to GONE.
            if (suppressVisibilityChange) {
                if (Visibility.VISIBLE.equals(visibility)) {
                    skipChanges = true;
                } else if (Visibility.INVISIBLE.equals(visibility)) {
                    attributesModel.putEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, Visibility.GONE);
                }
            }
            if (skipChanges) {
                return;
            }
            // The type is decided on the formatted distance value, together with the current road,
            // country and distance units, not on the raw metres.
            final int formattedDistance = DistanceFormattingUtil.toFormattedDistanceValue(distance, formatterType);
            final DistanceFormattingUtil.DistanceType distanceType = DistanceFormattingUtil.getDistanceType(currentRoad, currentCountry, distanceUnits,
                    formattedDistance);
            setDistanceType(distanceType);
            NavNextInstructionView$JunctionType junctionType = NavNextInstructionView$JunctionType.REGULAR;
            NavNextInstructionView$InstructionType combinedInstructionType = null;
            // Only at the two detailed distance types may a combined instruction replace the
            // single one; when it does, the junction type stays REGULAR.
            if (DistanceFormattingUtil.DistanceType.NOT_ACCURATE_POSITIONING_DISTANCE.equals(distanceType) || DistanceFormattingUtil.DistanceType.EARLY_WARNING_DISTANCE.equals(distanceType)) {
                combinedInstructionType = getCombinedInstructionType(instruction);
            }
            NavNextInstructionView$InstructionType instructionType = combinedInstructionType;
            if (instructionType == null) {
                instructionType = InstructionsUtils.getNextInstructionType(instruction, northAmerica);
                junctionType = InstructionsUtils.getJunctionType(instruction);
            }
            final NavNextInstructionView$DrivingSide drivingSide = InstructionsUtils.getDrivingSide(instruction);
            // Any DistanceType not handled below throws, so a new constant needs a case here.
            switch (distanceType) {
                // Far away: a plain straight arrow on a regular junction with the distance shown;
                // road info is cleared.
                case FAR_AWAY_DISTANCE:
                    noSeparateNipNextInstruction = false;
                    setInstructionType(drivingSide, NavNextInstructionView$InstructionType.STRAIGHT, NavNextInstructionView$JunctionType.REGULAR);
                    clearRoadInfo();
                    showFormattedDistance(distance);
                    break;
                // Approach: only a coarse arrow is shown. At a bifurcation, LEFT or RIGHT become
                // bear arrows. Elsewhere, bear directions give bear arrows and left or right turns
                // give plain turn arrows. Anything else stays straight, and the junction is drawn
                // as regular.
                case APPROACH_DISTANCE:
                    junctionType = NavNextInstructionView$JunctionType.REGULAR;
                    NavNextInstructionView$InstructionType approachInstructionType = NavNextInstructionView$InstructionType.STRAIGHT;
                    final Instruction.Direction direction = instruction.getTurnDirection();
                    final Instruction.JunctionType type = instruction.getJunctionType();
                    if (Instruction.JunctionType.BIFURCATION.equals(type)) {
                        if (Instruction.Direction.LEFT.equals(direction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.BEAR_LEFT;
                        } else if (Instruction.Direction.RIGHT.equals(direction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.BEAR_RIGHT;
                        }
                    } else {
                        if (Instruction.Direction.BEAR_LEFT.equals(direction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.BEAR_LEFT;
                        } else if (Instruction.Direction.BEAR_RIGHT.equals(direction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.BEAR_RIGHT;
                        } else if (InstructionsUtils.isLeftInstruction(instruction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.LEFT;
                        } else if (InstructionsUtils.isRightInstruction(instruction)) {
                            approachInstructionType = NavNextInstructionView$InstructionType.RIGHT;
                        }
                    }
                    noSeparateNipNextInstruction = false;
                    setInstructionType(drivingSide, approachInstructionType, junctionType);
                    clearRoadInfo();
                    showFormattedDistance(distance);
                    break;
                // Inaccurate positioning: full arrow and road info, but the distance fields are
                // cleared.
                case NOT_ACCURATE_POSITIONING_DISTANCE:
                    noSeparateNipNextInstruction = true;
                    setInstructionType(drivingSide, instructionType, junctionType);
                    isRegularTurn(instruction);
                    clearDistance();
                    break;
                // Early warning: full arrow, road info and the distance.
                case EARLY_WARNING_DISTANCE:
                    noSeparateNipNextInstruction = true;
                    setInstructionType(drivingSide, instructionType, junctionType);
                    isRegularTurn(instruction);
                    showFormattedDistance(distance);
                    break;
                default:
                    throw new RuntimeException("Unknown DistanceType: " + distanceType);
            }
            final List<LaneGuidance> laneGuidance = instruction.getLaneGuidance();
            final int laneGuidanceDistance = instruction.getLaneGuidanceDistance();

            // Lanes are shown only when the instruction has them, the junction is not a
            // roundabout, and the distance is within its lane-guidance distance. For example, 150
            // against 200 shows them and 250 does not.
            if ((laneGuidance != null) && (junctionType != NavNextInstructionView$JunctionType.ROUNDABOUT) && (distance <= laneGuidanceDistance)) {
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.LANE_GUIDANCE_DISTANCE);
                }
                setLaneGuidance(laneGuidance);
            } else {
                setLaneGuidance((List<LaneGuidance>) null);
            }
            // Exit info is rebuilt on every redraw. Far-away and approach pass false for
            // noSeparateNipNextInstruction; the other types pass true.
            final Pair<String, NavRoadExitView.ExitType> exitInfo = InstructionsUtils.setupExitInformation(instruction, noSeparateNipNextInstruction);
            setExitInfo(exitInfo.first, exitInfo.second);
            final String nipExitString = context.getResources().getString(R.string.navui_nip_exit);
            modelObjectNH.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_TEXT, nipExitString);

            // Runs last so the override mode and text take precedence: on a started A-B route it
            // clears the road and exit info set above.
            createTasks();
        }
    }

    /**
     * This method can overwrite a previous DistanceType if the new value is different.
     */
    public void setDistanceType(DistanceFormattingUtil.DistanceType newDistanceType) {
        // Identity comparison is enough for enum constants. Nothing is logged when the type is
        // unchanged, and APPROACH_DISTANCE has no event, so it falls to default.
        if (newDistanceType != distanceType) {
            distanceType = newDistanceType;
            if (Log.debugEnabled) {
                new StringBuilder("DistanceType changed to: ").append(distanceType);
            }
            if (EventLog.enabled) {
                switch (distanceType) {
                case FAR_AWAY_DISTANCE:
                    EventLog.logEvent(EventType.FAR_AWAY_DISTANCE);
                    break;
                case NOT_ACCURATE_POSITIONING_DISTANCE:
                    EventLog.logEvent(EventType.NON_ACCURATE_POSITIONING_DISTANCE);
                    break;
                case EARLY_WARNING_DISTANCE:
                    EventLog.logEvent(EventType.EARLY_WARNING_DISTANCE);
                    break;
                default:
                    break;
                }
            }
        }
    }

    public DistanceFormattingUtil.DistanceType getDistanceType() {
        return distanceType;
    }

    /**
     * Sets the override text shown over the instruction. It is the start-driving text in NORMAL
     * mode while an ordinary route waits for start and motion is not stopped, the themed route
     * text in BUTTON mode on a started A-B route, and an empty string otherwise.
     */
    private void createTasks() {
        // Empty text is the default. The override mode is written only in the two cases that set
        // text, so otherwise it keeps its last value.
        String overrideText = "";

        if (waitingForRouteStart && !motionStopped) {
            // Start driving
            if (abRoute) {
                if (Log.errorEnabled) {
                }
            } else {
                overrideText = startDrivingText;
                attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_MODE, NavNextInstructionView$OverrideMode.NORMAL);
            }
        } else {
            if (abRoute) {
                if (waitingForRouteStart) {
                    if (Log.errorEnabled) {
                    }
                } else {
                    overrideText = routeButtonText;
                    attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_MODE, NavNextInstructionView$OverrideMode.BUTTON);
                    // Button mode replaces road and exit info. The exit is cleared with a null
                    // type, which keeps the old drawable type.
                    clearRoadInfo();
                    setExitInfo(null, null);
                }
            }
        }
        // update model
        attributesModel.putCharSequence(NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_TEXT, overrideText);
    }

    private void setExitInfo(final String text, final NavRoadExitView.ExitType exitType) {
        // A null type leaves the previous drawable type in the model; the number text is always
        // overwritten, possibly with null.
        if (exitType != null) {
            attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE, exitType);
        }
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_NUMBER, text);
    }

    private void setInstructionType(final NavNextInstructionView$DrivingSide drivingSide, final NavNextInstructionView$InstructionType instruction,
            final NavNextInstructionView$JunctionType junction) {
        attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_TYPE, instruction);
        attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_JUNCTION_TYPE, junction);
        attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_DRIVING_SIDE, drivingSide);
    }

    private void setLaneGuidance(final List<LaneGuidance> laneGuidance) {
        // A null list, or one with no usable lanes, stores null in the model.
        NavLaneGuidanceInfo navLaneGuidanceInfo = createLaneGuidanceInfo(laneGuidance);
        attributesModel.putValueObject(NavHomeView.Attributes.NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, navLaneGuidanceInfo);
    }

    /**
     * Converts guidance lanes into view lanes. Each lane uses its first direction to follow,
     * marked allowed, or else its first possible direction, marked not allowed. Lanes with neither
     * are skipped, and null is returned for a null or empty list or when no lane was added.
     */
    private NavLaneGuidanceInfo createLaneGuidanceInfo(final List<LaneGuidance> laneGuidance) {
        if (laneGuidance == null) {
            return null;
        }
        final int laneGuidanceSize = laneGuidance.size();
        if (laneGuidanceSize <= 0) {
            return null;
        }

        final NavLaneGuidanceInfo navLaneGuidanceInfo = viewContext.newLaneGuidanceInfo();
        int laneCount = 0;

        for (int i = 0; i < laneGuidanceSize; i++) {
            final LaneGuidance laneGuidanceElement = laneGuidance.get(i);
            final EnumSet<LaneGuidance.Direction> directions = laneGuidanceElement.getDirections();
            final EnumSet<LaneGuidance.Direction> directionsToFollow = laneGuidanceElement.getDirectionsToFollow();

            LaneGuidance.Direction direction = null;
            boolean isAllowed = false;
            if (!directionsToFollow.isEmpty()) {
                // EnumSet arrays are in declaration order, so when several directions are set, the
                // one declared first in LaneGuidance.Direction is used.
                direction = (LaneGuidance.Direction) directionsToFollow.toArray()[0];
                isAllowed = true;
            } else {
                // With nothing to follow, the lane's first possible direction is drawn as not
                // allowed.
                if (!directions.isEmpty()) {
                    direction = (LaneGuidance.Direction) directions.toArray()[0];
                    isAllowed = false;
                }
            }
            // Lanes with no directions at all are skipped, so the view can hold fewer lanes than
            // the input list.
            if (direction != null) {
                final NavNextInstructionView$InstructionType resDirection;
                switch (direction) {
                    case STRAIGHT:
                        resDirection = NavNextInstructionView$InstructionType.STRAIGHT;
                        break;
                    case RIGHT:
                        resDirection = NavNextInstructionView$InstructionType.RIGHT;
                        break;
                    case LEFT:
                        resDirection = NavNextInstructionView$InstructionType.LEFT;
                        break;
                    case SHARP_RIGHT:
                        resDirection = NavNextInstructionView$InstructionType.SHARP_RIGHT;
                        break;
                    case SHARP_LEFT:
                        resDirection = NavNextInstructionView$InstructionType.SHARP_LEFT;
                        break;
                    case BEAR_RIGHT:
                        resDirection = NavNextInstructionView$InstructionType.BEAR_RIGHT;
                        break;
                    case BEAR_LEFT:
                        resDirection = NavNextInstructionView$InstructionType.BEAR_LEFT;
                        break;
                    case RIGHT_U_TURN:
                        resDirection = NavNextInstructionView$InstructionType.U_TURN_RIGHT;
                        break;
                    case LEFT_U_TURN:
                        resDirection = NavNextInstructionView$InstructionType.U_TURN_LEFT;
                        break;
                    // Any direction not mapped here throws, so a new constant needs a case.
                    default:
                        throw new IllegalArgumentException("not recognized direction: " + direction);
                }
                
                navLaneGuidanceInfo.newLane(resDirection, isAllowed);
                ++laneCount;
            }
        }
        // For example, three lanes that all lack directions give laneCount 0 and null, the same as
        // an empty list.
        return laneCount > 0 ? navLaneGuidanceInfo : null;
    }

    private void showFormattedDistance(final int distance) {
        // Value and unit come from one formatter call and are stored in two separate fields.
        final Pair<String, String> formattedDistance = DistanceFormattingUtil
                .toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), distance, formatterType);
        if (Log.verboseEnabled) {
            new StringBuilder("Formatted distance: ").append(formattedDistance.first).append(" ").append(formattedDistance.second);
        }
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE, formattedDistance.first);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT, formattedDistance.second);
    }

    private void clearDistance() {
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE, null);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT, null);
    }

    /**
     * Fills the road-name, shield and arrival-address fields for the given instruction. Arrival
     * instructions use one or two address lines. Otherwise the next road's name and shields are
     * used; the sign post supplies the shields when the road has none, or the secondary shield
     * when both have them. All eight fields are written on each call, with empty strings and
     * UNKNOWN types as defaults.
     */
    private void isRegularTurn(final Instruction nextInstruction) {
        String primaryRoadShieldText = "";
        NavRoadInfoView$RoadShieldType primaryRoadShieldType = NavRoadInfoView$RoadShieldType.UNKNOWN;
        String primaryRoadShieldDirection = "";
        NavRoadInfoView$RoadShieldType secondaryRoadShieldType = NavRoadInfoView$RoadShieldType.UNKNOWN;
        String secondaryRoadShieldDirection = "";
        String secondaryRoadShieldText = "";
        String destination = "";
        String secondaryDestination = "";
        final Road road = nextInstruction.getNextRoad();
        final NavNextInstructionView$InstructionType instructionType = InstructionsUtils.getNextInstructionType(nextInstruction,
                northAmerica);
        boolean nextRoadNameFromSignPost = false;
        List<String> addressLines = null;
        final SignPost signPost = nextInstruction.getSignPost();
        // True when the sign post has shield info at all; its shield list may still be empty,
        // which is checked where it matters.
        final boolean hasSignPostRoadShields = signPost != null && signPost.getRoadShieldInfo() != null;

        // Destination arrivals are checked before waypoint arrivals; other types leave
        // addressLines null.
        if (InstructionsUtils.isArrivalDestinationType(instructionType)) {
            addressLines = getDestinationAddressLines(nextInstruction);
        } else {
            if (InstructionsUtils.isArrivalWaypointType(instructionType)) {
                addressLines = getWaypointAddressLines(nextInstruction);
            }
        }

        // Address lines replace road info entirely: no shields are shown, and a second line goes
        // to the secondary arrival address.
        if (!ComparisonUtil.collectionIsEmpty(addressLines)) {
            destination = addressLines.size() > 0 ? addressLines.get(0) : "";
            secondaryDestination = addressLines.size() > 1 ? addressLines.get(1) : "";
        } else {
            if (road != null) {
                // Starts from the road's default name; it is replaced below when shields exist.
                destination = InstructionsUtils.getDefaultNextRoadName(destination, road);
                Road.RoadShieldInfo roadShieldInfo = road.getRoadShieldInfo();
                // When the road has no shields but the sign post does, the sign post's shields are
                // used and the name is marked as coming from the sign post.
                if (roadShieldInfo.getRoadShields().isEmpty() && hasSignPostRoadShields) {
                    nextRoadNameFromSignPost = true;
                    roadShieldInfo = signPost.getRoadShieldInfo();
                }
                if (!roadShieldInfo.getRoadShields().isEmpty()) {
                    // With shields present, the familiar name replaces the default road name.
                    destination = roadShieldInfo.getFamiliarName();

                    final List<Road.RoadShield> roadShieldList = roadShieldInfo.getRoadShields();
                    final Road.RoadShield primaryShield = roadShieldList.get(0);

                    primaryRoadShieldText = InstructionsUtils.getShieldText(primaryShield);
                    primaryRoadShieldType = InstructionsUtils.getShieldType(primaryShield);
                    primaryRoadShieldDirection = InstructionsUtils.getShieldDirection(primaryShield, road, context);

                    Road.RoadShield secondaryShield = null;
                    // For example, with road shields [A, B] and sign-post shields [A, C], the
                    // primary A equals the sign post's first shield, so the secondary becomes C.
                    // With sign-post shields [A] only, it falls back to the road's B. A different
                    // first sign-post shield is used directly.
                    if (!nextRoadNameFromSignPost && hasSignPostRoadShields
                            && !signPost.getRoadShieldInfo().getRoadShields().isEmpty()) {
                        // The road has shields and so does the SignPost: take the secondary
                        // shield from the SignPost, falling back to the road's second shield
                        nextRoadNameFromSignPost = true;
                        final List<Road.RoadShield> signPostRoadShieldList = signPost.getRoadShieldInfo().getRoadShields();
                        secondaryShield = signPostRoadShieldList.get(0);
                        if (primaryShield.equals(secondaryShield)) {
                            secondaryShield = InstructionsUtils.getNthShield(signPostRoadShieldList, 1);
                            if (secondaryShield == null) {
                                secondaryShield = InstructionsUtils.getNthShield(roadShieldList, 1);
                            }
                        }
                    } else {
                        // Without sign-post shields, or when they already supplied the primary,
                        // the second shield of the same list is used, if there is one.
                        secondaryShield = InstructionsUtils.getNthShield(roadShieldList, 1);
                    }
                    if (secondaryShield != null) {
                        secondaryRoadShieldText = InstructionsUtils.getShieldText(secondaryShield);
                        secondaryRoadShieldType = InstructionsUtils.getShieldType(secondaryShield);
                        secondaryRoadShieldDirection = InstructionsUtils.getShieldDirection(secondaryShield, road, context);
                    }
                }
            }
        }

        // Applied on every path, including arrival addresses; the flag records whether sign-post
        // shields were used above.
        destination = InstructionsUtils.getNextRoadNameConsideringSignPost(destination, nextRoadNameFromSignPost, signPost);

        attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE, primaryRoadShieldType);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT, primaryRoadShieldText);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION, primaryRoadShieldDirection);
        attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TYPE, secondaryRoadShieldType);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT, secondaryRoadShieldText);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_DIRECTION, secondaryRoadShieldDirection);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME, destination);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ARRIVAL_ADDRESS, secondaryDestination);
    }
    
    /**
     * Clears the road name and the shield texts and directions, but leaves the shield types and
     * the secondary arrival address unchanged.
     */
    private void clearRoadInfo() {
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME, null);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT, null);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION, null);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT, null);
        attributesModel.putString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_DIRECTION, null);        
    }

    @Override
    public void onPositionStatusChanged(final RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus) {
        if (Log.messageSequenceChartEnabled) {
            routeGuidanceTask.getMSCTag();
            new StringBuilder("onPositionStatusChanged(").append(positionStatus).append(")");
        }
        // Stored first so updateVisualState reads the new status. For example, a change from
        // NO_POSITION to GPS turns NO_GPS_SIGNAL into ACTIVE when an instruction, on-route state
        // and active route are all present.
        this.positionStatus = positionStatus;
        if (attributesModel != null) {
            updateVisualState();
        }
    }

    @Override
    public void onCurrentCountryChanged(final Country country) {
        super.onCurrentCountryChanged(country);
        // The superclass handles the country first; the current instruction is then redrawn
        // because the distance type depends on currentCountry.
        if (instruction != null) {
            showInstruction(instruction, unitIndex);
        }
    }

    @Override
    public void onRouteUpdate(final boolean isOnRoute) {
        if (Log.debugEnabled) {
            new StringBuilder("onRouteUpdate(").append(isOnRoute).append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            routeGuidanceTask.getMSCTag();
            new StringBuilder("onRouteUpdate(").append(isOnRoute).append(")");
        }
        onRoute = isOnRoute; // Updated with the call to onRouteUpdate().

        // Only the visual state is refreshed; the instruction content is not redrawn on route
        // changes.
        if (attributesModel != null) {
            updateVisualState();
            if (Prof.timingEnabled && isOnRoute) {
                Prof.timestamp("NextInstructionController", "KPI:niController:routeUpdate");
            }
        }
    }

    @Override
    public void onActiveRoute(final Route route) {
        // Live callbacks pass true so the sequence chart tag is requested.
        handleActiveRoute(route, true);
    }
    
    /**
     * Applies a new active route, or null for none, to the route flags. A-B routes switch to
     * override mode through createTasks. Ordinary routes wait for guidance to start if it has not,
     * and show the known or fetched instruction. sendMCS false, as from the constructor, skips the
     * sequence chart tag.
     */
    private void handleActiveRoute(final Route route, boolean sendMCS) {
        if (Log.debugEnabled) {
            new StringBuilder("onActiveRoute(").append(route).append(")");
        }
        if (Log.messageSequenceChartEnabled && sendMCS) {
            routeGuidanceTask.getMSCTag();
        }
        if (attributesModel != null) {
            // Any earlier wait is cancelled first so the listener is not registered twice; the
            // flag is set again below when needed.
            if (waitingForRouteStart) {
                routeGuidanceTask.removeOnRouteStartedListener(this);
            }
            // No route: reset every route flag so the panel and clicks fall back to the no-route
            // case.
            if (route == null) {
                hasActiveRoute = false;
                abRoute = false;
                trackRoute = false;
                waitingForRouteStart = false;
                onTrack = false;
            } else {
                // An A-B route counts as no active route here, which makes updateVisualState use
                // the planning flag and lets onClick dispatch the A-B action instead of opening
                // the instruction list.
                if (route.isABRoute()) {
                    hasActiveRoute = false;
                    abRoute = true;
                    trackRoute = route.isTrackRoute();
                    waitingForRouteStart = false;
                    onTrack = false;
                    // Sets the button override right away, without waiting for an instruction
                    // redraw.
                    createTasks();
                } else {
                    hasActiveRoute = true;
                    abRoute = false;
                    trackRoute = false;

                    // Listen for the route start while guidance has not started yet
                    if (!routeGuidanceTask.isStarted()) {
                        // While waiting for start, the route counts as on route.
                        onRoute = true;
                        waitingForRouteStart = true;
                        routeGuidanceTask.addOnRouteStartedListener(this);
                    } else {
                        waitingForRouteStart = false;
                    }

                    // Redraws the known instruction, or fetches the current one the same way
                    // onDistanceToNextInstruction does.
                    if (instruction != null) {
                        showInstruction(instruction, unitIndex);
                    } else {
                        RouteGuidanceTask$NextInstructionInformation instructionInformation = routeGuidanceTask.getNextInstructionInformation();

                        if (instructionInformation != null) {
                            if (instructionInformation.getInstruction() != null && instructionInformation.getDistanceToInMeters() >= 0) {
                                onNextInstruction(instructionInformation.getInstruction(), instructionInformation.getDistanceToInMeters());
                                // onNextInstruction already updates the visual state, so the rest
                                // of this method is skipped.
                                return;
                            }
                        }
                    }
                    // onTrack is true only when the plan goes from the current location to a
                    // track.
                    onTrack = route.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK;
                }
            }
            updateVisualState();
        }
    }

    /**
     * Derives the visual state, starting from NO_GPS_SIGNAL. For A-B routes it is ACTIVE unless
     * planning is in progress. Otherwise it is ACTIVE only with an instruction, on route, an
     * active route and a GPS, SIMULATED or SENSOR position. For example, on route with an
     * instruction but NO_POSITION, it stays NO_GPS_SIGNAL.
     */
    final void updateVisualState() {
        final boolean hasInstruction = instruction != null;
        if (Log.entryEnabled) {
            new StringBuilder("updateVisualState - hasInstruction: ").append(hasInstruction).append(" isOnRoute: ").append(onRoute)
                    .append(" positionStatus: ").append(positionStatus).append(" activeRoute: ").append(hasActiveRoute);
        }

        VisualState drawableResource = VisualState.NO_GPS_SIGNAL;

        if (abRoute) {
            // A-B routes ignore the position status; planning in progress shows NO_GPS_SIGNAL.
            if (routePlanningProgress != null && routePlanningProgress.isPlanningInProgress()) {
                drawableResource = VisualState.NO_GPS_SIGNAL;
            } else {
                drawableResource = VisualState.ACTIVE;
            }
        } else {
            if (hasInstruction && onRoute && hasActiveRoute && positionStatus != null) {
                // Determine the visual state from the position status
                switch (positionStatus) {
                    case GPS: // FALLTHROUGH
                    case SIMULATED:
                    case SENSOR:
                        drawableResource = VisualState.ACTIVE;
                        break;
                    case NO_POSITION:
                        drawableResource = VisualState.NO_GPS_SIGNAL;
                        break;
                    default:
                        // Any position status not listed throws.
                        throw new IllegalArgumentException("not recognized gps signal state : " + positionStatus.name());
                }
            }
        }
        if (attributesModel != null)
        {
            if (Log.messageSequenceChartEnabled) {
                if (drawableResource != visualState) {
                    new StringBuilder("VS(").append(drawableResource).append(")");
                }
            }
            // Stored and written on each call even when unchanged; the comparison above only
            // controls the chart message.
            visualState = drawableResource;
            attributesModel.putEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_VISUAL_STATE, drawableResource);
        }
    }

    @Override
    public void onCurrentRoad(final Road road) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentRoad:").append(road);
        }
        // Only stored; it affects the next distance-type decision, not what is shown now.
        currentRoad = road;
    }

    @Override
    public void onRouteStarted() {
        if (Log.messageSequenceChartEnabled) {
            routeGuidanceTask.getMSCTag();
        }
        // Guidance has started, so stop waiting and redraw, which replaces the start-driving text
        // with an empty override.
        waitingForRouteStart = false;
        routeGuidanceTask.removeOnRouteStartedListener(this);
        if (instruction != null) {
            showInstruction(instruction, unitIndex);
        }
    }

    @Override
    public void onClick(final View view) {
        // While waiting for route start, a click starts guidance, first putting the default map
        // into guidance mode when running under a SigAppContext.
        if (waitingForRouteStart) {
            if (appContext instanceof SigAppContext) {
                final AppContext$DefaultMap map = appContext.getDefaultMap();

                if (map != null) {
                    if (!map.inGuidanceMode()) {
                        map.setGuidanceMode();
                    }
                }
            }

            // Starts guidance directly instead of waiting for onRouteStarted, then redraws so the
            // start-driving text goes away.
            routeGuidanceTask.setStarted();
            waitingForRouteStart = false;
            if (instruction != null) {
                showInstruction(instruction, unitIndex);
            }
        } else {
            // Track routes are checked before A-B routes, and ordinary active routes then open the
            // instruction list screen; with none of these, the click does nothing.
            if (trackRoute) {
                appContext.newAction(Uri.parse("action://ClearDeparturePoint")).dispatchAction();
            } else {
                if (abRoute) {
                    appContext.newAction(Uri.parse("action://ConvertDeparturePointToWaypoint")).dispatchAction();
                } else {
                    if (hasActiveRoute) {
                        // Launch the list of instructions for the current
                        // active route
                        appContext.newAction(Uri.parse("action://LaunchScreen/ListInstructionsScreen/")).dispatchAction();
                    }
                }
            }
        }
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean isStopped) {
        // Only stored; createTasks reads it on the next redraw.
        motionStopped = isStopped;
    }
}
