package com.obsatro.navui.util;

import java.util.Collection;

/**
 * Helpers for collections.
 */
public final class CollectionsUtils {

    private CollectionsUtils() {
    }

    /**
     * @return true if the collection is not null and holds an element.
     */
    public static boolean isNotEmpty(final Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
