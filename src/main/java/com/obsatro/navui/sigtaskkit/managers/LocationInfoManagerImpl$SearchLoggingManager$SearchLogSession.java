package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SearchLoggingOperation;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Defines session value objects to be saved. Session value objects defined search session along with
 * other search log objects.
 */
public class LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession {

    private final int sessionId;

    private final String appName;

    private final String version;

    private final long timeStamp;

    private final SearchLoggingTask$SearchType searchType;

    private final String searchString;

    private final Poi2$SearchTarget searchTarget;

    private final Wgs84Coordinate searchLocation;

    /**
     * Actions and results keep the order in which they were added, and addSearchAction derives its
     * index from that order.
     */
    private final List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction> actions = new ArrayList<LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction>();

    private final List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult> results = new ArrayList<LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult>();

    private boolean departureFlag;

    /**
     * Kept sorted so contains and updateSession can use binarySearch. Every add must be followed
     * by a sort, or lookups can miss handles.
     */
    private final List<Long> handles = new ArrayList<Long>();

    private final LocationInfoManager locationInfoManager;

    /**
     * The list must not be empty (get(0) throws), and every entry must be a SigPoi2. The first POI
     * supplies the session metadata.
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession(LocationInfoManager locationInfoManager, int sessionId, List<Poi2> pois) {
        this.locationInfoManager = locationInfoManager;
        this.sessionId = sessionId;

        SigPoi2 poi = (SigPoi2) pois.get(0);

        this.appName = "NavUI";

        this.version = poi.getVersion();

        // Offset, then clamp to 32 bits unsigned. For example, a POI timestamp of 946685000 is
        // stored as 200.
        this.timeStamp = clampTimeStamp(poi.getTimestamp() - 946684800L);

        this.searchType = poi.getSearchType();

        this.searchString = poi.getSearchString();

        this.searchTarget = poi.getSearchTarget();

        this.searchLocation = poi.getSearchLocation();

        for (Poi2 poi1 : pois) {
            SigPoi2 poi2 = (SigPoi2) poi1;

            poi2.setSessionId(sessionId);

            // A negative category code is logged as 0.
            this.results.add(new LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult(poi2.getBusinessId(), poi2.getName() + " : "
                    + poi2.getLocalizedAddress(), poi2.getCoordinate(), poi2.getCategory().getCategoryCode() < 0L ? 0L : poi2.getCategory().getCategoryCode(),
                    poi2.getHandle()));

            this.handles.add(poi2.getHandle());
            // Each POI is tagged with this session id and marked as displayed.
            this.locationInfoManager.markLocation(poi2.getHandle(), this.sessionId, SigPoi2$SearchLoggingOperation.DISPLAY);
        }

        // Sorted once after the loop, because binarySearch needs a sorted list.
        Collections.sort(this.handles);
    }

    /**
     * Session for a search that produced no results. It has no handles, and the search location is
     * fixed at 0,0.
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession(LocationInfoManager locationInfoManager, int sessionId, String version,
            long timestamp, SearchLoggingTask$SearchType searchType, String searchString, Poi2$SearchTarget searchTarget) {
        this.locationInfoManager = locationInfoManager;
        this.sessionId = sessionId;

        this.appName = "NavUI";

        this.version = version;

        this.timeStamp = clampTimeStamp(timestamp - 946684800L);

        this.searchType = searchType;

        this.searchString = searchString;

        this.searchTarget = searchTarget;

        this.searchLocation = new Wgs84CoordinateImpl(0, 0);
    }

    /**
     * Ensures the given {@code timestamp} is a 32-bit unsigned value.
     * @param timestamp The timestamp in seconds.
     * @return The limited timestamp.
     */
    static long clampTimeStamp(long timestamp) {
        // Examples: -5 becomes 0, and 0x100000000 becomes 0xFFFFFFFF.
        long timeStamp = timestamp;
        if (timeStamp < 0) {
            timeStamp = 0;
        } else if (timeStamp > 0xFFFFFFFFL) {
            timeStamp = 0xFFFFFFFFL;
        }
        return timeStamp;
    }

