package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2Builder;
import com.obsatro.navui.sigtaskkit.location.SigPoi2Builder;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchArea;
import com.obsatro.navui.taskkit.search.SearchAreaRectangle;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSRectangle;

/**
 * Result from a location search.
 */
public abstract class SigSearchResult implements SearchResult {

    /**
     * This is null for results made without a location. Methods that read it, such as
     * getCoordinates, then fail.
     */
    private final SigLocation2 location;

    private final int distanceInMeters;

    private final int searchScore;

    private final int locationRadius;

    private final SearchArea searchArea;

    private final boolean useDistanceWhenComparing;

    /**
     * Constructor of an empty SigSearchResult.
     * 
     * @param searchScore The search score.
     */
    public SigSearchResult(final int searchScore) {
        // An empty result has no location, distance -1 (not available) and location radius -2. The
        // radius value -2 is shared by every constructor that is given no radius.
        this(null, searchScore, -1, -2);
    }

    /**
     * Creates a SigSearchResult object from a memento
     * 
     * @param memento the memento containing persisted data of the search result
     * @param locationProvider the location provider to be used to retrieve the location
     */
    protected SigSearchResult(final SigSearchResult$SigSearchResultMemento memento,
            final LocationProvider locationProvider) {
        // The location is rebuilt through the provider only when one was persisted. A memento
        // saved without a location gives a null location.
        if (memento.persistedLocation != null) {
            this.location = locationProvider.retrieve(memento.persistedLocation);
        } else {
            this.location = null;
        }
        this.distanceInMeters = memento.distanceInMeters;
        this.searchScore = memento.searchScore;
        this.locationRadius = memento.locationRadius;
        this.searchArea = memento.searchArea;
        this.useDistanceWhenComparing = memento.useDistanceWhenComparing;
    }

    /**
     * Constructor of a SigSearchResult.
     * 
     * @param location The location/POI of this search result.
     * @param searchScore The search score.
     */
    public SigSearchResult(final SigLocation2 location, final int searchScore) {
        // The distance is -1 (not available), the radius is -2, and there is no search area.
        this(location, searchScore, -1, -2, null);
    }

    /**
     * Constructor of a SigSearchResult with a search area.
     * 
     * @param location The location/POI of this search result.
     * @param searchScore The search score.
     * @param distanceInMeters Distance to the location from the search position in meters.
     * @param searchArea The search area.
     */
    public SigSearchResult(final SigLocation2 location, final int searchScore, final int distanceInMeters,
            final SearchArea searchArea) {
        this(location, searchScore, distanceInMeters, -2, searchArea);
    }

    /**
     * Constructor of a SigSearchResult with a distance from center of location.
     * 
     * @param location The location/POI of this search result.
     * @param searchScore The search score.
     * @param distanceInMeters Distance to the location from the search position in meters.
     * @param locationRadius the distance from the center of the location within which the actual location could be.
     */
    public SigSearchResult(final SigLocation2 location, final int searchScore, final int distanceInMeters,
            final int locationRadius) {
        this(location, searchScore, distanceInMeters, locationRadius, null);
    }

    /**
     * Extended constructor
     * 
     * @param location The location/POI of this search result.
     * @param searchScore The search score.
     * @param distanceInMeters Distance to the location from the search position in meters. -1 if none is available.
     * @param locationRadius The distance from center of location to the actual location.
     * @param searchArea The search area.
     */
    protected SigSearchResult(final SigLocation2 location, final int searchScore, final int distanceInMeters,
            final int locationRadius, final SearchArea searchArea) {
        // The result keeps its own copy of the location
        if (location != null) {
            // Because the result owns this copy, release() frees only the copy and never the
            // caller's location.
            this.location = (SigLocation2) location.copy();
        } else {
            this.location = null;
        }
        this.distanceInMeters = distanceInMeters;
        this.searchScore = searchScore;
        this.locationRadius = locationRadius;
        this.searchArea = searchArea;
        // Results built from explicit values break score ties by distance. Results built from
        // match records do not.
        this.useDistanceWhenComparing = true;
    }

