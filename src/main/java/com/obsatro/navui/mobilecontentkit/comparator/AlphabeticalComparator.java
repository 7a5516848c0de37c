package com.obsatro.navui.mobilecontentkit.comparator;

import android.annotation.TargetApi;
import android.os.Build;

import com.obsatro.navui.contentkit.comparator.ContentComparator;

import java.text.Collator;
import java.text.Normalizer;
import java.util.Locale;

/**
 * <p>
 * Compares 2 objects alphabetically using {@link Collator#compare(String, String)}.
 * </p>
 * <p>
 * For each original item the corresponding sortable object should be returned by {@link #extractKey(Object)}.
 * </p>
 * <p>
 * Iff the device language set supports it, the {@link Collator}'s locale will be set to the current device locale. The
 * device locale must be set as there is no default locale enforcement.
 * </p>
 * 
 * @param <T> the type of the compared objects
 */
public abstract class AlphabeticalComparator<T> implements ContentComparator<T> {
    /* Used for string collation. */
    Collator collator = Collator.getInstance(Locale.getDefault());

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object , java.lang.Object)
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public int compare(final T item1, final T item2) {
        final String key1 = extractKey(item1);
        final String key2 = extractKey(item2);

        return collator != null ? collator.compare(key1, key2)
                : Normalizer.normalize(key1, Normalizer.Form.NFD).compareTo(Normalizer.normalize(key2, Normalizer.Form.NFD));
    }

    /**
     * Extracts a sortable key from a object.
     * 
     * @param theObject
     *            An object for which the key must be extracted
     * 
     * @return A key that can be sorted
     */
    protected abstract String extractKey(T theObject);
}
