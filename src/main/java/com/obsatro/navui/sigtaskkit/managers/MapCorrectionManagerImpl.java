/*
 * Runs map correction sessions on top of MapCorrectionInternals. startSession and endSession count
 * open sessions, so the internals session starts with the first and ends with the last.
 * determineAvailableCorrections adds a CorrectionLocation to the session and fires the two
 * availability requests, whose answers arrive on that location. Each select method answers from
 * the location's cached selection when present; otherwise it registers a one-shot client and asks
 * internals. Each apply method sends the cached selection to internals; for speed limit and
 * driving direction, when none is cached yet, it waits for the next one. Every method casts the
 * session to SigMapCorrectionSession and the location to SigLocation2.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.MapCorrectionInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

public class MapCorrectionManagerImpl extends TaskKitManagerBase implements MapCorrectionManager {

    /**
     * Shared by all instances; the static block declares its dependencies before any constructor
     * resolves them.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(
            MapCorrectionManager.class, MapCorrectionManagerImpl.class);

    /**
     * Package-private so the nested types can reach them: SigIntersection uses internals,
     * SigEntryRoad uses locationInfoManager and the session uses vehicleProfileManager.
     */
    final MapCorrectionInternals internals;

    private final SystemSettings settings;

    final LocationInfoManager locationInfoManager;

    final VehicleProfileManager vehicleProfileManager;

    /**
     * Its size decides when the internals session starts and ends; copy-on-write lists allow reads
     * while the list is being changed.
     */
    private final List<MapCorrectionManager$MapCorrectionSession> sessions = new CopyOnWriteArrayList<MapCorrectionManager$MapCorrectionSession>();

    static {
        dependencyAccess.addInternalDependency(MapCorrectionInternals.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addManagerDependency(VehicleProfileManager.class);
    }

    /**
     * Dependencies are resolved through dependencyAccess, so each must have been registered in the
     * static block.
     */
    public MapCorrectionManagerImpl(final SigTaskContext context, final TaskKitManager$InitializationObserver observer) {
        super(context, observer);

        internals = dependencyAccess.getInternal(context, MapCorrectionInternals.class);
        locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        vehicleProfileManager = dependencyAccess.getManager(context, VehicleProfileManager.class);
        settings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
    }

    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    protected final void onInitialize() {
        // There is no setup of its own, so initialization completes at once; onMapActivated does
        // the same.
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
    }

    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    @Override
    public void determineAvailableCorrections(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionTask.MapCorrectionAvailabilityListener availabilityListener) {
        // A fresh CorrectionLocation is added per call, and getCorrectionLocation later returns
        // the newest one for an equal location.
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.addCorrectionLocation(location, availabilityListener);

        final SigLocation2 sigLocation = (SigLocation2)location;
        if (Log.infoEnabled) { new StringBuilder("selectStreetSpeedLimitCorrection(").append(sigLocation.getHandle()).append(")"); }

        // This answer also becomes the cached speed limit selection, so a later
        // selectSpeedLimitCorrection is normally served from cache.
        internals.selectStreetSpeedLimitCorrection(sigLocation, correctionLocation);
        if (Log.infoEnabled) { new StringBuilder("checkTurnRestrictionAvailability(").append(sigLocation.getHandle()).append(")"); }

        // Either request may answer first; availabilityListener is called only after both have.
        internals.checkTurnRestrictionAvailability(sigLocation, correctionLocation);
    }

    @Override
    public void selectStreetNameCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionManager$StreetNameSelectionListener streetNameSelectionListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // Three outcomes: no location means the listener gets null at once, a cached selection is
        // returned at once, and otherwise internals are asked and the listener waits.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        MapCorrectionManager$StreetSelection streetSelection = null;
        if (correctionLocation != null) {

            streetSelection = correctionLocation.getStreetSelection();
            if (streetSelection == null) {
                // The client is registered before the request so an immediate answer still finds
                // it.
                correctionLocation.setStreetNameSelectionClient(streetNameSelectionListener);

                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("selectStreetNameCorrection(").append(sigLocation.getHandle()).append(")"); }

                internals.selectStreetNameCorrection(sigLocation, correctionLocation);
                return;
            }
        }

        // Reached with null when the location is unknown, or with the cached selection.
        streetNameSelectionListener.onStreetSelection(streetSelection);
    }

    @Override
    public void selectSpeedLimitCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionManager$SpeedLimitSelectionListener speedLimitSelectionListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // The same pattern as street names, except that the waiting client is only called back if
        // the answer arrives after the location reached COMPLETE.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        MapCorrectionManager$SpeedLimitSelection speedLimitSelection = null;
        Wgs84CoordinateWithHeading callBackCoordinate = null;
        BoundingBox boundingBox = null;
        if (correctionLocation != null) {
            speedLimitSelection = correctionLocation.getSpeedLimitSelection();
            if (speedLimitSelection == null) {
                correctionLocation.setSpeedLimitClient(speedLimitSelectionListener);

                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) {
                    new StringBuilder("selectStreetSpeedLimitCorrection(").append(sigLocation.getHandle()).append(")");
                }

                internals.selectStreetSpeedLimitCorrection(sigLocation, correctionLocation);
                return;
            }
            else {
                // The cached selection supplies the bounding box and midpoint that the callback
                // signature expects.
                boundingBox = speedLimitSelection.getBoundingBox();
                callBackCoordinate = speedLimitSelection.getMidPoint();
            }
        }
        // An unknown location gives the listener three nulls.
        speedLimitSelectionListener.onSpeedLimitSelection(speedLimitSelection, boundingBox, callBackCoordinate);
    }

    @Override
    public void selectDrivingDirectionCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionManager$DrivingDirectionSelectionListener drivingDirectionSelectionListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // The same cache-or-request pattern; driving direction answers are forwarded in any
        // availability state.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        MapCorrectionManager$DrivingDirectionSelection drivingDirectionSelection = null;
        if (correctionLocation != null) {
            drivingDirectionSelection = correctionLocation.getDrivingDirectionSelection();
            if (drivingDirectionSelection == null) {

                correctionLocation.setDrivingDirectionClient(drivingDirectionSelectionListener);

                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("selectDrivingDirectionCorrection(").append(sigLocation.getHandle()).append(")"); }

                internals.selectDrivingDirectionCorrection(sigLocation, correctionLocation);
                return;
            }
        }

        drivingDirectionSelectionListener.onDrivingDirectionSelection(drivingDirectionSelection);
    }

    @Override
    public void selectTurnRestrictionCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionManager$TurnRestrictionSelectionListener turnRestrictionSelectionListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // The turn restriction answer is a SigIntersection that must be populated before the
        // listener sees it.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        MapCorrectionTask.Intersection intersectionSelection = null;
        if (correctionLocation != null) {
            intersectionSelection = correctionLocation.getIntersectionSelection();
            if (intersectionSelection == null) {

                correctionLocation.setTurnRestrictionClient(turnRestrictionSelectionListener);

                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("selectTurnRestrictionCorrection(").append(sigLocation.getHandle()).append(")"); }

                // The correction location is the intersection's client, so a finished intersection
                // is cached there and then forwarded to the listener, or null on failure.
                final MapCorrectionManagerImpl$SigIntersection intersection = new MapCorrectionManagerImpl$SigIntersection(this, correctionLocation);
                internals.populateIntersection(sigLocation, intersection);
                return;
            }
        }

        turnRestrictionSelectionListener.onTurnRestrictionSelection(intersectionSelection);
    }

    @Override
    public void selectEntryRoadAt(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final Wgs84Coordinate coordinate, final MapCorrectionManager$TurnRestrictionSelectionListener turnRestrictionSelectionListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // Acts only when an intersection is already cached; otherwise the listener is never
        // called.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        if (correctionLocation != null) {
            final MapCorrectionTask.Intersection intersectionSelection = correctionLocation.getIntersectionSelection();
            if (intersectionSelection != null) {
                correctionLocation.setTurnRestrictionClient(turnRestrictionSelectionListener);

                final MapCorrectionManagerImpl$SigIntersection sigIntersection = (MapCorrectionManagerImpl$SigIntersection)intersectionSelection;
                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("getTurnsOnIntersectionByCoordinates(").append(sigLocation.getHandle()).append(")"); }

                // The intersection is both the query target and the listener; its
                // onEntryRoadSelected maps the id to a road and passes it through the correction
                // location to this listener.
                internals.getTurnsOnIntersectionByCoordinates(sigIntersection, coordinate, sigIntersection);
            }
        }
    }

    @Override
    public void applyStreetNameCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final String replacementName, final MapCorrectionManager$CorrectionResponseListener correctionResponseListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        // Sends whatever street selection is cached, which is null if none has arrived yet.
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        if (correctionLocation != null) {
            final MapCorrectionManager$StreetSelection streetSelection = correctionLocation.getStreetSelection();
            if (Log.infoEnabled) { new StringBuilder("applyStreetCorrection(")
                    .append(((SigLocation2)correctionLocation.getLocation()).getHandle())
                    .append(",").append(replacementName).append(")"); }
            internals.applyStreetCorrection(streetSelection, replacementName, correctionResponseListener);
        }
        else {
            // An unknown location fails the correction immediately.
            correctionResponseListener.onCorrectionFailed();
        }
    }

    @Override
    public void applySpeedLimitCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final int speedLimit, final MapCorrectionManager$CorrectionResponseListener correctionResponseListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        if (correctionLocation != null) {
            final MapCorrectionManager$SpeedLimitSelection speedLimitSelection = correctionLocation.getSpeedLimitSelection();
            // No selection yet: this issues no request itself and instead replaces the speed limit
            // client with one that applies the correction when the next selection is delivered in
            // COMPLETE.
            if (speedLimitSelection == null) {
                // Apply the correction once the selection has arrived
                correctionLocation.setSpeedLimitClient(new MapCorrectionManager$SpeedLimitSelectionListener() {

                    @Override
                    public void onSpeedLimitSelection(final MapCorrectionManager$SpeedLimitSelection selection, final BoundingBox boundingBox,
                            final Wgs84Coordinate callBackCoordinate) {

                        final SigLocation2 sigLocation = (SigLocation2)location;
                        if (Log.infoEnabled) { new StringBuilder("applySpeedLimitCorrection(")
                                .append(sigLocation.getHandle()).append(",").append(speedLimit).append(")"); }

                        // Uses the selection delivered to the callback, not a cached one.
                        internals.applySpeedLimitCorrection(selection, speedLimit, correctionResponseListener);
                    }
                });
            }
            else {
                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("applySpeedLimitCorrection(")
                        .append(sigLocation.getHandle()).append(",").append(speedLimit).append(")"); }

                internals.applySpeedLimitCorrection(speedLimitSelection, speedLimit, correctionResponseListener);
            }
        }
        else {
            correctionResponseListener.onCorrectionFailed();
        }
    }

    @Override
    public void applyDrivingDirectionCorrection(final Location2 location, final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionTask.DrivingDirection drivingDirection, final MapCorrectionManager$CorrectionResponseListener correctionResponseListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        if (correctionLocation != null) {
            final MapCorrectionManager$DrivingDirectionSelection drivingDirectionSelection = correctionLocation.getDrivingDirectionSelection();
            // No selection yet: the driving direction client is replaced with one that applies the
            // correction on the next selection; no request is issued here.
            if (drivingDirectionSelection == null) {
                // Apply the correction once the selection has arrived
                correctionLocation.setDrivingDirectionClient(new MapCorrectionManager$DrivingDirectionSelectionListener() {

                    @Override
                    public void onDrivingDirectionSelection(final MapCorrectionManager$DrivingDirectionSelection selection) {
                        final SigLocation2 sigLocation = (SigLocation2)location;
                        if (Log.infoEnabled) { new StringBuilder("applyDrivingDirectionCorrection(")
                                .append(sigLocation.getHandle()).append(",").append(drivingDirection).append(")"); }

                        internals.applyDrivingDirectionCorrection(selection, drivingDirection, correctionResponseListener);
                    }
                });
            }
            else {
                final SigLocation2 sigLocation = (SigLocation2)location;
                if (Log.infoEnabled) { new StringBuilder("applyDrivingDirectionCorrection(")
                        .append(sigLocation.getHandle()).append(",").append(drivingDirection).append(")"); }

                internals.applyDrivingDirectionCorrection(drivingDirectionSelection, drivingDirection,
                        correctionResponseListener);
            }
        }
        else {
            correctionResponseListener.onCorrectionFailed();
        }
    }

    @Override
    public void applyTurnRestrictionCorrection(final Location2 location,final MapCorrectionManager$MapCorrectionSession mapCorrectionSession,
            final MapCorrectionTask.Intersection.EntryRoad entryRoad, final MapCorrectionManager$CorrectionResponseListener correctionResponseListener) {
        final MapCorrectionManagerImpl$SigMapCorrectionSession sigSession  = (MapCorrectionManagerImpl$SigMapCorrectionSession)mapCorrectionSession;
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = sigSession.getCorrectionLocation(location);
        // Requires a cached intersection; the edited turn restrictions travel with the entry road
        // to internals.
        if (correctionLocation != null && correctionLocation.getIntersectionSelection() != null) {
            final SigLocation2 sigLocation = (SigLocation2)location;
            if (Log.infoEnabled) { new StringBuilder("applyTurnRestrictionCorrection(")
                    .append(sigLocation.getHandle()).append(",").append(entryRoad).append(")"); }

            // The entry road must be a SigEntryRoad from this manager's intersection, otherwise
            // the cast throws.
            internals.applyTurnRestrictionCorrection((MapCorrectionManagerImpl$SigEntryRoad)entryRoad, correctionResponseListener);
        }
        else {
            correctionResponseListener.onCorrectionFailed();
        }
    }

    @Override
    public void startSession(MapCorrectionManager.MapCorrectionSessionListener sessionListener) {
        // Only the first open session starts the internals session.
        if (sessions.isEmpty()) {
            internals.startSession();
        }
        MapCorrectionManagerImpl$SigMapCorrectionSession session = new MapCorrectionManagerImpl$SigMapCorrectionSession(this);
        sessions.add(session);
        // The listener receives the session synchronously, before startSession returns.
        sessionListener.onMapCorrectionSession(session);
    }

    @Override
    public void endSession(MapCorrectionManager$MapCorrectionSession mapCorrectionSession) {
        // Removal happens before the emptiness check, so ending the last session ends the
        // internals session.
        sessions.remove(mapCorrectionSession);
        ((MapCorrectionManagerImpl$SigMapCorrectionSession) mapCorrectionSession).release();
        if (sessions.isEmpty()) {
            internals.endSession();
        }
    }
}
