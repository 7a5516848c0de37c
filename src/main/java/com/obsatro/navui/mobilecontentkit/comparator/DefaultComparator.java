package com.obsatro.navui.mobilecontentkit.comparator;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.comparator.ContentComparator;

/**
 * Dummy comparator that can be used when no comparator needs to be used.
 * Each object evaluates equal, and thus, the list order will not be changed.
 */
public class DefaultComparator implements ContentComparator<Content> {
    
    @Override
    public int compare(final Content content1, final Content content2) {
        return 0;
    }

}
