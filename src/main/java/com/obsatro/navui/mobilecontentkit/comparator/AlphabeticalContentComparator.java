package com.obsatro.navui.mobilecontentkit.comparator;

import com.obsatro.navui.contentkit.Content;

/**
 * Compares {@link Content} by name using a Collator.
 */
public class AlphabeticalContentComparator extends AlphabeticalComparator {
    /* (non-Javadoc)
     * @see com.obsatro.navui.mobilecontentkit.comparator.AlphabeticalComparator#extractKey(java.lang.Object)
     */
    @Override
    protected final String extractKey(final Object theContent) {
        return ((Content) theContent).getName();
    }
}
