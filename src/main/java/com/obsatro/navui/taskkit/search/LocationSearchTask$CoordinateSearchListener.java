/*
 * Callbacks for resolving a user-entered coordinate string, each given the original string:
 * invalid values, parse errors, bounds failures, partial type matches, and a result from map
 * matching or the raw coordinate.
 */
package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.CoordinateUtils;

public interface LocationSearchTask$CoordinateSearchListener
{

    void onCoordinateValuesInvalid(String value);

    void onCoordinateSearchError(String value, CoordinateUtils.CoordinateParseError errorCode);

    void onMapMatchedLocationFound(String value, SearchResult searchResult);

    void onRawLocationFound(String value, SearchResult searchResult);

    void onCoordinateOutOfMapBounds(String value);

    void onPartialCoordinateTypeMatch(String value, CoordinateUtils.CoordinateType coordinateType);
}
