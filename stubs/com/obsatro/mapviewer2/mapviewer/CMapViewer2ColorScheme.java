package com.obsatro.mapviewer2.mapviewer;

import java.util.LinkedHashSet;
import java.util.Set;

/*
 * Stand-in for the native map renderer's color scheme (see CMapViewer2). The stand-in draws no map;
 * it only keeps the names of the items that were given a color.
 */
public class CMapViewer2ColorScheme {
    private static final Set<String> coloredItems = new LinkedHashSet<String>();

    public void LoadColorScheme(final String colorSchemeUrl) {
    }

    /**
     * @param color an ABGR value.
     */
    public void SetColorForItem(final String item, final int color) {
        synchronized (coloredItems) {
            coloredItems.add(item);
        }
    }

    /**
     * @return the names of the items that were given a color.
     */
    public static String[] GetSupportedColorSchemesItems() {
        synchronized (coloredItems) {
            return coloredItems.toArray(new String[coloredItems.size()]);
        }
    }
}
