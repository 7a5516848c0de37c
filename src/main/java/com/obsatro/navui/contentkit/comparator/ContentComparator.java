package com.obsatro.navui.contentkit.comparator;

import java.util.Comparator;

/**
 * Orders content in a list.
 *
 * @param <T> the type of the items compared.
 */
public interface ContentComparator<T> extends Comparator<T> {

    /**
     * The kinds of comparator.
     */
    enum Type {
        AREA_CONTENT, SPACE_CONTENT, SPACE_CONTENT_FILE, ALPHABETICAL_CONTENT
    }
}
