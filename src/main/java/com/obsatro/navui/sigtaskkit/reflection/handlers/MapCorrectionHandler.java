/*
 * Bridges map-correction requests to a reflection peer and routes the peer's asynchronous answers
 * back to listeners. Each selection or correction request takes a fresh request id, stores a
 * listener or target object in the callbacks registry under that id, and then calls a peer method;
 * most requests do this under lock and only when hasPeer() is true. The peer answers through the
 * iMapErrorReportMale methods. These look up the stored object by request id and expected type,
 * convert the reflection structures into the Sig* selection classes and invoke the listener. Every
 * outgoing peer call rethrows a ReflectionException as TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapCorrectionInternals;
import com.obsatro.navui.sigtaskkit.internals.MapCorrectionInternals$TurnsByCoordinateListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$ControlPoint;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$CorrectionResponseListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetNameSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$TurnRestrictionAvailabilityListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl$SigEntryRoad;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl$SigIntersection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl$SigTurn;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportControlPoint;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportDisplayPoint;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportDrivingDirectionDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportEntryRoad;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportIntersectionDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportLocalizedStreetName;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportSearchLocation;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportStreetNameDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportTurn;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportTurnDescriptor;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportWGS84CoordinatePair;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReportFemale;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReportFemaleProxy;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReportMale;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

/**
 * Converter between the iMapErrorReport reflection interface and the map correction internals.
 */
