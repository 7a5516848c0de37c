/*
 * Orders map contents by the area of their bounding box. The area is the absolute latitude span
 * times the absolute longitude span between the bottom-left and top-right corners. The sort
 * direction is fixed at construction and defaults to biggest first.
 */
package com.obsatro.navui.mobilecontentkit.comparator;

import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.content.MapContent;

/**
 * Compares {@link MapContent} for its area.
 */
public class AreaContentComparator implements ContentComparator<MapContent> {

    private final AreaContentComparator$Sort sort;

    /**
     * Constructs an {@link AreaContentComparator} for sorting the biggest area first.
     */
    public AreaContentComparator() {
        this.sort = AreaContentComparator$Sort.BIGGEST_FIRST;
    }

    /**
     * Constructs an {@link AreaContentComparator} for the specified sorting direction.
     * 
     * @param eSort
     *            The sorting search direction.
     */
    public AreaContentComparator(AreaContentComparator$Sort eSort) {
        this.sort = eSort;
    }

    @Override
    public int compare(final MapContent theoContent1, final MapContent theoContent2) {
        int nReturn = 0;

        // The same instance compares equal without reading its map area, and distinct contents
        // with equal areas also return 0.
        if (theoContent2 != theoContent1) {
            final long nLat1 = Math.abs(bottomLeftLatitude(theoContent1)
                    - topRightLatitude(theoContent1));
            final long nLat2 = Math.abs(bottomLeftLatitude(theoContent2)
                    - topRightLatitude(theoContent2));

            // Despite their names, nLat and nLon hold the two areas. The latitude span is already
            // a long, so the product uses long arithmetic; for example, spans of 200 and 300 give
            // an area of 60000.
            final long nLat = nLat1 * Math.abs(bottomLeftLongitude(theoContent1)
                    - topRightLongitude(theoContent1));
            final long nLon = nLat2 * Math.abs(bottomLeftLongitude(theoContent2)
                    - topRightLongitude(theoContent2));

            if (nLat != nLon) {
                // Any sort value other than SMALLEST_FIRST, null included, puts the larger area
                // first. For example, areas 60000 and 500 give -1 here and 1 under SMALLEST_FIRST.
                if (sort != AreaContentComparator$Sort.SMALLEST_FIRST) {
                    nReturn = nLat > nLon ? -1 * 1 : 1 * 1;
                } else {
                    nReturn = nLat > nLon ? 1 * 1 : -1 * 1;
                }
            }
        }

        return nReturn;
    }

    private static int bottomLeftLongitude(MapContent content) {
        return content.getMapArea().getBottomLeft().getLongitude();
    }

    private static int bottomLeftLatitude(MapContent content) {
        return content.getMapArea().getBottomLeft().getLatitude();
    }

    private static int topRightLongitude(MapContent content) {
        return content.getMapArea().getTopRight().getLongitude();
    }

    private static int topRightLatitude(MapContent content) {
        return content.getMapArea().getTopRight().getLatitude();
    }
}
