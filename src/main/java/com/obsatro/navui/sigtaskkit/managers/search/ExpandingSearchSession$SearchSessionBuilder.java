/*
 * Creates the inner session for one round of an expanding search; the expanding session passes
 * itself as the listener, so the new session reports back to it.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

public interface ExpandingSearchSession$SearchSessionBuilder {

    SearchSessionBase createSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate location,
            SearchManager$SearchManagerSessionListener2 listener);

}
