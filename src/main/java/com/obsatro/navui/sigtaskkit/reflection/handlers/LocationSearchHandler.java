/*
 * Connects location search sessions to a free-text search peer reached through the reflection
 * framework. search registers a session under its request ID and sends the request, and
 * getNextPageOfResults asks for further pages. The peer answers with FtsResultAddresses,
 * FtsResultPois, FtsResultPoiSuggestions and FtsDone, each of which finds the session by request
 * ID and ignores IDs that are not registered. Address and city matches are delivered at once, then
 * their locations are released. POI results and suggestions are delivered through the callback
 * classes once their categories have been fetched. The providers set through the setters must be
 * in place before results arrive, and releaseSession removes a session from the map.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchInternalsSearchSession;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchResultsListener;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchStatus;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.currentposition.PositionProvider;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.search.SigAddressSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigCitySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.sigtaskkit.search.SigSearchSession;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchAreaRectangle;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSCircle;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSRectangle;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSWGS84Coordinate;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemaleProxy;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationSearchHandler extends ReflectionInterface<iFreeTextSearchFemale> implements LocationSearchInternals, iFreeTextSearchMale {
    /**
     * Left at package access because both callback classes use it; null until setLocationProvider
     * is called, and every result constructor receives it.
     */
    LocationProvider locationProvider;
    private TimeProvider timeProvider;
    private PositionProvider positionProvider;
    /**
     * Request ID to session; entries are added only in search and removed only in releaseSession,
     * and synchronizedMap serializes each single get, put or remove.
     */
    private final Map<Integer, LocationSearchInternals$SearchInternalsSearchSession> sessionsById;

    public LocationSearchHandler(ReflectionFramework reflectionFramework) {
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 201, iFreeTextSearchFemale.class, iFreeTextSearchFemaleProxy.class);
        // The map is wrapped so peer callbacks reading it and search or releaseSession writing it
        // do not corrupt it.
        this.sessionsById = Collections.synchronizedMap(new HashMap<Integer, LocationSearchInternals$SearchInternalsSearchSession>());
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Declares the same interface number that the constructor passes to the superclass.
        return new TaskDependencies$InterfaceDetails(201, 0);
    }

    @Override
    public final LocationSearchInternals$SearchInternalsSearchSession createSearchSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate searchLocation, LocationSearchInternals$SearchResultsListener listener) {
        // The new request ID is narrowed to int, which is the type the map key and the peer calls
        // use; the session is not registered until search runs.
        return new SigSearchSession(this, (int) getNewRequestId(), query, searchLocation, listener);
    }

    /**
     * Builds the request flags from the query options. Picking cities or addresses sets the base
     * bits, and one more bit marks whichever of the two is absent (0x10000 no places for absent
     * cities, 0x20000 no streets for absent addresses). For example, SEARCH_ADDRESSES plus
     * SEARCH_POIS gives 524288 | 1 | 0x10000 | 2 = 589827.
     */
    private static int computeSearchFlags(LocationSearchInternals$SearchInternalsSearchSession session, boolean includePoiSuggestions) {
        int searchFlags = 0;
        EnumSet<LocationSearchTask$SearchOptions> searchOptions = session.getSearchQuery().getOptions();
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES) || searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_CITIES)) {
            searchFlags = 524288 | 1;
            if (!searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_CITIES)) {
                searchFlags |= 65536;
            }
            if (!searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES)) {
                searchFlags = (int) (((long) searchFlags) | 0x20000L);
            }
        }
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS) && includePoiSuggestions) {
            searchFlags = (int) (((long) searchFlags) | 4L);
        }
        if (searchOptions.contains(LocationSearchTask$SearchOptions.SEARCH_POIS)) {
            searchFlags = (int) (((long) searchFlags) | 2L);
        }
        if (searchOptions.contains(LocationSearchTask$SearchOptions.NO_POI_CATEGORY_ASSUMPTION)) {
            return (int) (((long) searchFlags) | 262144);
        }
        return searchFlags;
    }

    /**
     * Joins the maps' full ISO codes behind "country:", with a comma before every code but the
     * first, so areas with codes X and Y give "country:X,Y". The only caller passes a non-empty
     * list, and every area must be a SigMapArea or the cast fails.
     */
    private static String buildCountryFilter(List<MapArea> mapAreasToSearch) {
        StringBuilder countryFilter = new StringBuilder();
        countryFilter.append("country:");
        int countryIndex = 0;
        int nrCountries = mapAreasToSearch.size();
        while (countryIndex < nrCountries) {
            MapArea country = mapAreasToSearch.get(countryIndex);
            if (countryIndex > 0) {
                countryFilter.append(",");
            }
            countryFilter.append(((SigMapArea) country).getFullIsoCode());
            countryIndex++;
        }
        return countryFilter.toString();
    }

    private static SigPoiCategory getPoiCategory(LocationSearchTask$SearchQuery searchQuery) {
        Object poiCategoryObject = searchQuery.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY");
        // The instanceof test already rejects null, so this returns null when the key is missing
        // or holds another type.
        return (poiCategoryObject == null || !(poiCategoryObject instanceof SigPoiCategory)) ? null : (SigPoiCategory) poiCategoryObject;
    }

    private static boolean validateSearchString(LocationSearchInternals$SearchInternalsSearchSession session) {
        String searchString = session.getSearchQuery().getSearchString();
        // A null string passes, and so does a length of exactly 4095; at 4096 the listener gets
        // SEARCH_TERM_TOO_LONG and the false result stops the caller from sending anything.
        if (searchString == null || searchString.length() <= 4095) {
            return true;
        }
        if (Log.errorEnabled) {
            StringBuilder sb = new StringBuilder("Search string too long: Max is ");
            sb.append(4095).append(" but got ").append(searchString.length());
        }
        session.getListener().onSearchError(LocationSearchTask$SearchError.SEARCH_TERM_TOO_LONG);
        return false;
    }

    @Override
    public final void search(LocationSearchInternals$SearchInternalsSearchSession session) {
        if (session.getStatus() != LocationSearchInternals$SearchStatus.NOT_STARTED) {
            throw new IllegalStateException("LocationSearchHandler: Search session has already been used! State is " + session.getStatus().name());
        } else if (validateSearchString(session)) {
            synchronized (this.lock) {
                if (hasPeer()) {
                    // POI suggestions can be requested only here, on the first page;
                    // getNextPageOfResults passes false.
                    int searchFlags = computeSearchFlags(session, true);
                    // Page size is capped at 20: a maximum of 50 asks for 20, a maximum of 5 asks
                    // for 5.
                    int nrResults = Math.min(20, session.getSearchQuery().getMaxResultCount());
                    ((SigSearchSession) session).setStatus(LocationSearchInternals$SearchStatus.IN_PROGRESS);
                    this.sessionsById.put(Integer.valueOf(session.getRequestId()), session);
                    try {
                        if (Log.debugEnabled) {
                            StringBuilder sb = new StringBuilder("Search query ( ");
                            sb.append(session).append(" )");
                        }
                        Wgs84Coordinate start = session.getSearchLocation();
                        // Without a search location the request is centred on (0, 0), which is
                        // also the centre a radius circle would use.
                        iFreeTextSearch$TFTSWGS84Coordinate position = start != null ? new iFreeTextSearch$TFTSWGS84Coordinate(start.getLatitude(), start.getLongitude()) : new iFreeTextSearch$TFTSWGS84Coordinate(0, 0);
                        LocationSearchTask$SearchQuery searchQuery = session.getSearchQuery();
                        String searchString;
                        // The text is chosen in order: the query's own non-empty string, then the
                        // name of its POI category, then the name of a SigPoiCategory stored under
                        // the query key, otherwise "".
                        if (searchQuery.getSearchString() != null && searchQuery.getSearchString().length() != 0) {
                            searchString = searchQuery.getSearchString();
                        } else {
                            // The category name is only asked for when a category is set
                            String poiCategoryName = searchQuery.getPoiCategory() != null ? searchQuery.getPoiCategoryName() : null;
                            if (poiCategoryName != null) {
                                searchString = poiCategoryName;
                            } else {
                                SigPoiCategory queryCategory = getPoiCategory(searchQuery);
                                searchString = queryCategory != null ? queryCategory.getName() : "";
                            }
                        }
                        searchQuery = session.getSearchQuery();
                        String filter = "";
                        // The stored value is cast to List<MapArea> without a check; a null or
                        // empty value adds no country filter.
                        List<MapArea> mapAreasToSearch = (List) searchQuery.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.MAP_AREAS_TO_SEARCH_KEY");
                        if (!ComparisonUtil.collectionIsEmpty(mapAreasToSearch)) {
                            filter = filter + buildCountryFilter(mapAreasToSearch);
                        }
                        SigPoiCategory poiCategory = getPoiCategory(searchQuery);
                        if (poiCategory != null) {
                            // With no map areas the filter starts with a space, for example "
                            // category:" followed by the code.
                            String poiCategoryFilter = "category:" + poiCategory.getCategoryCode();
                            filter = filter + " " + poiCategoryFilter;
                        }
                        // The session keeps text and filter joined by a space; FtsDone logging and
                        // FtsResultPois read this value, while the peer receives text and filter
                        // as separate arguments.
                        session.setSearchString(searchString + " " + filter);
                        // Defaults to 0 when the key is absent and is narrowed to short for the
                        // peer call.
                        short fuzzyLevel = (short) session.getSearchQuery().getInt("com.obsatro.navui.sigtaskkit.internals.FUZZY_SEARCH_LEVEL_KEY", 0);
                        searchQuery = session.getSearchQuery();
                        Object areaObject = searchQuery.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.SEARCH_AREA");
                        iFreeTextSearch$TFTSShape[] searchAreas;
                        // A SearchAreaRectangle takes precedence over the radius; when there is no
                        // rectangle and the radius is 0 or less, an empty shape array is sent.
                        if (areaObject != null && areaObject instanceof SearchAreaRectangle) {
                            SearchAreaRectangle searchAreaRectangle = (SearchAreaRectangle) areaObject;
                            iFreeTextSearch$TFTSWGS84Coordinate firstCorner = new iFreeTextSearch$TFTSWGS84Coordinate(searchAreaRectangle.firstCorner.getLatitude(), searchAreaRectangle.firstCorner.getLongitude());
                            iFreeTextSearch$TFTSWGS84Coordinate secondCorner = new iFreeTextSearch$TFTSWGS84Coordinate(searchAreaRectangle.secondCorner.getLatitude(), searchAreaRectangle.secondCorner.getLongitude());
                            searchAreas = new iFreeTextSearch$TFTSShape[]{iFreeTextSearch$TFTSShape.EFTSShapeTypeRectangle(new iFreeTextSearch$TFTSRectangle(firstCorner, secondCorner))};
                        } else {
                            searchAreas = searchQuery.getSearchRadius() > 0 ? new iFreeTextSearch$TFTSShape[]{iFreeTextSearch$TFTSShape.EFTSShapeTypeCircle(new iFreeTextSearch$TFTSCircle(position, searchQuery.getSearchRadius()))} : new iFreeTextSearch$TFTSShape[0];
                        }
                        // Sent while holding the lock that also guarded the hasPeer check.
                        this.peer.FtsRequest(session.getRequestId(), searchString, position, searchAreas, nrResults, searchFlags, filter, fuzzyLevel);
                    } catch (ReflectionException re) {
                        // By this point the session is already IN_PROGRESS and in the map, so a
                        // failed request leaves it registered.
                        throw new TaskException(re);
                    }
                }
            }
        }
    }

    @Override
    public final void getNextPageOfResults(LocationSearchInternals$SearchInternalsSearchSession session) {
        if (validateSearchString(session)) {
            if (session.getStatus() != LocationSearchInternals$SearchStatus.IN_PROGRESS) {
                throw new IllegalStateException("LocationSearchHandler: Search session isn't in progress: " + session.getStatus().name());
            }
            // Passing false leaves the suggestions bit clear, so later pages never request POI
            // suggestions.
            int searchFlags = computeSearchFlags(session, false);
            try {
                synchronized (this.lock) {
                    if (hasPeer()) {
                        this.peer.FtsNextPage(session.getRequestId(), searchFlags);
                    }
                }
            } catch (ReflectionException re) {
                throw new TaskException(re);
            }
        }
    }

    private LocationSearchInternals$SearchInternalsSearchSession getSession(int requestId) {
        // Returns null for IDs never registered or already released, and every peer callback then
        // does nothing.
        return this.sessionsById.get(Integer.valueOf(requestId));
    }

    @Override
    public final void releaseLocation(long locationId, boolean deleteForever) {
        // Only releasing is supported; deleting a result throws before the peer is called.
        if (deleteForever) {
            throw new UnsupportedOperationException("Cannot delete search results");
        }
        // The peer's Release takes an array, so the single ID is wrapped in one.
        long[] locationList = new long[]{locationId};
        try {
            synchronized (this.lock) {
                if (hasPeer()) {
                    this.peer.Release(locationList);
                }
            }
        } catch (ReflectionException re) {
            throw new TaskException(re);
        }
    }

    /**
     * Does nothing until the session reports complete. The codes -15, -3, -2 and 0 end with
     * onSearchDone. -7 and -4 report INTERNAL_SEARCH_ERROR, -6 and -5 report
     * NO_SEARCH_DATA_AVAILABLE, and -1 reports SEARCH_CANCELLED. Any other code makes no listener
     * call. FtsDone and both callback classes call this, and the stored code is cleared after it
     * is handled.
     */
    static void dispatchResultCode(LocationSearchInternals$SearchInternalsSearchSession session) {
        if (session.isComplete()) {
            switch (session.getResultCode()) {
                case -15:
                    if (Log.verboseEnabled) {
                        StringBuilder sb = new StringBuilder("Got result ");
                        sb.append("EFTSStatusInvalidCoordinatesInput").append(" for search string: ").append(session.getSearchString());
                    }
                    session.getListener().onSearchDone();
                    break;
                case -7:
                    if (Log.errorEnabled) {
                        StringBuilder sb = new StringBuilder("Invalid search query parameter in request ");
                        sb.append(session.getRequestId());
                    }
                    session.getListener().onSearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
                    break;
                case -6:
                case -5:
                    session.getListener().onSearchError(LocationSearchTask$SearchError.NO_SEARCH_DATA_AVAILABLE);
                    break;
                case -4:
                    session.getListener().onSearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
                    break;
                case -3:
                    session.getListener().onSearchDone();
                    break;
                case -2:
                case 0:
                    session.getListener().onSearchDone();
                    break;
                case -1:
                    session.getListener().onSearchError(LocationSearchTask$SearchError.SEARCH_CANCELLED);
                    break;
                default:
                    if (Log.errorEnabled) {
                        StringBuilder sb = new StringBuilder("Got unexpected search result code: ");
                        sb.append(session.getResultCode()).append(" for search string: ").append(session.getSearchString());
                        break;
                    }
                    break;
            }
            session.clearResultCode();
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void FtsDone(int requestId, byte statusCode) {
        if (Log.entryEnabled) {
            StringBuilder sb = new StringBuilder("FtsDone ");
            sb.append(Integer.valueOf(requestId)).append(", ").append(Byte.valueOf(statusCode));
        }
        LocationSearchInternals$SearchInternalsSearchSession session = getSession(requestId);
        if (session != null) {
            session.setResultCode(statusCode);
            dispatchResultCode(session);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void FtsResultAddresses(int requestId, iFreeTextSearch$TFTSMatchAddresses matchedAddresses) throws ReflectionBadParameterException {
        if (Log.entryEnabled && !(matchedAddresses == null || matchedAddresses.addresses == null)) {
            StringBuilder sb = new StringBuilder("FtsResultAddresses: Request ");
            sb.append(requestId).append(" has ").append(matchedAddresses.addresses.length).append(" results. There are ").append(matchedAddresses.moreAvailable ? "" : "no ").append("more results.");
        }
        LocationSearchInternals$SearchInternalsSearchSession session = getSession(requestId);
        if (session != null && matchedAddresses != null && matchedAddresses.addresses != null) {
            // Read once outside the loop; a record whose option is not set is skipped, not
            // delivered.
            boolean searchCities = session.getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_CITIES);
            boolean searchAddresses = session.getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);
            List<SigAddressSearchResult> addressSearchResults = new ArrayList();
            List<SigCitySearchResult> cityResults = new ArrayList();
            for (iFreeTextSearch$TFTSMatchAddressRecord matchedAddress : matchedAddresses.addresses) {
                // -1 marks results that have no search location to measure from; FtsResultPois
                // uses 0 instead.
                int distance = session.getSearchLocation() != null ? matchedAddress.distance : -1;
                switch (matchedAddress.addressDetails.addressType) {
                    case (byte) 1:
                        if (Log.verboseEnabled) {
                            StringBuilder sb = new StringBuilder("Street Addresss: ");
                            sb.append(matchedAddress.addressDetails.getEFTSAddressTypeStreet().streetName);
                            break;
                        }
                        break;
                    case (byte) 2:
                        switch (matchedAddress.addressDetails.getEFTSAddressTypePlace().placeType) {
                            case (byte) 0:
                                if (Log.verboseEnabled) {
                                    StringBuilder sb = new StringBuilder("Other place: ");
                                    sb.append(matchedAddress.addressDetails.getEFTSAddressTypePlace().placeName);
                                    break;
                                }
                                break;
                            case (byte) 1:
                                if (Log.verboseEnabled) {
                                    StringBuilder sb = new StringBuilder("City: ");
                                    sb.append(matchedAddress.addressDetails.getEFTSAddressTypePlace().placeName);
                                    break;
                                }
                                break;
                            default:
                                throw new IllegalStateException("Received unexpected search result type " + matchedAddress.addressDetails.addressType);
                        }
                        break;
                    case (byte) 3:
                        if (Log.verboseEnabled) {
                            StringBuilder sb = new StringBuilder("Map Code: ");
                            sb.append(matchedAddress.mapCode);
                            break;
                        }
                        break;
                    case (byte) 4:
                        if (Log.verboseEnabled) {
                            StringBuilder sb = new StringBuilder("Political division, countryCode: ");
                            sb.append(matchedAddress.countryCode);
                            break;
                        }
                        break;
                    case (byte) 5:
                        if (Log.verboseEnabled) {
                            break;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Received unexpected search result type " + matchedAddress.addressDetails.addressType);
                }
                // Type 1 and 3 records become address results, type 2 records become city results,
                // and types 4 and 5 produce nothing.
                switch (matchedAddress.addressDetails.addressType) {
                    case (byte) 1:
                        if (searchAddresses) {
                            SigAddressSearchResult result = new SigAddressSearchResult(this.locationProvider, matchedAddress, distance);
                            addressSearchResults.add(result);
                            // A null input house number records neither case. Input "12a" against
                            // "12A" matches, since case is ignored. Input "12" against "14" is
                            // stored with this result as an unmatched number.
                            String houseNumberFromInput = matchedAddress.addressDetails.getEFTSAddressTypeStreet().houseNumberFromInput;
                            if (houseNumberFromInput != null) {
                                if (houseNumberFromInput.equalsIgnoreCase(matchedAddress.addressDetails.getEFTSAddressTypeStreet().houseNumber)) {
                                    session.setMatchedHouseNumber(true);
                                    break;
                                } else {
                                    session.setUnmatchedHouseNumber(houseNumberFromInput, result);
                                    break;
                                }
                            }
                        }
                        break;
                    case (byte) 2:
                        if (searchCities) {
                            cityResults.add(new SigCitySearchResult(this.locationProvider, matchedAddress, distance));
                            break;
                        }
                        break;
                    case (byte) 3:
                        if (searchAddresses) {
                            addressSearchResults.add(new SigAddressSearchResult(this.locationProvider, matchedAddress, distance));
                            // Each type 3 record overwrites the flag, so the last one in the batch
                            // decides it.
                            if (matchedAddress.mapCode != null) {
                                session.setMapCodeMatched(true);
                                break;
                            }
                            session.setMapCodeMatched(false);
                            break;
                        }
                        break;
                    // Type 4 and 5 records are not turned into results.
                    case (byte) 4:
                    case (byte) 5:
                        if (Log.verboseEnabled) {
                            break;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Received unexpected search result type " + matchedAddress.addressDetails.addressType);
                }
            }
            List<SigLocation2> locationsToRelease = new ArrayList();
            // Cities are delivered only when there are some, but onAddressResults is called even
            // with an empty list.
            if (!cityResults.isEmpty()) {
                session.getListener().onCityResults(cityResults, matchedAddresses.moreAvailable);
                for (SigCitySearchResult cityResult : cityResults) {
                    locationsToRelease.add((SigLocation2) cityResult.getLocation());
                }
            }
            session.getListener().onAddressResults(addressSearchResults, matchedAddresses.moreAvailable);
            for (SearchResult addressResult : addressSearchResults) {
                locationsToRelease.add((SigLocation2) addressResult.getLocation());
            }
            // Releases every city and address location in one call, after both listeners have
            // returned.
            this.locationProvider.releaseLocations(locationsToRelease);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void FtsResultPoiSuggestions(int requestId, iFreeTextSearch$TFTSMatchPoiCategory[] categories) {
        LocationSearchInternals$SearchInternalsSearchSession session = getSession(requestId);
        if (session != null && categories != null && session.getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS)) {
            List<SigPoiCategorySearchResult> categoryResults = new ArrayList();
            for (iFreeTextSearch$TFTSMatchPoiCategory suggestion : categories) {
                categoryResults.add(new SigPoiCategorySearchResult(suggestion, this.locationProvider));
            }
            if (!categoryResults.isEmpty()) {
                new LocationSearchHandler$PoiCategoryResultCallback(this, categoryResults, session).fetchCategoryList();
            }
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void FtsResultPois(int requestId, iFreeTextSearch$TFTSMatchPois matchedPois) {
        LocationSearchInternals$SearchInternalsSearchSession session = getSession(requestId);
        if (!(session == null || matchedPois == null || matchedPois.pois == null || !session.getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS))) {
            List<SigPoiSearchResult> poiResults = new ArrayList();
            List<SigLocation2> locationsToRelease = new ArrayList();
            SystemTimeProvider$LocalTimeInfo localTimeInfo = this.timeProvider != null ? this.timeProvider.getLocalTimeInfo() : null;
            // -1 marks the timestamp when no time provider is set or it has no local time.
            long timestamp = localTimeInfo != null ? localTimeInfo.getUTC() : -1;
            Wgs84Coordinate searchLocation = session.getSearchLocation();
            // With no search location the current position is used, so positionProvider must be
            // set for such sessions.
            Wgs84Coordinate searchCoordinate = searchLocation == null ? this.positionProvider.getCurrentPosition() : searchLocation;
            String searchString = session.getSearchString();
            for (iFreeTextSearch$TFTSMatchPoiRecord matchedPoi : matchedPois.pois) {
                // 0 is used here when there is no search location, where address results use -1.
                int distanceToPoi = searchLocation != null ? matchedPoi.distance : 0;
                SigPoiSearchResult result = new SigPoiSearchResult(this.locationProvider, matchedPoi, distanceToPoi);
                poiResults.add(result);
                SigPoi2 poi = (SigPoi2) result.getPoiLocation();
                poi.setTimestamp(timestamp);
                poi.setSearchLocation(searchCoordinate);
                poi.setSearchString(searchString);
                locationsToRelease.add((SigLocation2) result.getLocation());
            }
            // An empty page is neither delivered nor released.
            if (!poiResults.isEmpty()) {
                new LocationSearchHandler$PoiResultCallback(this, poiResults, locationsToRelease, session, matchedPois.moreAvailable).fetchCategoryList();
            }
        }
    }

    @Override
    public final void releaseSession(LocationSearchInternals$SearchInternalsSearchSession session) {
        if (Log.debugEnabled) {
            StringBuilder sb = new StringBuilder("releaseSession ");
            sb.append(session.getRequestId());
        }
        this.sessionsById.remove(Integer.valueOf(session.getRequestId()));
    }

    @Override
    public final int getMaxSearchStringLength() {
        return 4095;
    }

    @Override
    public final void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public final void setTimingProvider(TimeProvider timingProvider) {
        this.timeProvider = timingProvider;
    }

    @Override
    public final void setPositionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }
}
