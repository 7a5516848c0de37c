/*
 * Sets up an expanding search whose rounds are built by the supplied session builder around the
 * given coordinate, each round's radius about 1.414 times the previous one, until the radius
 * passes maxRadius.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

public class ExpandingPoiLocationInfoSearchSession extends ExpandingSearchSession {

    public ExpandingPoiLocationInfoSearchSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate location,
            int maxRadius, SearchSessionControl control, ExpandingSearchSession$SearchSessionBuilder sessionBuilder,
            SearchManager$SearchManagerSessionListener2 multiSearchSession) {
        super(query, location, maxRadius, control, multiSearchSession,
                new ExpandingPoiLocationInfoSearchSession$SearchQueryRadiusExpander(), sessionBuilder);
    }
}
