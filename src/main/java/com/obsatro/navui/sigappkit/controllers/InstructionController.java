/*
 * Gives maneuver-view controllers route planning and route guidance tasks from the app context. It
 * keeps the distance formatter and the North America flag current through the settings and
 * current-country callbacks. It maps a turn instruction that is combined with the next one to a
 * combined icon type. It also finds the route plan's waypoint or end location whose coordinate
 * matches an arrival instruction, and formats it as a name or address lines. The constructor
 * creates the tasks, release frees them and sets them to null, and initialize creates them again,
 * so lookups need a non-null planning task.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.util.InstructionsUtils;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.List;

/**
 * Base class for controllers that update data in a maneuver view.
 */
public class InstructionController implements SystemSettings.OnSettingChangeListener,
        RouteGuidanceTask$CurrentCountryListener {
    protected final AppContext      appContext;
    protected final ViewContext viewContext;
    protected final Context         context;
    /**
     * Settings store looked up once in the constructor under a fixed name; it is not the object
     * passed to onSettingChanged.
     */
    protected final SystemSettings  systemSettings;

    /**
     * Both tasks are null between release() and the next initialize(); the waypoint and
     * destination lookups dereference routePlanningTask without a check.
     */
    protected RoutePlanningTask     routePlanningTask;
    protected RouteGuidanceTask     routeGuidanceTask;

    /**
     * Set only by onCurrentCountryChanged, so it stays false until the first country callback;
     * when true, turn-then-freeway pairs map to a plain LEFT or RIGHT icon.
     */
    protected boolean               northAmerica;
    protected int unitIndex;

    /**
     * Seeded from the guidance task in the constructor and replaced only by a non-null country in
     * onCurrentCountryChanged.
     */
    protected Country currentCountry;
    /**
     * Recomputed from distanceUnits and the country code whenever the settings or the current
     * country change.
     */
    protected DistanceFormattingUtil.FormatterType formatterType;
    protected SystemSettingsConstants.DistanceSpeedUnits distanceUnits;

    /**
     * Read by getCombinedInstructionType to pick the TRACK_START variants of turn-then-arrival
     * icons; it is not assigned in this class.
     */
    protected boolean onTrack;

    /**
     * Initializes Routing and System SigALG objects.
     * @param context
     *            Context of the application.
     * @param appContext
     *            The AppContext object representing some instance of the NavKit
     */
    public InstructionController(final Context context, final AppContext appContext) {
        this.context = context;
        this.appContext = appContext;
        this.viewContext = this.appContext.getViewKit();
        this.systemSettings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        // Must run before the next line, because currentCountry is read from the routeGuidanceTask
        // it creates.
        this.createTasks();
        currentCountry = this.routeGuidanceTask.getCurrentCountry();
    }

    /**
     * Initializes routePlanningTask and routeGuidanceTask objects.
     */
    public void initialize() {
        // Only tasks that are null are created, so calling this while the tasks still exist
        // changes nothing; after release() it recreates both.
        this.createTasks();
    }

    /**
     * Creates RoutePlanningTask and RouteGuidanceTask objects
     */
    private void createTasks() {
        // The null checks stop repeated calls from creating a second task and losing the reference
        // to the first.
        if (this.routePlanningTask == null) {
            this.routePlanningTask = appContext.getTaskKit().newTask(RoutePlanningTask.class);
        }
        if (this.routeGuidanceTask == null) {
            this.routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        }
    }

    /**
     * Releases the route planning and route guidance tasks.
     */
    public void release() {
        if (this.routePlanningTask != null) {
            this.routePlanningTask.release();
            // Setting the fields to null after release lets createTasks recreate them and keeps a
            // second release() from releasing twice.
            this.routePlanningTask = null;
        }
        if (this.routeGuidanceTask != null) {
            this.routeGuidanceTask.release();
            this.routeGuidanceTask = null;
        }
    }

    /**
     * If given instructions is combined with the next one, returs combined instruction type.
     * @param instruction
     *            the given instruction. Must not be <code>null</code>.
     * @return a combined instruction type, or <code>null</code> if given instruction is not combined.
     */
    protected final NavNextInstructionView$InstructionType getCombinedInstructionType(Instruction instruction) {
        // Stays null when the instruction is not combined, when it has no next instruction, or
        // when the pair is not a supported combination.
        NavNextInstructionView$InstructionType ret = null;
        if (!Instruction.CombinedWithNext.NOT_COMBINED.equals(instruction.getCombinedWithNext())) {
            final Instruction nextInstruction = instruction.getNextInstruction();
            if (nextInstruction != null) {
                final boolean nextIsArrival = InstructionsUtils.isArrival(nextInstruction);
                final boolean nextIsFerry = InstructionsUtils.isFerry(nextInstruction);
                final boolean nextIsFreeway = InstructionsUtils.isFreeway(nextInstruction);
                final boolean currentRegularTurn = isRegularTurn(instruction);

                // The current instruction must be a regular left or right turn, and the next one
                // must be another regular turn, an arrival, a ferry or a freeway. For example, a
                // regular left followed by a regular right gives LEFT_THEN_RIGHT. Arrival is
                // checked first, then ferry, then freeway, so a next instruction that matches more
                // than one of these takes the earliest match.
                if (currentRegularTurn &&
                        (isRegularTurn(nextInstruction) || nextIsArrival || nextIsFerry || nextIsFreeway)) {

                    final boolean currentLeft = InstructionsUtils.isLeftInstruction(instruction);
                    if (nextIsArrival) {
                        // Chooses between the ordinary arrival icons and the TRACK_START variants,
                        // based on onTrack.
                        if (!onTrack) {
                            ret = currentLeft
                                ? NavNextInstructionView$InstructionType.LEFT_THEN_ARRIVAL
                                : NavNextInstructionView$InstructionType.RIGHT_THEN_ARRIVAL;
                        } else {
                            ret = currentLeft
                                ? NavNextInstructionView$InstructionType.LEFT_THEN_ARRIVAL_TRACK_START
                                : NavNextInstructionView$InstructionType.RIGHT_THEN_ARRIVAL_TRACK_START;
                        }
                    } else {
                        if (nextIsFerry) {
                            ret = currentLeft
                                ? NavNextInstructionView$InstructionType.LEFT_THEN_FERRY
                                : NavNextInstructionView$InstructionType.RIGHT_THEN_FERRY;
                        } else if (nextIsFreeway) {
                            // In North America the freeway part is dropped, so a left onto a
                            // freeway shows just LEFT; elsewhere it shows LEFT_THEN_FREEWAY.
                            if (currentLeft) {
                                ret = northAmerica ? NavNextInstructionView$InstructionType.LEFT
                                                   : NavNextInstructionView$InstructionType.LEFT_THEN_FREEWAY;
                            } else {
                                ret = northAmerica ? NavNextInstructionView$InstructionType.RIGHT
                                                   : NavNextInstructionView$InstructionType.RIGHT_THEN_FREEWAY;
                            }
                        } else {
                            final boolean nextLeft = InstructionsUtils.isLeftInstruction(nextInstruction);
                            if (currentLeft) {
                                ret = nextLeft
                                    ? NavNextInstructionView$InstructionType.LEFT_THEN_LEFT
                                    : NavNextInstructionView$InstructionType.LEFT_THEN_RIGHT;
                            } else {
                                ret = nextLeft
                                    ? NavNextInstructionView$InstructionType.RIGHT_THEN_LEFT
                                    : NavNextInstructionView$InstructionType.RIGHT_THEN_RIGHT;
                            }
                        }
                    }
                } else {
                    // An unsupported pair only builds a verbose log text; ret stays null, so the
                    // caller gets no combined type.
                    if (Log.verboseEnabled) {
                        new StringBuilder("Invalid combination of combined instructions \nCurrent is")
                                .append(instruction.toString())
                                .append("\nNext is").append(nextInstruction.toString());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns if the given instruction is a regular instruction
     *
     * @param   instruction The instruction that should be checked
     * @return  True if regular instruction
     */
    private static boolean isRegularTurn(Instruction instruction) {
        // Both conditions must hold: the junction type is REGULAR and the turn direction is
        // exactly LEFT or RIGHT. Any other direction or junction type returns false.
        return instruction.getJunctionType() == Instruction.JunctionType.REGULAR
                && (Instruction.Direction.LEFT.equals(instruction.getTurnDirection())
                || Instruction.Direction.RIGHT.equals(instruction.getTurnDirection()));
    }

    /**
     * Callback method for receiving the setting changes
     *
     * @param p_system  SystemSettings object that contain the settings
     * @param p_key     The identifier of the setting that changed
     */
    @Override
    public void onSettingChanged(SystemSettings p_system, String p_key) {
        // The distance setting is read again whatever key changed, so any change to the store
        // recomputes the formatter.
        distanceUnits = SettingsUtils.getListSetting(p_system, "com.obsatro.navui.setting.Distance",
                SystemSettingsConstants.DistanceSpeedUnits.class);

        // If the setting cannot be read as a unit, both distanceUnits and the previous
        // formatterType are left as they are.
        if (distanceUnits != null) {
            if (currentCountry != null) {
                formatterType = DistanceFormattingUtil.FormatterType.
                        getFormatterType(distanceUnits, currentCountry.getCountryCode());
            } else {
                // Before any country is known, the formatter is chosen from the units alone, with
                // a null country code.
                formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, null);
            }
        }
    }

    /**
     * Callback method for CurrentCountryListener
     * @param p_currentCountry
     */
    @Override
    public void onCurrentCountryChanged(Country p_currentCountry) {
        if (Log.entryEnabled) {
            new StringBuilder().append("onCurrentCountryChanged(), country: ").append(p_currentCountry);
        }
        // A null country is ignored, so the previous country, North America flag and formatter are
        // kept.
        if (p_currentCountry != null) {
            ISO3166Map.CountryId country = p_currentCountry.getCountryCode();
            this.northAmerica = CountryUtils.isPartOfNorthAmerica(country);
            // The formatter is rebuilt with the new country code and the last units read by
            // onSettingChanged.
            currentCountry = p_currentCountry;
            //noinspection ConstantConditions
            formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceUnits,
                    p_currentCountry.getCountryCode());
            if (Log.verboseEnabled) {
                new StringBuilder().append("Country code: ").append(country).append(" formatter set to: ")
                        .append(formatterType.name());
            }
        }
    }

    /**
     * Returns an empty string when no via location matches the instruction's coordinate. It throws
     * IllegalArgumentException for a null or non-ARRIVAL_WAYPOINT instruction.
     */
    protected final String getWaypointDisplayName(Instruction arrivalWaypointInstruction) {
        Location2 waypointLocation = findWaypointLocation(arrivalWaypointInstruction);
        return waypointLocation != null
                ? AddressFormattingUtil.formatOneLineDisplayName(waypointLocation)
                : "";
    }

    /**
     * Returns null, not an empty list, when no via location matches.
     */
    protected final List<String> getWaypointAddressLines(Instruction arrivalWaypointInstruction) {
        Location2 waypointLocation = findWaypointLocation(arrivalWaypointInstruction);
        return waypointLocation != null
                ? AddressFormattingUtil.formatTwoLineAddressWithoutCountry(context, waypointLocation)
                : null;
    }

    /**
     * Scans the current plan's via locations in order and returns the first one whose coordinate
     * equals the instruction's coordinate exactly, or null.
     */
    private Location2 findWaypointLocation(Instruction waypointArrivalInstruction) {
        if (waypointArrivalInstruction == null || !Instruction.Type.ARRIVAL_WAYPOINT.equals(waypointArrivalInstruction.getType())) {
            throw new IllegalArgumentException("Try to determine waypoint location with a " +
                    (waypointArrivalInstruction == null ? "null" : "non-arrival-waypoint") + " instruction");
        }
        Wgs84Coordinate waypointLocationCoordinate = waypointArrivalInstruction.getCoordinate();

        Location2 waypointLocation = null;
        // Returns null when the planning task has no current plan; in that case there is nothing
        // to release.
        RoutePlan currentRoutePlan = this.routePlanningTask.getCurrentPlan();
        if (currentRoutePlan != null) {
            for (Location2 candidateWaypoint : currentRoutePlan.getViaLocations()) {
                if (candidateWaypoint.getCoordinate().equals(waypointLocationCoordinate)) {
                    waypointLocation = candidateWaypoint;
                    break;
                }
            }
            // The plan is released whether or not a match was found, and the match is returned
            // after the release.
            currentRoutePlan.release();
        }

        return waypointLocation;
    }

    /**
     * Returns an empty string when the plan's end location does not match. It throws
     * IllegalArgumentException for a null or non-ARRIVAL instruction.
     */
    protected final String getDestinationDisplayName(Instruction arrivalInstruction) {
        Location2 destinationLocation = findDestinationLocation(arrivalInstruction);
        return destinationLocation != null
                ? AddressFormattingUtil.formatOneLineDisplayName(destinationLocation)
                : "";
    }

    protected final List<String> getDestinationAddressLines(Instruction arrivalInstruction) {
        Location2 destinationLocation = findDestinationLocation(arrivalInstruction);
        return destinationLocation != null
                ? AddressFormattingUtil.formatTwoLineAddressWithoutCountry(context, destinationLocation)
                : null;
    }

    /**
     * Only the plan's end location is compared, so the result is that location if its coordinate
     * equals the instruction's coordinate, and null otherwise.
     */
    private Location2 findDestinationLocation(Instruction arrivalInstruction) {
        if (arrivalInstruction == null || !Instruction.Type.ARRIVAL.equals(arrivalInstruction.getType())) {
            throw new IllegalArgumentException("Try to determine destination location with a " +
                    (arrivalInstruction == null ? "null" : "non-arrival") + " instruction");
        }
        Wgs84Coordinate destinationLocationCoordinate = arrivalInstruction.getCoordinate();
        Location2 destinationLocation = null;
        RoutePlan currentRoutePlan = this.routePlanningTask.getCurrentPlan();
        if (currentRoutePlan != null) {
            Location2 candidateDestination = currentRoutePlan.getEndLocation();
            if (candidateDestination != null && candidateDestination.getCoordinate().equals(destinationLocationCoordinate)) {
                destinationLocation = candidateDestination;
            }
            currentRoutePlan.release();
        }
        return destinationLocation;
    }
}