public class MapCorrectionHandler extends ReflectionInterface<iMapErrorReportFemale> implements //
    MapCorrectionInternals, iMapErrorReportMale {

    /**
     * Pending callbacks, keyed by request id, shared by every request and answer method here.
     * Answer methods look an entry up with removeRequestCallback by request id and expected
     * listener type. A null result means no matching callback, and the answer is then dropped.
     */
    public CallbacksRegistry callbacks = new CallbacksRegistry();

    /**
     * Constructs a new instance of {@link MapCorrectionHandler}.
     * @param framework ReflectionFramework instance to create the peer for.
     */
    public MapCorrectionHandler(final ReflectionFramework framework) {
        // Registers as the male peer with interface number 171; getHandlerInterfaceRequirement
        // reports the same number.
        super(framework, ReflectionInterface$PeerType.EMale, 171, iMapErrorReportFemale.class,
            iMapErrorReportFemaleProxy.class);
    }

    /**
     * Returns the interface requirement of this handler.
     * @return The interface details of the Map Correction interface.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(171, 0);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void AdjustedSelection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails selectionDetails) {
        // Adjusted selections are not handled.
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void ReportResult(final int requestId, final short result) {
        if (Log.infoEnabled) {
            new StringBuilder("ReportResult(").append(requestId).append(",").append(result)
                .append(")");
        }
        // Answers the apply*Correction calls, each of which registers a
        // CorrectionResponseListener. A result of 0 reports success and any other value, for
        // example 1, reports failure. When no listener of that type is stored under requestId, the
        // answer is ignored.
        MapCorrectionManager$CorrectionResponseListener callback = callbacks.removeRequestCallback(requestId,
            MapCorrectionManager$CorrectionResponseListener.class);
        if (callback != null) {
            if (result == 0) {
                callback.onCorrectionSuccess();
            } else {
                callback.onCorrectionFailed();
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void DrivingDirectionSelection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportDrivingDirectionDetails selectionDetails) {
        // Looks up the listener stored by selectDrivingDirectionCorrection; an answer whose
        // request id has no DrivingDirectionSelectionListener is dropped.
        MapCorrectionManager$DrivingDirectionSelectionListener callback = callbacks.removeRequestCallback(requestId,
            MapCorrectionManager$DrivingDirectionSelectionListener.class);
        if (callback != null) {
            if (result == 0) {
                final MapCorrectionHandler$SigDrivingDirectionSelection response =
                    new MapCorrectionHandler$SigDrivingDirectionSelection(
                        selectionDetails.selectionId);
                // The peer gives the corners as north-east and south-west latitude and longitude
                // in micro-degrees. They are passed in this order: NE latitude, NE longitude, SW
                // latitude, SW longitude.
                BoundingBox boundingBox = new BoundingBox(
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.longitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.longitudeMicroDegrees);
                response.setBoundingBox(boundingBox);
                // currentDirection is the peer's raw code, and setDirection decodes it, so the
                // listener sees an enum rather than a number.
                response.setDirection(selectionDetails.currentDirection);
                // Both display points go through toHeading, which keeps the micro-degree
                // coordinates and uses the display angle as the heading.
                response.setToPoint(toHeading(selectionDetails.toPoint));
                response.setFromPoint(toHeading(selectionDetails.fromPoint));
                if (Log.infoEnabled) {
                    new StringBuilder("DrivingDirectionSelection(").append(requestId).append(", (")
                        .append(boundingBox.getBottomLeft()).append(",").append(boundingBox.getTopRight())
                        .append("), ").append(response.getDrivingDirection()).append(")");
                }
                callback.onDrivingDirectionSelection(response);
            } else {
                // On any non-zero result the listener is still called, with a selection whose id
                // is -1. Its isValid() is therefore false, and its bounding box, points and
                // direction are all null.
                callback.onDrivingDirectionSelection(new MapCorrectionHandler$SigDrivingDirectionSelection(
                    -1));
            }
        }
    }

    @Override
    public void checkTurnRestrictionAvailability(final SigLocation2 location,
        final MapCorrectionManager$TurnRestrictionAvailabilityListener listener) {
        // The request id is drawn before the lock is taken. When no peer is attached, nothing is
        // registered or sent, so the listener is never called.
        int requestId = (int) getNewRequestId();
        iMapErrorReport$TiMapErrorReportSearchLocation searchLocation;
        // The location reaches the peer only through its handle.
        searchLocation = iMapErrorReport$TiMapErrorReportSearchLocation
            .EiMapErrorReportSearchTypeLocationHandle(location.getHandle());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The listener is registered before the peer call, so an answer delivered
                    // during or right after the call can find it. This method and
                    // populateIntersection send the same SelectIntersectionForTurnRestrictions
                    // request, and IntersectionSelection tells them apart by the type of the
                    // stored object.
                    callbacks.putRequestCallback(requestId, listener, listener);
                    if (Log.infoEnabled) {
                        new StringBuilder("SelectIntersectionForTurnRestrictions(").append(requestId)
                            .append(",").append(location.getHandle()).append(")");
                    }
                    peer.SelectIntersectionForTurnRestrictions(requestId, searchLocation);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void populateIntersection(final SigLocation2 location,
        final MapCorrectionManagerImpl$SigIntersection intersection) {

        // Sends the same peer request as checkTurnRestrictionAvailability but registers the
        // intersection itself. IntersectionSelection then fills it with an id, a bounding box and
        // entry roads instead of only reporting availability.
        int requestId = (int) getNewRequestId();

        iMapErrorReport$TiMapErrorReportSearchLocation searchLocation;

        searchLocation = iMapErrorReport$TiMapErrorReportSearchLocation
            .EiMapErrorReportSearchTypeLocationHandle(location.getHandle());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, intersection, intersection);
                    if (Log.infoEnabled) {
                        new StringBuilder("SelectIntersectionForTurnRestrictions(").append(requestId)
                            .append(",").append(location.getHandle()).append(")");
                    }
                    peer.SelectIntersectionForTurnRestrictions(requestId, searchLocation);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void IntersectionSelection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportIntersectionDetails intersectionDetails) {
        if (Log.entryEnabled) {
            new StringBuilder("IntersectionSelection(), requestId: ").append(requestId)
                .append(", status: ").append(result);
        }

        // Both lookups use the same request id. When an availability listener is found it takes
        // precedence, and the method returns before the intersection branch.
        MapCorrectionManagerImpl$SigIntersection intersection = callbacks.removeRequestCallback(requestId,
            MapCorrectionManagerImpl$SigIntersection.class);

        MapCorrectionManager$TurnRestrictionAvailabilityListener availabilityListener =
            callbacks.removeRequestCallback(requestId, MapCorrectionManager$TurnRestrictionAvailabilityListener.class);
        if (availabilityListener != null) {
            // Availability only reflects whether the peer found an intersection: result 0 gives
            // true and anything else gives false. The intersection details are not read on this
            // path.
            availabilityListener.onTurnRestrictionCorrectionAvailable(0 == result);
            return;
        }

        if (intersection != null) {
            if (0 == result) {
                // The peer's selection id becomes the intersection id.
                // populateEntryRoadsForIntersection and applyTurnRestrictionCorrection later send
                // this id back to the peer.
                intersection.setId(intersectionDetails.selectionId);
                intersection.setBoundingBox(new BoundingBox(
                    intersectionDetails.boundingBoxDetails.boundingBox.northEastCorner.latitudeMicroDegrees,
                    intersectionDetails.boundingBoxDetails.boundingBox.northEastCorner.longitudeMicroDegrees,
                    intersectionDetails.boundingBoxDetails.boundingBox.southWestCorner.latitudeMicroDegrees,
                    intersectionDetails.boundingBoxDetails.boundingBox.southWestCorner.longitudeMicroDegrees));

                // Each entry road keeps the peer's id, its display point and its entry angle.
                // Turns are not added here; populateEntryRoadsForIntersection requests them road
                // by road.
                for (int i = 0; i < intersectionDetails.entryRoads.length; ++i) {
                    iMapErrorReport$TiMapErrorReportEntryRoad entryRoadDetails =
                        intersectionDetails.entryRoads[i];
                    intersection.addEntryRoad(entryRoadDetails.id,
                        toHeading(entryRoadDetails.displayPoint),
                        entryRoadDetails.intersectionEntryAngle);
                }
                // Completion receives the intersection itself on success and null on a non-zero
                // result, so a null argument signals failure.
                intersection.onPopulateIntersectionComplete(intersection);
            } else {
                intersection.onPopulateIntersectionComplete(null);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void MaxLegalSpeedSelection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails selectionDetails) {
        // Answer to selectStreetSpeedLimitCorrection. An answer with no
        // SpeedLimitSelectionListener under requestId is dropped.
        MapCorrectionManager$SpeedLimitSelectionListener callback =
            callbacks.removeRequestCallback(requestId, MapCorrectionManager$SpeedLimitSelectionListener.class);
        if (callback != null) {
            if (result == 0) {
                final MapCorrectionHandler$SigSpeedLimitSelection response =
                    new MapCorrectionHandler$SigSpeedLimitSelection(selectionDetails.selectionId);
                BoundingBox boundingBox = new BoundingBox(
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.longitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.longitudeMicroDegrees);
                response.setBoundingBox(boundingBox);
                // A missing current speed becomes -1, which setSpeedLimit stores unchanged. A
                // negative value such as -5 would also be stored as -1.
                Integer currentSpeedLimit =
                    selectionDetails.currentMaxLegalSpeed == null ? -1
                        : selectionDetails.currentMaxLegalSpeed;
                response.setSpeedLimit(currentSpeedLimit.intValue());
                // The midpoint comes from the bounding-box details rather than from the corners,
                // and its angle becomes the heading.
                response.setMidPoint(
                    selectionDetails.boundingBoxDetails.midPoint.coordinates.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.midPoint.coordinates.longitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.midPoint.angle);

                List<MapCorrectionManager$ControlPoint> controlPoints = new ArrayList<MapCorrectionManager$ControlPoint>();
                // Control points are copied into SigControlPoint objects that keep the peer ids.
                // setControlPoints appends to the list, so calling it twice on one response would
                // duplicate the points.
                for (final iMapErrorReport$TiMapErrorReportControlPoint t : selectionDetails.controlPoints) {
                    controlPoints.add(new MapCorrectionHandler$SigControlPoint(t.id,
                        new Wgs84CoordinateImpl(t.coordinates.latitudeMicroDegrees,
                            t.coordinates.longitudeMicroDegrees)));
                }
                response.setControlPoints(controlPoints);

                // The peer's countryCode is turned into a CountryId through ISO3166Map.
                response.setCountry(ISO3166Map.getCountryId(selectionDetails.countryCode));

                if (Log.infoEnabled) {
                    new StringBuilder("MaxLegalSpeedSelection(").append(requestId).append(", (")
                        .append(boundingBox.getBottomLeft()).append(",").append(boundingBox.getTopRight())
                        .append("), ").append(currentSpeedLimit).append(",").append(response.getCountry())
                        .append(")");
                }
                // The listener receives the bounding box and midpoint both inside the selection
                // and as separate arguments. On failure those two arguments are null and the
                // selection id is -1.
                callback.onSpeedLimitSelection(response, boundingBox, response.getMidPoint());
            } else {
                callback.onSpeedLimitSelection(new MapCorrectionHandler$SigSpeedLimitSelection(-1),
                    null, null);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void SnapPoints(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportControlPoint[] coordinates) {
        // Snap points are not handled.
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void StreetNameSelection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportStreetNameDetails selectionDetails) {
        // Answer to selectStreetNameCorrection. An answer with no StreetNameSelectionListener
        // under requestId is dropped.
        MapCorrectionManager$StreetNameSelectionListener callback = //
         callbacks.removeRequestCallback(requestId, MapCorrectionManager$StreetNameSelectionListener.class);
        if (callback != null) {
            if (result == 0) {
                final MapCorrectionHandler$SigStreetSelection response =
                    new MapCorrectionHandler$SigStreetSelection(selectionDetails.selectionId);
                BoundingBox boundingBox = new BoundingBox(
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.northEastCorner.longitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.latitudeMicroDegrees,
                    selectionDetails.boundingBoxDetails.boundingBox.southWestCorner.longitudeMicroDegrees);
                response.setBoundingBox(boundingBox);
                String currentLocale = selectionDetails.currentLocale;
                String streetName = null;
                // Keeps the street name whose locale equals currentLocale. If several names match,
                // the last one wins; if none match, the name stays null. Example: with names for
                // "en" and "de" and currentLocale "de", the "de" name is kept. currentLocale must
                // be non-null, because equals is called on it.
                for (iMapErrorReport$TiMapErrorReportLocalizedStreetName t : selectionDetails.streetNames) {
                    if (currentLocale.equals(t.locale)) {
                        streetName = t.streetName;
                    }
                }
                response.setStreetName(streetName);
                List<MapCorrectionManager$ControlPoint> controlPoints = new ArrayList<MapCorrectionManager$ControlPoint>();
                for (final iMapErrorReport$TiMapErrorReportControlPoint t : selectionDetails.controlPoints) {
                    controlPoints.add(new MapCorrectionHandler$SigControlPoint(t.id,
                        new Wgs84CoordinateImpl(t.coordinates.latitudeMicroDegrees,
                            t.coordinates.longitudeMicroDegrees)));
                }
                response.setControlPoints(controlPoints);
                if (Log.infoEnabled) {
                    new StringBuilder("StreetNameSelection(").append(requestId).append(", (")
                        .append(boundingBox.getBottomLeft()).append(",").append(boundingBox.getTopRight())
                        .append("), ").append(streetName).append(")");
                }
                callback.onStreetSelection(response);
            } else {
                callback.onStreetSelection(new MapCorrectionHandler$SigStreetSelection(-1));
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void Turn(final int requestId, final short result, final Short turnId) {
        // Single turn responses are not handled.
    }

    @Override
    public void populateEntryRoadsForIntersection(final MapCorrectionManagerImpl$SigIntersection intersection) {
        // Precondition: the intersection must already hold entry roads, which
        // IntersectionSelection adds after populateIntersection succeeds. An empty or null list
        // throws IllegalStateException before any request is sent.
        List<MapCorrectionTask.Intersection.EntryRoad> entryRoads = intersection.getEntryRoads();
        if (entryRoads == null || entryRoads.isEmpty()) {
            throw new IllegalStateException("Can't request EntryRoad data without any EntryRoads!");
        }

        int requestId;
        try {
            // Sends one GetTurnsOnIntersection request per entry road, each under its own request
            // id with that road as the stored callback; three roads mean three requests and three
            // TurnsOnIntersection answers. Every element must be a SigEntryRoad, or the cast
            // throws ClassCastException. If a peer call fails, the roads after it get no request.
            for (final MapCorrectionTask.Intersection.EntryRoad entryRoad : entryRoads) {
                final MapCorrectionManagerImpl$SigEntryRoad sigEntryRoad = (MapCorrectionManagerImpl$SigEntryRoad) entryRoad;
                requestId = (int) getNewRequestId();
                callbacks.putRequestCallback(requestId, entryRoad, entryRoad);
                peer.GetTurnsOnIntersection(requestId, intersection.getId(), sigEntryRoad.getId());
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void getTurnsOnIntersectionByCoordinates(final MapCorrectionManagerImpl$SigIntersection intersection,
        final Wgs84Coordinate coordinate, final MapCorrectionInternals$TurnsByCoordinateListener listener) {
        try {
            // The listener is registered first. Its answer arrives in TurnsOnIntersection, which
            // reports only the entry road id the peer picks for the coordinate.
            int requestId = (int) getNewRequestId();
            callbacks.putRequestCallback(requestId, listener, listener);

            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair reflectionCoordinate;
            reflectionCoordinate =
                new iMapErrorReport$TiMapErrorReportWGS84CoordinatePair(
                    coordinate.getLatitude(), coordinate.getLongitude());
            int intersectionId = intersection.getId();

            if (Log.infoEnabled) {
                new StringBuilder("GetTurnsOnIntersectionByCoordinates(").append(requestId).append(", ")
                    .append(intersectionId).append(", ").append(reflectionCoordinate).append(")");
            }
            peer.GetTurnsOnIntersectionByCoordinates(requestId, intersectionId, reflectionCoordinate);
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void TurnsOnIntersection(final int requestId, final short result,
        final iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails turnDetails) {
        // Answers to both populateEntryRoadsForIntersection and
        // getTurnsOnIntersectionByCoordinates arrive here, and the type stored under requestId
        // decides which path runs. The entry-road path is checked first.
        MapCorrectionManagerImpl$SigEntryRoad intersectionData =
            callbacks.removeRequestCallback(requestId, MapCorrectionManagerImpl$SigEntryRoad.class);

        MapCorrectionInternals$TurnsByCoordinateListener coordinatesListener //
            =
            callbacks.removeRequestCallback(requestId, MapCorrectionInternals$TurnsByCoordinateListener.class);

        // Check purpose of our request first
        if (intersectionData != null) {
            // A result of 0 means success
            if (result == 0) {
                // Make sure the response belongs to the requested entry road
                if (intersectionData.getId() == turnDetails.entryRoadId) {
                    // Each turn descriptor adds one turn with its id, its display point, its
                    // decoded restriction and its decoded type.
                    for (int i = 0; i < turnDetails.turns.length; ++i) {
                        iMapErrorReport$TiMapErrorReportTurnDescriptor turnInfo =
                            turnDetails.turns[i];

                        short id = turnInfo.turn.id;
                        Wgs84CoordinateWithHeading displayPoint = toHeading(turnInfo.displayPoint);
                        MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction turnRestriction;
                        // Restriction codes 0, 1 and 2 map to NEVER, ALLOWED and NOT_ALLOWED, the
                        // inverse of the encoding in applyTurnRestrictionCorrection. Any other
                        // code throws before onPopulateEntryRoadComplete is reached, so turns
                        // already added remain and no completion is reported.
                        switch (turnInfo.turn.restriction) {
                            case 0:
                                turnRestriction = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction.NEVER;
                                break;
                            case 1:
                                turnRestriction = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction.ALLOWED;
                                break;
                            case 2:
                                turnRestriction = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction.NOT_ALLOWED;
                                break;
                            default:
                                throw new IllegalArgumentException("Unknown turn restriction value");
                        }

                        MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType turnType;
                        // Turn type 0 is STRAIGHT, 1 to 4 are LEFT45 to LEFT180, and 5 to 8 are
                        // RIGHT45 to RIGHT180; for example, 6 becomes RIGHT90. Any other value
                        // throws in the same way as an unknown restriction.
                        switch (turnInfo.turnType) {
                            case 0:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.STRAIGHT;
                                break;
                            case 1:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.LEFT45;
                                break;
                            case 2:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.LEFT90;
                                break;
                            case 3:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.LEFT135;
                                break;
                            case 4:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.LEFT180;
                                break;
                            case 5:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.RIGHT45;
                                break;
                            case 6:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.RIGHT90;
                                break;
                            case 7:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.RIGHT135;
                                break;
                            case 8:
                                turnType = MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType.RIGHT180;
                                break;
                            default:
                                // Probably a serious problem if we get an unknown turn type
                                throw new RuntimeException(
                                    "Unknown TiMapErrorReportTurnType");
                        }
                        intersectionData.addTurn(id, displayPoint, turnRestriction,
                            turnType);
                    }
                    // On success the entry road passes itself to its completion; the two failure
                    // branches below pass null.
                    intersectionData.onPopulateEntryRoadComplete(intersectionData);
                } else {
                    // The response belongs to another entry road; completion reports failure.
                    intersectionData.onPopulateEntryRoadComplete(null);
                }
            } else {
                // The request failed; completion reports failure.
                intersectionData.onPopulateEntryRoadComplete(null);
            }
        } else if (coordinatesListener != null) {
            if (result == 0) {
                // The coordinate lookup reports the peer's entry road id on success, or -1 on a
                // non-zero result.
                coordinatesListener.onEntryRoadSelected(turnDetails.entryRoadId);
            } else {
                coordinatesListener.onEntryRoadSelected((short) -1);
            }
        }
    }

    /**
     * Calls the start session method of the peer.
     */
    @Override
    public void startSession() {
        // Without a peer the session call is skipped silently. Only a ReflectionException is
        // converted to TaskException.
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.StartSession();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Calls the end session method of the peer.
     */
    @Override
    public void endSession() {
        // Mirrors startSession and is skipped when no peer is attached.
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.EndSession();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void selectStreetNameCorrection(final SigLocation2 location,
        final MapCorrectionManager$StreetNameSelectionListener listener) {
        // Sends SelectForStreetName with the location handle; the answer arrives in
        // StreetNameSelection.
        int requestId = (int) getNewRequestId();
        iMapErrorReport$TiMapErrorReportSearchLocation searchLocation;
        searchLocation = iMapErrorReport$TiMapErrorReportSearchLocation
            .EiMapErrorReportSearchTypeLocationHandle(location.getHandle());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, listener);
                    if (Log.infoEnabled) {
                        new StringBuilder("SelectForStreetName(").append(requestId).append(",")
                            .append(location.getHandle()).append(", All)");
                    }
                    peer.SelectForStreetName(requestId, searchLocation, (short) 0);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void selectStreetSpeedLimitCorrection(final SigLocation2 location,
        final MapCorrectionManager$SpeedLimitSelectionListener listener) {
        int requestId = (int) getNewRequestId();
        iMapErrorReport$TiMapErrorReportSearchLocation searchLocation;
        searchLocation = iMapErrorReport$TiMapErrorReportSearchLocation
            .EiMapErrorReportSearchTypeLocationHandle(location.getHandle());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, listener);
                    if (Log.infoEnabled) {
                        new StringBuilder("SelectForMaxLegalSpeed(").append(requestId).append(",")
                            .append(location.getHandle()).append(", All)");
                    }
                    // The answer arrives in MaxLegalSpeedSelection, under the request id
                    // registered just above.
                    peer.SelectForMaxLegalSpeed(requestId, searchLocation, null,
                        (short) 1);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void selectDrivingDirectionCorrection(final SigLocation2 location,
        final MapCorrectionManager$DrivingDirectionSelectionListener listener) {
        int requestId = (int) getNewRequestId();
        iMapErrorReport$TiMapErrorReportSearchLocation searchLocation;
        searchLocation = iMapErrorReport$TiMapErrorReportSearchLocation
            .EiMapErrorReportSearchTypeLocationHandle(location.getHandle());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, listener);
                    if (Log.infoEnabled) {
                        new StringBuilder("SelectForDrivingDirection(").append(requestId).append(",")
                            .append(location.getHandle()).append(", All)");
                    }
                    // The answer arrives in DrivingDirectionSelection, under the request id
                    // registered just above.
                    peer.SelectForDrivingDirection(requestId, searchLocation);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void applyStreetCorrection(final MapCorrectionManager$StreetSelection selection, final String streetName,
        final MapCorrectionManager$CorrectionResponseListener listener) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Each apply method stores its CorrectionResponseListener under a new request
                    // id, so ReportResult can find it by that type.
                    callbacks.putRequestCallback(requestId, listener, this);
                    if (Log.infoEnabled) {
                        new StringBuilder("ApplyStreetNameCorrection(").append(requestId).append(",")
                            .append(selection.selectionId()).append(",").append(streetName)
                            .append(",null, true)");
                    }
                    // Only the selection id is sent, so the selection should come from a
                    // successful StreetNameSelection answer; a failed selection would send id -1.
                    peer.ReportStreetNameError(requestId, selection.selectionId(), streetName, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void applySpeedLimitCorrection(final MapCorrectionManager$SpeedLimitSelection selection, final int speedLimit,
        final MapCorrectionManager$CorrectionResponseListener listener) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, this);
                    if (Log.infoEnabled) {
                        new StringBuilder("ApplyMaxLegalSpeedCorrection(").append(requestId).append(",")
                            .append(selection.selectionId()).append(",").append(speedLimit)
                            .append(", true)");
                    }
                    // The speed limit is passed on as given, with no range check in this method.
                    peer.ReportMaxLegalSpeedError(requestId, selection.selectionId(), speedLimit);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void applyDrivingDirectionCorrection(
        final MapCorrectionManager$DrivingDirectionSelection selection,
        final MapCorrectionTask.DrivingDirection direction, final MapCorrectionManager$CorrectionResponseListener listener) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, this);
                    if (Log.infoEnabled) {
                        new StringBuilder("ApplyDrivingDirectionCorrection(").append(requestId).append(",")
                            .append(selection.selectionId()).append(",").append(direction)
                            .append(", true)");
                    }
                    short newDirection;
                    // Encodes the enum as the peer's direction code, the inverse of
                    // SigDrivingDirectionSelection.setDirection; ONE_WAY_BACK becomes 3, which
                    // reads back as ONE_WAY_BACK. The default branch sends 1, the same code as
                    // TWO_WAY. direction must be non-null, because a switch on null throws
                    // NullPointerException.
                    switch (direction) {
                        case BLOCKED:
                            newDirection = 0;
                            break;
                        case TWO_WAY:
                            newDirection = 1;
                            break;
                        case ONE_WAY_BACK:
                            newDirection = 3;
                            break;
                        case ONE_WAY_TO:
                            newDirection = 2;
                            break;
                        default:
                            newDirection = 1;
                            break;
                    }
                    peer.ReportDrivingDirectionError(requestId, selection.selectionId(),
                        newDirection);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public
        void
        applyTurnRestrictionCorrection(
            final MapCorrectionManagerImpl$SigEntryRoad entryRoad, final MapCorrectionManager$CorrectionResponseListener listener) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(requestId, listener, this);

                    // The parent intersection must be a SigIntersection whose id was set by
                    // IntersectionSelection. The entry road supplies its own peer id.
                    int intersectionId =
                        ((MapCorrectionManagerImpl$SigIntersection) entryRoad.getParentIntersection()).getId();
                    short entryRoadId = entryRoad.getId();

                    // Builds one peer turn for each turn of the entry road, in list order, with
                    // the turn id and its current restriction. Every turn is sent, not only the
                    // changed ones.
                    int numTurns = entryRoad.getTurns().size();
                    iMapErrorReport$TiMapErrorReportTurn[] turns =
                        new iMapErrorReport$TiMapErrorReportTurn[numTurns];

                    for (int i = 0; i < numTurns; ++i) {
                        MapCorrectionManagerImpl$SigTurn turn = (MapCorrectionManagerImpl$SigTurn) entryRoad.getTurns().get(i);

                        short turnId = turn.getId();
                        short restriction;
                        // Restriction encoding is the inverse of the decoding in
                        // TurnsOnIntersection: NEVER is 0, ALLOWED is 1 and NOT_ALLOWED is 2. The
                        // IllegalArgumentException for any other value is not a
                        // ReflectionException, so it leaves this method unwrapped after the
                        // listener is already registered.
                        switch (turn.getRestriction()) {
                            case NEVER:
                                restriction = 0;
                                break;

                            case ALLOWED:
                                restriction = 1;
                                break;

                            case NOT_ALLOWED:
                                restriction = 2;
                                break;

                            default:
                                throw new IllegalArgumentException("Unknown TurnRestriction");
                        }

                        turns[i] = new iMapErrorReport$TiMapErrorReportTurn(turnId, restriction);
                    }

                    peer.ReportTurnRestrictionsError(requestId, intersectionId, entryRoadId, turns);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Turns a peer display point into a coordinate with heading, copying latitude and longitude in
     * micro-degrees and using the display angle as the heading. It serves the from and to points
     * of a selection, entry-road points and turn points.
     */
    private static Wgs84CoordinateWithHeading toHeading(
        final iMapErrorReport$TiMapErrorReportDisplayPoint point) {
        return new Wgs84CoordinateWithHeading(point.coordinates.latitudeMicroDegrees,
            point.coordinates.longitudeMicroDegrees, point.angle);
    }
}
