package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfo;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.util.List;

/**
 * A description of an itinerary in the form of locations.
 */
public interface Itinerary extends ItineraryPointArrivalListener {
    
    /**
     * Clear all the data from this itinerary.
     */
    void clear();

    /**
     * Get a copy of itinerary without vias.
     * @return The copied itinerary
     */
    Itinerary copyWithoutVias();

    /**
     * Get a list of all vias (arrived and non-arrived) on this route.
     *
     * @return The list of via locations.
     */
    List<SigLocation2> getAllViaLocations();

    /**
     * Get the departure location of this itinerary.
     *
     * @return The departure location.
     */
    SigLocation2 getDepartureLocation();

    /**
     * Get the destination location of this itinerary.
     *
     * @return The destination location.
     */
    SigLocation2 getDestinationLocation();

    /**
     * Get list of all locations that are currently part of this itinerary.
     *
     * @return the locations.
     */
    List<SigLocation2> getItineraryLocations();

    /**
     * Gets the error code of this itinerary.
     *
     * @return the error code.
     */
    int getError();

    /**
     * Get the Itinerary Description.
     *
     * @return the Itinerary Description
     */
    SigItineraryDescription getItineraryDescription();

    /**
     * Get the type for this Itinerary
     *
     * @return the type of this Itinerary
     */
    Itinerary$ItineraryType getItineraryType();

    /**
     * Returns the user-configured name of the itinerary.
     * @return user-configured itinerary name
     */
    String getName();

    /**
     * Gets the criteria used to restore the recorded route.
     *
     * @return criteria used to restore the recorded route.
     */
    SigRouteCriteria getRestoreCriteria();

    /**
     * Gets the id under which this itinerary is tracked.
     *
     * @return an id of the track
     */
    int getTrackId();

    /**
     * Gets the name under which this itinerary is being tracked
     *
     * @return the name of the track
     */
    String getTrackName();

    /**
     * Get a list of all the vias that haven't been passed yet.
     *
     * @return The list of un-passed via locations.
     */
    List<SigLocation2> getUnpassedViaLocations();

    /**
     * Returns the list of not arrived via locations.
     *
     * @return the list of not arrived via locations.
     */
    List<SigLocation2> getViaLocations();

    /**
     * Explicitly set the arrived flag for this Itinerary.
     */
    void setArrived();

    /**
     * Return the map extent for the Itinerary
     *
     * @return the bounding box that covers all the waypoints in this Itinerary
     */
    BoundingBox getBoundingBox();

    /**
     * Return the list of reached via points (if any)
     *
     * @return a list of arrived points.
     */
    List<SigLocation2> getArrivedLocations();

    /**
     * Set the departure location of the itinerary.
     *
     * @param departure The departure location.
     */
    void setDepartureLocation(SigLocation2 departure);
    
    /**
     * Set the destination location of the itinerary.
     *
     * @param destination The destination.
     */
    void setDestinationLocation(SigLocation2 destination);
    
    /**
     * Set an Itinerary Description.
     *
     * @param itineraryDescription The description for the itinerary
     */
    void setItineraryDescription(SigItineraryDescription itineraryDescription);
    
    /**
     * Set an Itinerary Description.
     * @param itineraryDescription The description for the itinerary
     * @param allowOverwrite true to allow the selected itinerary description to be updated with new information 
     */
    void setItineraryDescription(SigItineraryDescription itineraryDescription , boolean allowOverwrite);

    /**
     * Gets whether this is an A to A itinerary or not.
     *
     * @return True if this is an A to A itinerary, false otherwise.
     */
    boolean isAtoA();

    /**
     * Gets whether the itinerary has been arrived at or not.
     *
     * @return True if the itinerary has been arrived at, false otherwise.
     */
    boolean isArrived();

    /**
     * Gets whether it is safe to use the itinerary.
     * @return true if itinerary ready to be viewed
     */
    boolean complete();

    void passedViaPoints(int numPointsMoved);

    /**
     * Stores the itinerary under the given name.
     *
     * @param itineraryName - name to store the itinerary under.
     * @param itineraryStorageListener - callback object.
     */
    void storeItinerary(String itineraryName, ItineraryManager$ItineraryStorageListener itineraryStorageListener);

    /**
     * Registers a listener for itinerary changes.
     *
     * @param callback - callback object.
     */
    void monitorItineraryChanges(Itinerary$ItineraryUpdateListener callback);

    /**
     * Processes changes from the given itinerary.
     * @param refreshedItinerary - itinerary to update from
     */
    void update(Itinerary refreshedItinerary);

