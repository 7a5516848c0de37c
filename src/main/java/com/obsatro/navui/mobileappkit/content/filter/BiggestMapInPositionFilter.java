/*
 * Orders the map entries of a content list with a supplied comparator, and first narrows them to
 * maps covering an optional position when any of them do. In the multi-entry path, entries that
 * are not maps are dropped. The position narrowing is done by the recommended-map filter.
 */
package com.obsatro.navui.mobileappkit.content.filter;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A filter which sorts the maps from the passed list with the given
 * comparator. It prefers maps that cover the specified position if that
 * yields a result; otherwise all maps are considered.
 *
 * @see ContentFilter
 */
public class BiggestMapInPositionFilter implements ContentFilter {

    private final Optional<Wgs84Coordinate> position;
    private final ContentComparator<Content> comparator;

    /**
     * The comparator is cast, unchecked, to compare Content, so it must accept the map entries
     * that reach the sort.
     */
    public BiggestMapInPositionFilter(final Optional<Wgs84Coordinate> position, final ContentComparator<?> comparator) {
        this.position = position;
        @SuppressWarnings("unchecked")
        final ContentComparator<Content> contentComparator = (ContentComparator<Content>)comparator;
        this.comparator = contentComparator;
    }

    @Override
    public ImmutableList<? extends Content> filter(final List<Content> list) {
        // An empty list fails with IllegalArgumentException from Guava's checkArgument.
        Preconditions.checkArgument(!list.isEmpty(), "I can choose the biggest map when I don't have any map");

        final ImmutableList<? extends Content> result;
        // A single entry is returned unchanged, without checking that it is a map and without
        // sorting.
        if (list.size() == 1) {
            result = ImmutableList.copyOf(list);
        } else {
            List<MapContent> resultList = filterMaps(ImmutableList.copyOf(list));
            if (position.isPresent()) {
                // The list passed in holds only maps, so the recommended-map filter's cast to
                // MapContent cannot fail here.
                final ImmutableList<? extends Content> preferred = new RecommendedMapFilter(position.get()).filter(new ArrayList<Content>(resultList));
                final List<MapContent> preferredResultList = filterMaps(preferred);
                // For example, with three maps of which two cover the position, only those two are
                // sorted and returned. If none covers it, all three are sorted, so the result is
                // never empty.
                if (!preferredResultList.isEmpty()) {
                    resultList = preferredResultList;
                }
            }
            Collections.sort(resultList, comparator);
            result = ImmutableList.copyOf(resultList);
        }
        return result;
    }

    private static List<MapContent> filterMaps(final ImmutableList<? extends Content> contents) {
        final List<MapContent> maps = new ArrayList<>();
        for (final Content content : contents) {
            if (content instanceof MapContent) {
                maps.add((MapContent) content);
            }
        }
        return maps;
    }

}
