package com.obsatro.iconassets2;

import java.util.Comparator;

/** This comparator orders icons by their pixel sizes (height*width). */
final class IconSizeComparator implements Comparator<IconInfo> {

    @Override
    public final int compare(final IconInfo l, final IconInfo r) {
        // Ascending by area. Equal areas compare as 0 and keep list order under the stable
        // Collections.sort.
        return (l.width * l.height - r.width * r.height);
    }
}