    /**
     * Constructor.
     * 
     * @param locationProvider The location provider that will be used to create the location for this result.
     * @param matchRecord The match record returned by the TFTS.
     * @param searchScore The search score.
     * @param distanceInMeters Distance to the location from the search position in meters, or -1 if not available.
     */
    public SigSearchResult(final LocationProvider locationProvider,
            final iFreeTextSearch$TFTSMatchAddressRecord matchRecord, final int searchScore,
            final int distanceInMeters) {
        // Only positive handles are accepted. Zero or a negative value throws before any location
        // is built.
        if (matchRecord.locationHandle <= 0) {
            throw new IllegalArgumentException("Location handle must be valid");
        }

        final SigAddress2 address = SigAddress2Builder.buildFromTFTSAddressRecord(matchRecord);
        final SigLocation2Builder locationBuilder = new SigLocation2Builder(locationProvider);
        locationBuilder.setAddress(address);
        locationBuilder.setHandle(matchRecord.locationHandle);
        final Wgs84CoordinateImpl coordinate = new Wgs84CoordinateImpl(matchRecord.coordinate.latitude,
                matchRecord.coordinate.longitude);
        // The same coordinate serves as both the map-matched and the raw position.
        locationBuilder.setMapMatchedCoordinate(coordinate);
        locationBuilder.setRawCoordinate(coordinate);
        locationBuilder.setFolder("/Search/");
        location = locationBuilder.build();

        this.distanceInMeters = distanceInMeters;
        this.searchScore = searchScore;
        this.locationRadius = -2;
        // Address type 2 carries a place with an optional bounding box
        if (matchRecord.addressDetails.addressType == 2) {
            try {
                // getEFTSAddressTypePlace may throw ReflectionBadParameterException. It is
                // rethrown as TaskException, which is unchecked because the constructor declares
                // no throws.
                if (null != matchRecord.addressDetails.getEFTSAddressTypePlace().placeBoundingBox) {
                    final iFreeTextSearch$TFTSRectangle tftsRectangle =
                            matchRecord.addressDetails.getEFTSAddressTypePlace().placeBoundingBox;

                    final Wgs84CoordinateImpl bottomLeft =
                            new Wgs84CoordinateImpl(tftsRectangle.bottomLeft.latitude, tftsRectangle.bottomLeft.longitude);
                    final Wgs84CoordinateImpl topRight =
                            new Wgs84CoordinateImpl(tftsRectangle.topRight.latitude, tftsRectangle.topRight.longitude);
                    // The rectangle takes the bottom-left corner first, then the top-right.
                    searchArea = new SearchAreaRectangle(bottomLeft, topRight);
                } else {
                    searchArea = null;
                }
            } catch (final ReflectionBadParameterException e) {
                throw new TaskException(e);
            }
        } else {
            searchArea = null;
        }
        // Results from match records sort only by score unless the other result in a comparison
        // has the flag set.
        this.useDistanceWhenComparing = false;
    }

    /**
     * Constructor.
     * 
     * @param locationProvider The location provider that will be used to create the location for this result.
     * @param matchRecord The matched poi record.
     * @param searchScore The search score.
     * @param distanceInMeters Distance to the location from the search position in meters, or -1 if not available.
     */
    public SigSearchResult(final LocationProvider locationProvider, final iFreeTextSearch$TFTSMatchPoiRecord matchRecord,
            final int searchScore, final int distanceInMeters) {
        // This uses the same handle rule as the address record constructor.
        if (matchRecord.locationHandle <= 0) {
            throw new IllegalArgumentException("Location handle must be valid");
        }

        location = SigPoi2Builder.buildPoiFromTFTPoiRecord(matchRecord, locationProvider);
        this.distanceInMeters = distanceInMeters;
        this.searchScore = searchScore;
        this.locationRadius = -2;
        this.searchArea = null;
        this.useDistanceWhenComparing = false;
    }

    /**
     * Persists the SigSearchResult in a memento
     * 
     * @param memento the memento to persist the data in
     */
    protected final void saveToMemento(final SigSearchResult$SigSearchResultMemento memento) {
        // When there is no location, persistedLocation keeps whatever the memento already held.
        if (location != null) {
            memento.persistedLocation = location.persist();
        }
        memento.distanceInMeters = distanceInMeters;
        memento.searchScore = searchScore;
        memento.locationRadius = locationRadius;
        memento.searchArea = searchArea;
        memento.useDistanceWhenComparing = useDistanceWhenComparing;
    }

    /**
     * {@inheritDoc} The distance can be -1 if not set.
     */
    @Override
    public final int getDistanceFromSearchLocationInMeters() {
        return distanceInMeters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSearchScore() {
        return searchScore;
    }

    /**
     * Get the result type of the result.
     * 
     * @return The result type of the result.
     */
    @Override
    public SearchResult$ResultType getResultType() {
        return SearchResult$ResultType.NAVIGATION_SEARCH_AREA;
    }

    /**
     * Get the coordinates of the result.
     * 
     * @return The coordinates of the result.
     */
    public Wgs84Coordinate getCoordinates() {
        // This requires a location. Results made with the score-only constructor have none.
        return new Wgs84CoordinateImpl(location.getCoordinate().getLatitude(), location.getCoordinate().getLongitude());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Location2 getLocation() {
        return location;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLocationRadius() {
        return locationRadius;
    }

    @Override
    public SearchArea getSearchArea() {
        return searchArea;
    }

    @Override
    public abstract SearchResult copy();

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Only the result's own copy of the location is released.
        if (location != null) {
            location.release();
        } else if (Log.verboseEnabled) {
            new StringBuilder("releasing search result thats not bound to any location - doing nothing [")
                    .append(this).append("]");
        }
    }

    @Override
    public int getRelatedRouteOffset() {
        // Every result here reports -3. Subclasses may override it.
        return -3;
    }

    /**
     * Indicates if the distance should be involved when sorting the search results in the search result session.
     * 
     * @return <code>true</code> if the distance should be involved when sorting.
     */
    public boolean useDistanceWhenComparing() {
        return useDistanceWhenComparing;
    }
}