    /**
     * Adds the waypoint to the list of vias.
     *
     * @param waypoint The via location to add.
     */
    void addViaLocation(SigLocation2 waypoint);

    /**
     * Adds the waypoint to the list of vias.
     *
     * @param waypoint The via location to add.
     * @param addAtBackHint an index where the waypoint should be added
     */
    void addViaLocation(SigLocation2 waypoint, int addAtBackHint);

    /**
     * Since Itinerary itself extends ItineraryPointArrivalListener, one itinerary can be
     * registered on another.
     */
    void addItineraryPointArrivalListener(ItineraryPointArrivalListener pointArrivalListener);

    void removeItineraryPointArrivalListener(ItineraryPointArrivalListener pointArrivalListener);

    /**
     * The same callback type is also passed directly to each populateItineraryWith method. Those
     * report either onItineraryPopulated or onItineraryPopulatedFailure.
     */
    void addItineraryPopulatedCallback(Itinerary$ItineraryPopulatedCallback itineraryPopulatedCallback);

    void removeItineraryPopulatedCallback(Itinerary$ItineraryPopulatedCallback itineraryPopulatedCallback);

    /**
     * Separate from clear() and clearLocations(). Each one clears a different scope.
     */
    void clearViaLocations();
    
    void setTrackName(String trackName);
    
    /**
     * Starts recording the itinerary track
     */
    void startTrackRecording(String trackName, int updateInterval);

    /**
     * Removes a via location from the itinerary
     *
     * @param index Index of via location
     */
    void removeViaLocation(int index);

    /**
     * Removes the via location from the itinerary
     *
     * @param location location that should be removed.
     */
    boolean removeViaLocation(SigLocation2 location);

    /**
     * Search whether {@link SigLocation2} is contained in the itinerary.
     *
     * @param location the location that should be searched.
     * @return - true if contains location.
     */
    boolean containsLocation(SigLocation2 location);

    /**
     * Provide the route to use on the Itinerary to populate it
     *
     * @param sigRoute the route to apply on this itinerary
     */
    void populateItineraryWithRoute(String itineraryName, String folderName, SigRoute sigRoute,
            Itinerary$ItineraryPopulatedCallback callback);

    /**
     * Creates a copy of the Itinerary.
     *
     * @return a copy of itinerary.
     */
    Itinerary copy();
    
    /**
     * Clear any existing itinerary description
     */
    void clearItineraryDescription();

    /**
     * Updates the coordinates of the Itinerary from the given route object infos
     * @param infos List of RouteInfo$RouteObjectInfo containing the new coordinates
     */
    void updateCoordinates(List<RouteInfo$RouteObjectInfo> infos);

    /**
     * Creates a copy of this Itinerary with populated locations
     * @param waypointAlgorithm waypoint algorithm to use
     * @param destination the locations to apply the algorithm to
     */
    Itinerary copyWithAlgorithm(Itinerary$Algorithm waypointAlgorithm, List<SigLocation2> destination);

    void clearLocations();

    /**
     * Entry point for population from location objects. The result arrives through the callback,
     * not through a return value.
     */
    void populateItineraryWithLocations(SigLocation2 departureLocation, SigLocation2 destinationLocation,
            List<SigLocation2> viaLocations, Itinerary$ItineraryPopulatedCallback callback);

    /**
     * Both the departure and the vias are given as coordinates.
     */
    void populateItineraryWithCoordinates(Wgs84Coordinate departureCoordinate, Wgs84Coordinate destinationCoordinate,
                                          List<Wgs84Coordinate> viaCoordinates,
                                          Itinerary$ItineraryPopulatedCallback callback);

    /**
     * Differs from the overload above only in the type of the departure. Passing a bare null as
     * the first argument is ambiguous to the compiler.
     */
    void populateItineraryWithCoordinates(SigLocation2 currentPosition, Wgs84Coordinate destinationCoordinate,
                                          List<Wgs84Coordinate> viaCoordinates,
                                          Itinerary$ItineraryPopulatedCallback callback);

    /**
     * Populates from an identifier string and reports through the callback.
     */
    void populateItineraryWithIdentifier(String itineraryId, Itinerary$ItineraryPopulatedCallback callback);

    SigRoute getReferenceRoute();

    boolean hasUpdatedItinerary();

    void itineraryStored(SigItineraryDescription itineraryDescription);

    void itineraryUpdated(SigItineraryDescription itineraryDescription);

    /**
     * Takes a coordinate, unlike onItineraryArrival inherited from ItineraryPointArrivalListener,
     * which takes a location.
     */
    void onItineraryPointArrived(Wgs84Coordinate coordinate);

    void reset();

    boolean started();

    void stop();
}
