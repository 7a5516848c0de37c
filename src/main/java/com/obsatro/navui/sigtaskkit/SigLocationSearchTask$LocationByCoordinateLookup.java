package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$CoordinateSearchListener;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.util.DistanceUtils;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives the locations for a coordinate from the location info manager and passes the result
 * to the coordinate search listener.
 */
final class SigLocationSearchTask$LocationByCoordinateLookup implements LocationInfoManager$LocationInfoManagerCallback,
        Runnable {

    /**
     * Passed back unchanged with every listener callback, so the listener can match replies to its
     * input.
     */
    private final String searchString;

    /**
     * The result list to which the results are passed once retrieved asynchronously.
     */
    private final List<Location2> results = new ArrayList<Location2>();

    final TaskContext context;

    private final LocationSearchTask$CoordinateSearchListener listener;

    private final AtomicBoolean released;

    private final Wgs84Coordinate coordinate;

    private final float distanceThreshold;

    /**
     * C'tor
     * @param context The task context.
     * @param listener The listener of the location search. The listener is called when the
     * location is found or if the coordinate is out of bounds.
     * @param released An atomic boolean which is used to indicate the SigLocationSearchTask
     * instance has been released and the listener should not be called anymore.
     * @param distanceThreshold If the returned location has a mapmatched coordinate more than
     * <tt>distanceThreshold</tt> meters away from the raw coordinate, an additional callback
     * notification is made.
     */
    SigLocationSearchTask$LocationByCoordinateLookup(final String searchString,
            final TaskContext context,
            final LocationSearchTask$CoordinateSearchListener listener,
            final AtomicBoolean released,
            final float distanceThreshold,
            final Wgs84Coordinate coordinate) {
        this.context = context;
        this.listener = listener;
        this.released = released;
        this.searchString = searchString;
        this.distanceThreshold = distanceThreshold;
        this.coordinate = coordinate;
    }

    /**
     * Only the first returned location is used. A map-matched result is always reported. A raw
     * result is added when the matched point is farther than distanceThreshold. Example: with a
     * threshold of 50 metres, a distance of 120 gives both callbacks, while a distance of 30 gives
     * only the map-matched one.
     */
    @Override
    public final void run() {
        // The flag is checked again here because release() may happen between onLocation and this
        // run.
        if (!released.get()) {
            final SigLocation2 location = (SigLocation2) results.get(0);
            if (location.getMapMatchedCoordinate() != null) {
                listener.onMapMatchedLocationFound(searchString,
                        new SigAddressSearchResult(location, SearchResult$ResultType.NAVIGATION_DESTINATION,
                                0));
                final float distanceToClosestMapCoordinate = DistanceUtils.computeDistance(
                        location.getMapMatchedCoordinate(), location.getRawCoordinate());
                if (Log.debugEnabled) {
                    new StringBuilder("Distance from map matched to raw coordinate is ")
                            .append(distanceToClosestMapCoordinate).append(" metres");
                }
                if (distanceToClosestMapCoordinate > distanceThreshold) { // If the closest map
                                                                    // coordinate is too far away
                                                                    // from the raw coordinate
                                                                    // then return the raw
                                                                    // location.
                    final SigLocation2 rawLocation = (SigLocation2) location.copy(); // Make a copy of
                                                                             // the location and
                                                                             // NULL out map
                                                                             // matched coordinate
                                                                             // so the raw
                                                                             // coordinate is
                                                                             // returned.
                    rawLocation.update((SigAddress2)null); // Remove any address information from
                                                          // raw location because it is not
                                                          // correct
                    rawLocation.updateRawCoord(coordinate);  // Update the raw coordinate with the
                                                             // requested coordinate value as
                                                             // this is the raw coordinate.
                    rawLocation.updateMapMatchedCoord(null); // null out map matched coordinate to
                                                             // make getMapMatchedCoordinate
                                                             // return null.
                    listener.onRawLocationFound(searchString,
                        new SigAddressSearchResult(rawLocation,
                                SearchResult$ResultType.NAVIGATION_DESTINATION, 0));
                }
            } else {
                final SigLocation2 rawLocation = (SigLocation2) location.copy();
                // Remove any address information from raw location because it is not correct.
                rawLocation.update((SigAddress2)null);
                // Update the raw coordinate with the requested coordinate value as this is
                // the raw coordinate.
                rawLocation.updateRawCoord(coordinate);
                // null out map matched coordinate to make getMapMatchedCoordinate return null.
                rawLocation.updateMapMatchedCoord(null);
                listener.onRawLocationFound(searchString,
                    new SigAddressSearchResult(rawLocation,
                            SearchResult$ResultType.NAVIGATION_DESTINATION, 0));
            }
        }
        // Runs even after release, so the copies taken in onLocation are always freed.
        for (final Location2 location : results) {
            location.release();
        }
        results.clear();
    }

    @Override
    public final void onLocation(final List<SigLocation2> newResults) {
        if (!released.get()) {
            for (final SigLocation2 location : newResults) {
                results.add(location.copy());
            }
            // post the callback onto the results handler so it can be handled in a separate thread.
            context.getSystemAdaptation().postRunnable(this);
        }
    }
}
