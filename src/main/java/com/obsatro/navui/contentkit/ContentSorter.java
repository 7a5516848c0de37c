package com.obsatro.navui.contentkit;

import java.util.List;

/**
 * Puts a list of content in the order it is shown in.
 */
public interface ContentSorter {

    /**
     * The kinds of sorter.
     */
    enum SorterType {
        VOICE
    }

    /**
     * @param list the content to sort.
     * @return the sorted content.
     */
    List<Content> sort(List<Content> list);
}
