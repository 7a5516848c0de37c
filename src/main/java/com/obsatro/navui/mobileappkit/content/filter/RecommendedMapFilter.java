/*
 * Keeps only the maps whose area contains the stored position, in source order, and returns them
 * as an immutable list.
 */
package com.obsatro.navui.mobileappkit.content.filter;

import com.google.common.collect.ImmutableList;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A content-filter that selects the maps available for the location relevant to
 * the user position.
 *
 * @see ContentFilter
 */
public class RecommendedMapFilter implements ContentFilter {

    private Wgs84Coordinate position;

    public RecommendedMapFilter(final Wgs84Coordinate position) {
        this.position = position;
    }

    @Override
    public ImmutableList<? extends Content> filter(final List<Content> source) {
        final List<MapContent> list = new ArrayList<MapContent>();
        for (final Content content : source) {
            // Every entry is cast to MapContent, so an entry that is not a map throws
            // ClassCastException. An empty source gives an empty list.
            final MapContent map = (MapContent)content;
            if (map.getMapArea().contains(position)) {
                list.add(map);
            }
        }
        return ImmutableList.copyOf(list);
    }
}