    /**
     * Clears results and actions lists.
     */
    public void clear() {
        // Handles are not cleared, so contains still reports cleared results and updateSession
        // will not add them again.
        this.results.clear();
        this.actions.clear();
    }

    /**
     * Checks if a poi with the given location handle is in the list of search results.
     * @param handle The location handle of the POI.
     * @return Whether the given handle is contained in this session list of results.
     */
    public boolean contains(long handle) {
        return Collections.binarySearch(this.handles, handle) >= 0;
    }

    /**
     * Updates search log result.
     * 
     * @param pois
     */
    public void updateSession(List<Poi2> pois) {

        for (Poi2 poi1 : pois) {
            SigPoi2 poi = (SigPoi2) poi1;

            // POIs already in the session are skipped by handle. This also covers duplicates
            // within the same list, since each handle is added at once.
            if (Collections.binarySearch(this.handles, poi.getHandle()) < 0) {
                poi.setSessionId(sessionId);

                this.results.add(new LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult(poi.getBusinessId(), poi.getName() + " : "
                        + poi.getLocalizedAddress(), poi.getCoordinate(), poi.getCategory().getCategoryCode() < 0L ? 0L : poi.getCategory()
                        .getCategoryCode(), poi.getHandle()));

                this.handles.add(poi.getHandle());
                // Re-sorted after every add, so the next binarySearch in this loop still works.
                Collections.sort(this.handles);
                this.locationInfoManager.markLocation(poi.getHandle(), this.sessionId, SigPoi2$SearchLoggingOperation.DISPLAY);
            }
        }
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public SearchLoggingTask$SearchType getSearchType() {
        return searchType;
    }

    public String getSearchString() {
        return searchString;
    }

    public Poi2$SearchTarget getSearchTarget() {
        return searchTarget;
    }

    public Wgs84Coordinate getSearchLocation() {
        return searchLocation;
    }

    /**
     * Adds a search action to the session
     * 
     * @param poi the poi to add a log action for
     * @param timestamp action timestamp
     * @param type action type
     * 
     * @return true if action doesn't already exists
     */

    public boolean addSearchAction(SigPoi2 poi, long timestamp, SigPoi2$SearchLoggingOperation type) {
        int index = 0;
        long locationHandle = poi.getHandle();

        // Only one action is kept per handle and operation pair; a repeat is never stored or
        // marked again.
        for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction action : getActions()) {
            if (locationHandle == action.getLocationHandle() && type == action.getSearchOperation()) {
                return index > 0;
            }
        }

        // Counts to the 1-based position of the matching result. For example, the third result
        // gives 3.
        for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult sr : getResults()) {
            index++;
            if (sr.getLocationHandle() == locationHandle) {
                break;
            }
        }

        actions.add(new LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction(poi, index, timestamp, type, poi.getHandle()));

        this.locationInfoManager.markLocation(poi.getHandle(), this.sessionId, type);

        return true;
    }

    /**
     * Returns list of SearchLogAction instances.
     * 
     * @return
     */
    public List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction> getActions() {
        // Read-only view; actions are only added through addSearchAction.
        return Collections.unmodifiableList(actions);
    }

    /**
     * Returns list of SearchLogSearchResult instances.
     * 
     * @return
     */
    public List<LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult> getResults() {
        return Collections.unmodifiableList(results);
    }

    /**
     * Sets the flag telling that the POI was selected for departure.
     * 
     * @param departureFlag true/false
     */
    public void setDepartureFlag(boolean departureFlag) {
        // Applies to the whole session, not to a single POI.
        this.departureFlag = departureFlag;
    }

    /**
     * Returns the flag that indicates if the POI was selected for departure.
     * 
     * @return
     */
    public boolean getDepartureFlag() {
        return departureFlag;
    }
}
