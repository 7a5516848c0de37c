package com.obsatro.navui.mobilecontentkit.voice;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentSorter;

import java.util.List;

/**
 * <p>
 * Don't do any sorting.
 * </p>
 */
public class DefaultContentSorter implements ContentSorter {
    /**
     * Sorting of content is skipped for the default NavUI. Just return the same list.
     */
    @Override
    public List<Content> sort(final List<Content> _list) {
        // Returns the same list instance, so changes to the result also change the caller's list.
        return _list;
    }
}
