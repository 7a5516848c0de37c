package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.SearchArea;

import java.io.Serializable;

/**
 * Simple pojo wrapper for the serialization of the search result
 */
public class SigSearchResult$SigSearchResultMemento implements Serializable {

    /**
     * This string is the result of persisting the SigLocation2 member variable
     */
    String persistedLocation;

    /**
     * The fields are package-private so SigSearchResult can write and read them directly. A
     * serialized searchArea must itself be serializable.
     */
    int distanceInMeters;

    int searchScore;

    int locationRadius;

    SearchArea searchArea;

    boolean useDistanceWhenComparing;
}
