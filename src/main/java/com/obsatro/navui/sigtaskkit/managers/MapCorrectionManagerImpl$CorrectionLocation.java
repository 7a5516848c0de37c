/*
 * Tracks one location in a correction session: it gathers the speed limit and turn restriction
 * availability answers, then caches selections and hands each to a waiting client. It starts in
 * AVAILABILITY. onSpeedLimitSelection and onTurnRestrictionCorrectionAvailable each mark their
 * answer, in either order, and the second of them moves it to COMPLETE and reports the collected
 * correction types to availabilityListener. Speed limit and turn restriction selections reach
 * their clients only in COMPLETE, while street and driving direction selections are forwarded in
 * any state. Each of the four selection callbacks clears its client after forwarding, so one
 * registration answers one request.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class MapCorrectionManagerImpl$CorrectionLocation implements
        MapCorrectionManager$StreetNameSelectionListener,
        MapCorrectionManager$SpeedLimitSelectionListener,
        MapCorrectionManager$DrivingDirectionSelectionListener,
        MapCorrectionManager$TurnRestrictionAvailabilityListener,
        MapCorrectionManager$TurnRestrictionSelectionListener {

    /**
     * Correction types offered at this location, added only during the AVAILABILITY phase and
     * handed to availabilityListener; as an EnumSet, adding a type twice keeps one entry.
     */
    private final EnumSet<MapCorrectionTask.CorrectionType> correctionTypes = EnumSet.noneOf(MapCorrectionTask.CorrectionType.class);

    /**
     * Captured when the location is created; TRUCK and BUS leave SPEED_LIMIT out of
     * correctionTypes.
     */
    private final VehicleProfileTask$VehicleProfile$VehicleType vehicleType;

    private final MapCorrectionTask.MapCorrectionAvailabilityListener availabilityListener;

    private final Location2 location;

    /**
     * Moves from AVAILABILITY to COMPLETE once both availability answers are in, and nothing here
     * sets it back.
     */
    private MapCorrectionManagerImpl$CorrectionLocation$State state = MapCorrectionManagerImpl$CorrectionLocation$State.AVAILABILITY;

    /**
     * One-shot clients set by the manager; each is cleared after its selection is forwarded, so a
     * later result reaches no one until a client is set again.
     */
    private MapCorrectionManager$StreetNameSelectionListener streetNameClient;

    private MapCorrectionManager$SpeedLimitSelectionListener speedLimitClient;

    private MapCorrectionManager$DrivingDirectionSelectionListener drivingDirectionClient;

    private MapCorrectionManager$TurnRestrictionSelectionListener turnRestrictionClient;

    /**
     * Cached results; the manager's select methods return these directly when non-null instead of
     * asking internals again.
     */
    private MapCorrectionManager$StreetSelection streetSelection;

    private MapCorrectionManager$SpeedLimitSelection speedLimitSelection;

    private MapCorrectionManager$DrivingDirectionSelection drivingDirectionSelection;

    private MapCorrectionTask.Intersection intersectionSelection;

    /**
     * True once the speed limit answer has arrived, valid or not; together with
     * turnRestrictionAvailable it decides when to switch to COMPLETE.
     */
    private boolean speedLimitAvailable;

    private boolean turnRestrictionAvailable;

    public MapCorrectionManagerImpl$CorrectionLocation(final Location2 location, final VehicleProfileTask$VehicleProfile$VehicleType vehicleType,
            final MapCorrectionTask.MapCorrectionAvailabilityListener availabilityListener) {
        // The stored copy is what getLocation returns, what session lookups compare against, and
        // what release() frees.
        this.location = location.copy();
        this.availabilityListener = availabilityListener;
        this.vehicleType = vehicleType;
    }

    public final void setDrivingDirectionClient(final MapCorrectionManager$DrivingDirectionSelectionListener client) {
        this.drivingDirectionClient = client;
    }

    public final void release() {
        location.release();
    }

    @Override
    public final void onStreetSelection(final MapCorrectionManager$StreetSelection selection) {
        // Cached before forwarding so a later selectStreetNameCorrection call answers from the
        // cache.
        streetSelection = selection;
        if (streetNameClient != null) {
            streetNameClient.onStreetSelection(streetSelection);
            streetNameClient = null;
        }
    }

    public final Location2 getLocation() {
        return location;
    }

    public final MapCorrectionManager$StreetSelection getStreetSelection() {
        return streetSelection;
    }

    public final MapCorrectionManager$SpeedLimitSelection getSpeedLimitSelection() {
        return speedLimitSelection;
    }

    public final MapCorrectionManager$DrivingDirectionSelection getDrivingDirectionSelection() {
        return drivingDirectionSelection;
    }

    public final MapCorrectionTask.Intersection getIntersectionSelection() {
        return intersectionSelection;
    }

    /**
     * Reports only in COMPLETE; country and speed limit default to COUNTRY_UNKNOWN and -1 unless a
     * valid speed limit selection exists, so a null or invalid selection yields (types,
     * COUNTRY_UNKNOWN, -1).
     */
    private void notifyClientIfComplete() {
        if (state == MapCorrectionManagerImpl$CorrectionLocation$State.COMPLETE) {
            ISO3166Map.CountryId callBackCountryId = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
            int callBackSpeedLimit = -1;
            if (speedLimitSelection != null && speedLimitSelection.isValid()) {
                callBackCountryId = speedLimitSelection.getCountry();
                callBackSpeedLimit = speedLimitSelection.getSpeedLimit();
            }
            availabilityListener.onMapCorrectionSession(correctionTypes, callBackCountryId, callBackSpeedLimit);
        }
    }

    public final void setStreetNameSelectionClient(final MapCorrectionManager$StreetNameSelectionListener client) {
        this.streetNameClient = client;
    }

    public final void setSpeedLimitClient(final MapCorrectionManager$SpeedLimitSelectionListener client) {
        this.speedLimitClient = client;
    }

    public final void setTurnRestrictionClient(final MapCorrectionManager$TurnRestrictionSelectionListener client) {
        this.turnRestrictionClient = client;
    }

    @Override
    public final void onSpeedLimitSelection(final MapCorrectionManager$SpeedLimitSelection selection,
            final BoundingBox callBackBoundingBox, final Wgs84Coordinate callBackCoordinate) {
        // Stored in both states, so the cache holds the latest answer even when no client is
        // waiting.
        speedLimitSelection = selection;
        switch (state) {
        case AVAILABILITY:
            // A valid selection opens street, speed limit and driving direction corrections, but
            // for a TRUCK that gives only STREET and DRIVING_DIRECTION; an invalid or null
            // selection adds nothing here.
            if (speedLimitSelection != null && speedLimitSelection.isValid()) {
                correctionTypes.add(MapCorrectionTask.CorrectionType.STREET);
                if (vehicleType != VehicleProfileTask$VehicleProfile$VehicleType.TRUCK
                        && vehicleType != VehicleProfileTask$VehicleProfile$VehicleType.BUS) {
                    correctionTypes.add(MapCorrectionTask.CorrectionType.SPEED_LIMIT);
                }
                correctionTypes.add(MapCorrectionTask.CorrectionType.DRIVING_DIRECTION);
            }
            // Set even for an invalid selection, because it records that the answer arrived, not
            // that a limit exists.
            speedLimitAvailable = true;
            // Availability is complete once both the speed limit and turn restriction checks have answered
            if (turnRestrictionAvailable) {
                state = MapCorrectionManagerImpl$CorrectionLocation$State.COMPLETE;
            }
            notifyClientIfComplete();
            break;
        case COMPLETE:
            // In COMPLETE a repeated speed limit request is answered to its waiting client, which
            // is then cleared.
            if (speedLimitClient != null) {
                speedLimitClient.onSpeedLimitSelection(selection, callBackBoundingBox, callBackCoordinate);
                setSpeedLimitClient(null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDrivingDirectionSelection(final MapCorrectionManager$DrivingDirectionSelection selection) {
        drivingDirectionSelection = selection;
        if (drivingDirectionClient != null) {
            drivingDirectionClient.onDrivingDirectionSelection(selection);
            drivingDirectionClient = null;
        }
    }

    @Override
    public final void onTurnRestrictionCorrectionAvailable(final boolean available) {
        // Mirrors the speed limit branch: if the turn restriction answer comes first,
        // available=true adds TURN_RESTRICTION and the state stays AVAILABILITY; the later speed
        // limit answer then completes and reports.
        if (available) {
            correctionTypes.add(MapCorrectionTask.CorrectionType.TURN_RESTRICTION);
        }
        turnRestrictionAvailable = true;
        if (speedLimitAvailable) {
            state = MapCorrectionManagerImpl$CorrectionLocation$State.COMPLETE;
        }
        notifyClientIfComplete();
    }

    @Override
    public final void onTurnRestrictionSelection(final MapCorrectionTask.Intersection intersection) {
        // Cached in any state but forwarded only once availability is COMPLETE; otherwise the
        // waiting client is kept and the state is logged.
        intersectionSelection = intersection;
        switch (state) {
        case COMPLETE:
            if (turnRestrictionClient != null) {
                turnRestrictionClient.onTurnRestrictionSelection(intersection);
                turnRestrictionClient = null;
            }
            break;
        default:
            if (Log.errorEnabled) { new StringBuilder("Received onturnRestrictionSelection() in invalid state: ").append(state); }
            break;
        }
    }

    @Override
    public final void onEntryRoadSelected(final MapCorrectionTask.Intersection.EntryRoad entryRoad) {
        // Relies on turnRestrictionClient being set, as selectEntryRoadAt does before asking for
        // turns; unlike the selection callbacks it does not clear the client, so several entry
        // road picks reach the same listener.
        turnRestrictionClient.onEntryRoadSelected(entryRoad);
    }
}
