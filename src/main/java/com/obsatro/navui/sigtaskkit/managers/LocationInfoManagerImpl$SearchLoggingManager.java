package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages search logging sessions.
 */
public class LocationInfoManagerImpl$SearchLoggingManager {

    private final LocationInfoManager locationInfoManager;

    /**
     * Ids start at 1 because the counter begins at 0 and is incremented before use, so -1 never
     * collides with a real id.
     */
    private final AtomicInteger sessionIdCounter = new AtomicInteger(0);

    /**
     * Neither this map nor currentSession is guarded by a lock; only the id counter is atomic.
     */
    private final Map<Integer, LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession> sessions = new HashMap<Integer, LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession>();

    /**
     * -1 means there is no current session.
     */
    private int currentSession;

    private LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession lastSession = null;

    public LocationInfoManagerImpl$SearchLoggingManager(LocationInfoManager locInfoManager) {
        this.locationInfoManager = locInfoManager;
        currentSession = -1;
    }

    /**
     * Set the session id that is used for log purposes
     * 
     * @param sessionId
     */
    public void setCurrentSession(int sessionId) {
        this.currentSession = sessionId;
    }

    public int getCurrentSession() {
        return currentSession;
    }

    /**
     * creates a SearchLogSession instance
     * 
     * @param pois
     * 
     * @return session Id
     */
    public int createSearchLoggingSession(List<Poi2> pois) {

        // A single POI without a timestamp or search string gets no session
        if (!ComparisonUtil.collectionIsEmpty(pois) && pois.size() == 1) {
            SigPoi2 sigPoi2 = (SigPoi2) pois.get(0);

            // A single POI with a negative timestamp or an empty search string is rejected with
            // -1, and the current session stays as it was.
            if (sigPoi2.getTimestamp() < 0 || !ComparisonUtil.isNotEmpty(sigPoi2.getSearchString())) {
                return -1;
            }
        }

        getCurrentLoggingSession();

        // The new session becomes current. Earlier sessions stay in the map until they are removed
        // by POI or as current.
        setCurrentSession(sessionIdCounter.incrementAndGet());
        this.sessions.put(currentSession, new LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession(this.locationInfoManager, currentSession, pois));
        return currentSession;
    }

    /**
     * Updates a session with new search results.
     * 
     * @param pois
     * 
     * @return Current session Id
     */
    public int updateSearchLoggingSession(List<Poi2> pois) {

        // A current session must exist. With -1 or an already removed id, sls is null and the next
        // line throws.
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession sls = this.sessions.get(getCurrentSession());

        sls.updateSession(pois);

        return getCurrentSession();
    }

    /**
     * creates a SearchLogSession instance
     * 
     * @param version
     * @param timestamp
     * @param searchType
     * @param searchString
     * @param searchTarget
     * 
     * @return session Id
     */
    public int createSearchLoggingFailureSession(String version, long timestamp, SearchLoggingTask$SearchType searchType, String searchString,
            Poi2$SearchTarget searchTarget) {

        setCurrentSession(sessionIdCounter.incrementAndGet());
        this.sessions.put(currentSession, new LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession(this.locationInfoManager, currentSession,
                version, timestamp, searchType, searchString, searchTarget));
        return currentSession;
    }

    /**
     * Gets SearchLogSession instance based on the sessionId referenced in the Poi.
     * 
     * @param sigPoi2
     * 
     * @return SearchLogSession instance.
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession getSessionByPoi(SigPoi2 sigPoi2) {
        // Uses the session id stored on the POI by the session constructor or updateSession.
        // Returns null if that session was removed.
        return this.sessions.get(sigPoi2.getSessionId());
    }

    /**
     * Removes SearchLogSession instance based on the sessionId referenced in the Poi.
     * 
     * @param sigPoi2
     * 
     * @return SearchLogSession instance.
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession removeSessionByPoi(SigPoi2 sigPoi2) {
        // lastSession is overwritten even when nothing was removed, in which case it becomes null.
        lastSession = this.sessions.remove(Integer.valueOf(sigPoi2.getSessionId()));

        return lastSession;
    }

    /**
     * Gets current SearchLogSession instance.
     * 
     * @return
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession getCurrentLoggingSession() {
        return getCurrentSession() == -1 ? null : this.sessions.get(currentSession);
    }

    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession getLastSession() {
        return lastSession;
    }

    /**
     * Removes current SearchLogSession instance.
     * 
     * @return
     */
    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession removeCurrentLoggingSession() {
        if (getCurrentSession() == -1) {
            return null;
        }

        lastSession = this.sessions.remove(Integer.valueOf(currentSession));
        // Reset to -1 so later lookups of the current session return null.
        setCurrentSession(-1);
        return lastSession;
    }

    /**
     * Sets the status of the POI: selected for departure (true) or not (false)
     * 
     * @param sigPoi2
     * @param departureFlag
     */
    public void setDepartureFlag(SigPoi2 sigPoi2, boolean departureFlag) {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = getSessionByPoi(sigPoi2);
        // Silently does nothing when the POI's session is gone.
        if (session != null) {
            session.setDepartureFlag(departureFlag);
        }
    }

}
