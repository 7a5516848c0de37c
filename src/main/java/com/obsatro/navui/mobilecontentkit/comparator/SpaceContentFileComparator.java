/*
 * Orders content files so internal ones come before the others. Files with the same internal flag
 * are ordered by ascending size, and equal sizes compare as 0.
 */
package com.obsatro.navui.mobilecontentkit.comparator;

import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;

/**
 * Compares {@link ContentFile} for its size.
 * <p>Sorts internal files before other files, and small files before large.</p>
 */
public class SpaceContentFileComparator implements ContentComparator<ContentFile> {

    @Override
    public int compare(final ContentFile theoContent1, final ContentFile theoContent2) {

        int nReturn = -1;
        if (theoContent1.isInternal() == theoContent2.isInternal()) {

            nReturn = getCompareValue(theoContent1, theoContent2) ? 0 : theoContent1.getSize() < theoContent2.getSize() ? -1 : 1;
        } else {
            // When the flags differ, the flag alone decides the order, so an internal 500-byte
            // file still comes before a non-internal 10-byte one.
            nReturn = theoContent1.isInternal() ? -1 : 1;
        }

        return nReturn;
    }

    private boolean getCompareValue(final ContentFile theoContent1, final ContentFile theoContent2) {
        return theoContent1.getSize() == theoContent2.getSize();
    }
}
