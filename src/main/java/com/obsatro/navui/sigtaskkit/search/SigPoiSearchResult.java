/*
 * Represents a POI match whose location is a POI object, adding the POI's offset along the current
 * route. Name, telephone, brand names, address and fuel details are each read from the location
 * after casting it to Poi2. Results come from a free-text POI record (score from the record,
 * offset 0), from a SigPoi2 with a fixed score of 2000 and a given offset, by copying another POI
 * result, or from a memento. persist() saves the inherited state plus the offset, and retrieval
 * rebuilds a new result with the supplied location provider.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;

import java.util.List;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;

public class SigPoiSearchResult extends SigSearchResult implements PoiSearchResult {
    /**
     * Route offset of this POI; 0 for free-text results and carried over by the copy constructor
     * and the memento.
     */
    final int relatedRouteOffset;

    private SigPoiSearchResult(SigPoiSearchResultMemento memento, LocationProvider locationProvider) {
        super(memento, locationProvider);
        this.relatedRouteOffset = memento.relatedRouteOffset;
    }

    /**
     * Construct the PoiSearchResult from a free text search POI record
     *
     * @see iFreeTextSearch.TFTSMatchPoiRecord
     */
    public SigPoiSearchResult(LocationProvider locationProvider, iFreeTextSearch$TFTSMatchPoiRecord poi, int distanceInMeters) {
        super(locationProvider, poi, poi.score, distanceInMeters);
        // Free-text POI records supply no route offset here, so it is set to 0.
        this.relatedRouteOffset = 0;
    }

    /**
     * Construct the PoiSearchResult from a SigPoi2
     */
    public SigPoiSearchResult(SigPoi2 poi, int distanceInMeters, int relatedRouteOffset) {
        // Gets a fixed score of 2000, above the 1000 given to bare-code category results, and -2
        // in the radius slot.
        super(poi, 2000, distanceInMeters, -2);
        this.relatedRouteOffset = relatedRouteOffset;
    }

    public SigPoiSearchResult(SigPoiSearchResult poiResult) {
        // Passes -2 for the radius and no search area, so a copy keeps the location, score,
        // distance and route offset of the source but not its radius or search area.
        super((SigLocation2)poiResult.getLocation(), poiResult.getSearchScore(), poiResult.getDistanceFromSearchLocationInMeters(),
              -2);
        this.relatedRouteOffset = poiResult.getRelatedRouteOffset();
    }

    /**
     * Returns the relative offset of this POI in the current route.
     *
     * @return relative offset of this POI in the current route
     */
    @Override
    public int getRelatedRouteOffset() {
        return relatedRouteOffset;
    }

    @Override
    public List<String> getBrandNames() {
        return getPoiLocation().getBrandNames();
    }

    @Override
    public String getTelephoneNumber() {
        return getPoiLocation().getTelephoneNumber();
    }

    @Override
    public String getName() {
        return getPoiLocation().getName();
    }

    /**
     * Returns the address associated with the POI
     *
     * @return address
     */
    @Override
    public String getLocalizedAddress() {
        return getPoiLocation().getLocalizedAddress();
    }

    @Override
    public Poi2 getPoiLocation() {
        // Every POI getter goes through this cast, so a result whose location is not a Poi2 throws
        // ClassCastException on any of them.
        return (Poi2)getLocation();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.SearchResult#getResultType()
     */
    @Override
    public SearchResult$ResultType getResultType() {
        return SearchResult$ResultType.NAVIGATION_DESTINATION;
    }

    /**
     * Returns a textual representation of the object.
     *
     * @return a textual representation of the object
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiSearchResult [");
        builder.append("Name:");
        builder.append(getName());
        builder.append(" Score: ");
        builder.append(getSearchScore());
        builder.append(" Distance: ");
        builder.append(getDistanceFromSearchLocationInMeters());
        // The category is optional and is printed only when present; the other fields are appended
        // without null checks.
        if (getPoiLocation().getCategory() != null) {
            builder.append(" Category: ");
            builder.append(getPoiLocation().getCategory().getName());
        }
        builder.append(" Telephone: ");
        builder.append(getTelephoneNumber());
        builder.append(" Brand names: ");
        // getBrandNames must return a list, not null, or the loop throws NullPointerException.
        for (String brandName : getBrandNames()) {
            builder.append(brandName);
            builder.append(" ");
        }
        builder.append("Address: ");
        builder.append(getLocalizedAddress());

        // Casts further to SigPoi2 to print the location handle, so toString requires that
        // concrete class.
        builder.append("lh=").append(((SigPoi2)getPoiLocation()).getHandle());
        builder.append("]");
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.SearchResult#copy()
     */
    @Override
    public SearchResult copy() {
        return new SigPoiSearchResult(this);
    }

    static final class SigPoiSearchResultMemento extends SigSearchResult$SigSearchResultMemento {
        int relatedRouteOffset;

        private SigPoiSearchResultMemento() {
        }
    }

    static final class PoiInternalSerializableSearchResult implements SigSearchResult$InternalSerializableSearchResult {
        private final SigPoiSearchResultMemento memento = new SigPoiSearchResultMemento();

        PoiInternalSerializableSearchResult(SigPoiSearchResult poiResult) {
            // Saves the inherited state first, then the offset, which the base memento does not
            // hold.
            poiResult.saveToMemento(memento);
            memento.relatedRouteOffset = poiResult.relatedRouteOffset;
        }

        @Override
        public final SearchResult retrieveSearchResult(LocationProvider locationProvider) {
            return new SigPoiSearchResult(memento, locationProvider);
        }

    }

    @Override
    public SearchResult$SerializableSearchResult persist() {
        return new PoiInternalSerializableSearchResult(this);
    }

    /**
     * Returns the fuel details of the POI.
     *
     * @return list of {@link PoiFuelDetails} objects
     */
    @Override
    public List<PoiFuelDetails> getPoiFuelDetails() {
        // Delegates to the POI location; the list comes from Poi2 unchanged.
        return getPoiLocation().getFuelDetails();
    }
}
