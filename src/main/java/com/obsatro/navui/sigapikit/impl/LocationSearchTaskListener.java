/*
 * Collects the address results of a location search as Routeable objects and hands them to a
 * Routeable list listener once the search reports completion. Each address result becomes a
 * routeable at its coordinate, and its address, converted with the same profile value, is attached
 * to the routeable's proxy handler. City, POI and POI-category results only build debug strings
 * and are not collected. A completed search delivers the collected list only while the shared
 * active flag is false. Cancelled or fruitless searches, and the listed errors, discard what was
 * collected.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Address;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$ListListener;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.sigapikit.utils.ConversionUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The <code>LocationSearchTaskListener</code> implements the {@link LocationSearchTask.SearchStringResultListener} interface.
 * 
 */
public class LocationSearchTaskListener implements LocationSearchTask$SearchStringResultListener {
    
    /**
     * Flag shared with the caller; the collected list is delivered on completion only while this
     * reads false.
     */
    private final AtomicBoolean active;
    private final Routeable$ListListener listener;
    /**
     * Accumulates over every onSearchAddressResult call until the search completes or the list is
     * cleared.
     */
    private final List<Routeable> results = new ArrayList<Routeable>();
    /**
     * Profile value passed both to routeable creation and to address conversion, so both objects
     * are built for the same profile.
     */
    private final int profile;

    public LocationSearchTaskListener(final AtomicBoolean active, final Routeable$ListListener listener, final int profile) {
        this.active = active;
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public void onSearchAddressResult(LocationSearchTask$SearchQuery searchQuery, List<AddressSearchResult> searchResultsList) {        
        if (Log.debugEnabled){
            new StringBuilder().append("onSearchAddressResult() ").append("size[").append(searchResultsList.size()).append("]").toString();
        }
        
        // An empty list adds nothing; results from several callbacks for one query are appended in
        // the order they arrive.
        for (AddressSearchResult addressSearchResult : searchResultsList){
            Location2 location = addressSearchResult.getLocation();
            Wgs84Coordinate coord = location.getCoordinate();
            Routeable anotherOne = NavAppClientUtils.createRouteable(coord.getLatitude(), coord.getLongitude(), profile);

            // The converted address is stored under the "getAddress" key of the routeable's
            // invocation handler, so calling getAddress() on the routeable returns it.
            // createRouteable must return a proxy backed by a DataObjectInvocationHandler, or the
            // lookup or cast on the next line throws.
            Address address = ConversionUtils.createAddress(location.getAddress(), profile);
            
            ((DataObjectInvocationHandler) Proxy.getInvocationHandler(anotherOne)).setValue("getAddress", address);
            results.add(anotherOne);
        }
    }

    @Override
    public void onSearchCityResult(LocationSearchTask$SearchQuery searchQuery, List<CitySearchResult> searchResultsList) {
        if (Log.debugEnabled){
            new StringBuilder().append("onSearchCityResult() ").append("size[").append(searchResultsList.size()).append("]").toString();
        }
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation searchInfo,
            String searchKeyword, SearchResult result) {
    }

    @Override
    public void onSearchPoiResult(LocationSearchTask$SearchQuery searchQuery, List<PoiSearchResult> searchResultsList) {
        if (Log.debugEnabled){
            new StringBuilder().append("onSearchPoiResult() ").append("size[").append(searchResultsList.size()).append("]").toString();
        }
    }

    @Override
    public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery searchQuery, List<PoiCategorySearchResult> searchResultsList) {
        if (Log.debugEnabled){
            new StringBuilder().append("onSearchPoiCategoryResult() ").append("size[").append(searchResultsList.size()).append("]").toString();
        }
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int numResults, LocationSearchTask$SearchResultCode resultCode) {
        if (Log.debugEnabled){
            new StringBuilder().append("onSearchComplete() ").append("size[").append(numResults).append("]").append(" result-code[").append(resultCode).append("]").toString();
        }
        // Only SEARCH_COMPLETE delivers results. NO_USEFUL_RESULTS and SEARCH_CANCELLED drop the
        // collected results, and any other code leaves them in place.
        switch (resultCode) {
        case SEARCH_COMPLETE:
            if (!active.get()){
                if (Log.debugEnabled){
                    new StringBuilder().append("returning [").append(results.size()).append("] results").toString();
                }
                // The listener receives this object's own results list rather than a copy.
                listener.onRouteableList(results);
            } else {
                if (Log.warningEnabled){
                }
            }
            break;
        case NO_USEFUL_RESULTS:
            // fall through
        case SEARCH_CANCELLED:
            clearResults();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError error) {
        if (Log.errorEnabled){
            new StringBuilder().append("onSearchError() ").append("error[").append(error).append("]").toString();
        }

        // Each error listed here drops the collected results, and the listener is not called for
        // any error. Any other error value leaves the list untouched.
        switch (error) {
        case SEARCH_TERM_TOO_SHORT:
            // fall through
        case NO_SEARCH_DATA_AVAILABLE:
            // fall through
        case INTERNAL_SEARCH_ERROR:
            // fall through
        case SEARCH_TERM_TOO_LONG:
            // fall through
        case SEARCH_CANCELLED:
            clearResults();
            break;
        default:
            break;
        }
    }

    /**
     * Empties the collected list in place, so a list handed to the listener earlier is emptied as
     * well.
     */
    private void clearResults() {
        results.clear();
    }

}
