/*
 * Turns a finished search session into the records of the search-logging reflection interface and
 * sends them to the connected peer. writePoiLog reads the session and maps its enums to the
 * numeric codes the interface uses. It builds the result array through toSearchResults and
 * toTiCoordinates and the action array inline. It then sends both in one LogSearch call under the
 * inherited lock. Nothing is sent when no peer is attached.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.SearchLoggingInternals;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SearchLoggingOperation;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingAction;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingCoordinates;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearch;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearchResult;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemaleProxy;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;

import java.util.List;

public final class SearchLoggingHandler extends ReflectionInterface<iSearchLoggingFemale> implements SearchLoggingInternals, iSearchLoggingMale {

    /**
     * Missing coordinates become (0, 0) rather than null, so every record handed to the peer
     * carries a location; otherwise latitude and longitude are copied as they are.
     */
    private static iSearchLogging$TiSearchLoggingCoordinates toTiCoordinates(Wgs84Coordinate coordinates) {
        return (coordinates == null) ? new iSearchLogging$TiSearchLoggingCoordinates(0, 0)
                : new iSearchLogging$TiSearchLoggingCoordinates(coordinates.getLatitude(), coordinates.getLongitude());
    }

    /**
     * Picks how many results to log from the largest index any action refers to. Examples: no
     * actions gives -1, so min(size, 20) results; highest index 5 with 12 results gives 12;
     * highest 5 with 40 results gives 20; highest 25 with 30 results gives 25; highest 35 with 30
     * results gives an empty array.
     */
    private static iSearchLogging$TiSearchLoggingSearchResult[] toSearchResults(List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult> results,
            List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction> actions) {
        iSearchLogging$TiSearchLoggingSearchResult[] searchResults;
        final int maxResults = 20;
        int highestRequestedIndex = -1;
        for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction action : actions) {
            highestRequestedIndex = action.getIndex() > highestRequestedIndex ? action.getIndex() : highestRequestedIndex;
        }
        // An index past the list size would make results.get fail further down, so no results are
        // logged at all in that case.
        if (highestRequestedIndex > results.size()) {
            searchResults = new iSearchLogging$TiSearchLoggingSearchResult[0];
        } else {
            // The count is the highest index when that reaches the cap of 20, otherwise the result
            // count clipped to 20; either way it is never above results.size() here, so get(i)
            // stays in range.
            int nrResults = (highestRequestedIndex >= maxResults) ? highestRequestedIndex
                    : (results.size() >= maxResults) ? maxResults : results.size();
            searchResults = new iSearchLogging$TiSearchLoggingSearchResult[nrResults];
            for (int i = 0; i < searchResults.length; ++i) {
                LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult sLResult = results.get(i);
                String resultName = sLResult.getName();
                // Names longer than 255 characters are cut to their first 255; null names pass
                // through unchanged.
                if (resultName != null && resultName.length() > 255) {
                    resultName = resultName.substring(0, 255);
                }
                iSearchLogging$TiSearchLoggingSearchResult result = new iSearchLogging$TiSearchLoggingSearchResult(sLResult.getBusinessId(), resultName,
                        toTiCoordinates(sLResult.getLocation()), sLResult.getCategoryCode());
                searchResults[i] = result;
            }
        }
        return searchResults;
    }

    /**
     * Declares the dependency on interface 146, the same id the constructor registers with.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(146, 0);
    }

    /**
     * Registers as the male peer of interface 146, naming the female interface and its proxy class
     * used to reach the other side.
     */
    public SearchLoggingHandler(ReflectionFramework aFramework) {
        super(aFramework, ReflectionInterface$PeerType.EMale, 146, iSearchLoggingFemale.class,
                iSearchLoggingFemaleProxy.class);
    }

    @Override
    public final void writePoiLog(LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession searchLog) {
        // Each log call takes a fresh request id, narrowed to int for LogSearch.
        int requestId = (int) getNewRequestId();
        // dummy origin, always (0, 0)
        iSearchLogging$TiSearchLoggingCoordinates fromLocation = new iSearchLogging$TiSearchLoggingCoordinates(0, 0);
        List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction> searchActions = searchLog.getActions();
        String appName = searchLog.getAppName();
        String version = searchLog.getVersion();
        long timestamp = searchLog.getTimeStamp();
        SigPoi2$SearchLoggingOperation opCode;
        short searchType;
        // Search type codes: FTS 2, ONLINE 1, ONBOARD and any other value 0.
        switch (searchLog.getSearchType()) {
        case FTS:
            searchType = 2;
            break;
        case ONLINE:
            searchType = 1;
            break;
        case ONBOARD:
        default:
            searchType = 0;
        }
        String lsQuery = searchLog.getSearchString();
        short lsRestriction;
        // Target codes: along route 9, in city 8, map area or whole map 1, near destination 4,
        // coordinates, map point or departure point 7; near me and any other value fall to 0.
        switch (searchLog.getSearchTarget()) {
        case ALONG_ROUTE:
            lsRestriction = 9;
            break;
        case IN_CITY:
            lsRestriction = 8;
            break;
        case MAP_AREA:
        case WHOLE_MAP:
            lsRestriction = 1;
            break;
        case NEAR_ME:
        default:
            lsRestriction = 0;
            break;
        case NEAR_DESTINATION:
            lsRestriction = 4;
            break;
        case USING_COORDINATES:
        case NEAR_POINT_ON_MAP:
        case NEAR_DEPARTURE_POINT:
            lsRestriction = 7;
            break;
        }
        iSearchLogging$TiSearchLoggingCoordinates searchLocation = toTiCoordinates(searchLog.getSearchLocation());
        // The actions are passed in so that the size of the result array follows the indices they
        // refer to.
        iSearchLogging$TiSearchLoggingSearchResult[] searchResults = toSearchResults(searchLog.getResults(), searchActions);
        iSearchLogging$TiSearchLoggingSearch lSearch = new iSearchLogging$TiSearchLoggingSearch(appName, version, fromLocation, timestamp, searchType,
                lsQuery, lsRestriction, searchLocation, searchResults);
        // One action record per session action, in list order; the operation maps to a code
        // (arrive 5, navigate 3, phone 4, detail 2, parking 1), and any other operation is logged
        // as detail (2).
        iSearchLogging$TiSearchLoggingAction[] logActions = new iSearchLogging$TiSearchLoggingAction[searchActions.size()];
        int index = 0;
        for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction action : searchActions) {
            long timeStamp = action.getTimeStamp();
            opCode = action.getSearchOperation();
            short opCod;
            switch (opCode) {
            case ARRIVE:
                opCod = 5;
                break;
            case NAVIGATE:
                opCod = 3;
                break;
            case PARKING:
                opCod = 1;
                break;
            case PHONE:
                opCod = 4;
                break;
            case DETAIL:
                opCod = 2;
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("unexpected logging type: ").append(opCode);
                }
                opCod = 2;
                break;
            }
            // The action index points at a position in the result array built above.
            short indx = (short) action.getIndex();
            iSearchLogging$TiSearchLoggingAction lAction = new iSearchLogging$TiSearchLoggingAction(timeStamp, opCod, indx);
            logActions[index++] = lAction;
        }
        try {
            // The peer is checked and used under the same lock; without a peer the log is dropped
            // silently.
            synchronized (lock) {
                if (hasPeer()) {
                    peer.LogSearch(requestId, lSearch, logActions);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Result(int requestId, short result) {
    }

}
