package com.obsatro.iconassets2;

import java.util.Comparator;

/** This comparator orders icons by their widths. */
final class IconWidthComparator implements Comparator<IconInfo> {
    @Override
    public final int compare(final IconInfo lhs, final IconInfo rhs) {
        // Ascending by width only. Equal widths compare as 0, so height never affects the order.
        return (lhs.width - rhs.width);
    }
}
