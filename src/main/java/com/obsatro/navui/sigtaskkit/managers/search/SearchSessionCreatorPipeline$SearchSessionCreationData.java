package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/** Base data package passed along the session-creating functions. */
final class SearchSessionCreatorPipeline$SearchSessionCreationData {
    /** The multiple search session, to which new sessions can still be added. */
    final MultipleSearchSession session;
    /** The query that remains to be used to create more search sessions. */
    final LocationSearchTask$SearchQuery query;
    /** The location (if any) that may remain to be used as a search center. */
    final Wgs84Coordinate coordinate;

    /** Data package holding information on the current search session creation. */
    SearchSessionCreatorPipeline$SearchSessionCreationData(
            MultipleSearchSession session,
            LocationSearchTask$SearchQuery query,
            Wgs84Coordinate coordinate) {
        // Fields are final: creators build a new package instead of changing this one, and all
        // packages of one creation share the same multiple session.
        this.session = session;
        this.query = query;
        this.coordinate = coordinate;
    }
}
