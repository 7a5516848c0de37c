/*
 * Lets a search session reach the component that owns the session queue. Sessions are added with
 * enqueueNewSession when they start and dropped with removeSession when they are released. The
 * control also creates POI and full-text sessions, tracks active full-text sessions and gives
 * access to the hierarchical search store.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.HierarchicalSearchStore;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * SearchSessionControl interface.
 */
public interface SearchSessionControl
{
    public void addActiveFtsSearchSession(FtsSearchSession fullTextSearchSession);

    public void ftsSessionFinished(FtsSearchSession fullTextSearchSession);

    public SearchSessionBase createPoiNearLocationSearchSession(LocationSearchTask$SearchQuery query,
                                                                Wgs84Coordinate location,
                                                                SearchManager$SearchManagerSessionListener2 listener);

    public SearchSessionBase createFtsSearchSession(LocationSearchTask$SearchQuery query,
                                                    Wgs84Coordinate currentLocation,
                                                    SearchManager$SearchManagerSessionListener2 listener);

    /**
     * Called from SigLocationSearchManagerSession.doRelease when a session is released.
     */
    public void removeSession(SearchSessionBase session);

    /**
     * Called from SigLocationSearchManagerSession.start before the session's state changes.
     */
    public void enqueueNewSession(SearchSessionBase session);

    public HierarchicalSearchStore getHierarchicalSearchStore();

    public void printQueue();

    public void startHeadQuery(boolean backgroundSearch);
}
