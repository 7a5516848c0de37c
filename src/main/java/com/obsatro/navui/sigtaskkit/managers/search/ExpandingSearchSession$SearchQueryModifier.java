/*
 * Maps one search query to the next one to run when an expanding search needs another round.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Functions$Function1;

interface ExpandingSearchSession$SearchQueryModifier
        extends Functions$Function1<LocationSearchTask$SearchQuery, LocationSearchTask$SearchQuery> {

}
