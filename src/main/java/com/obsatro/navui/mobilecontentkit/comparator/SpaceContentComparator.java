/*
 * Orders contents by ascending total size: equal sizes return 0, a smaller first content returns
 * -1, and anything else returns 1, so sizes 10 and 20 give -1.
 */
package com.obsatro.navui.mobilecontentkit.comparator;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.comparator.ContentComparator;

/**
 * Compares {@link Content} for its size.
 */
public class SpaceContentComparator implements ContentComparator<Content> {

    @Override
    public int compare(final Content theoContent1, final Content theoContent2) {
        return theoContent1.getTotalSize() == theoContent2.getTotalSize() ? 0 : theoContent1.getTotalSize() < theoContent2
                .getTotalSize() ? -1 : 1;
    }
}
