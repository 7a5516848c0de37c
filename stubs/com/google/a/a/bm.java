// Guava's Splitter (com.google.common.base.Splitter) under the shortened name the code uses; hands
// on to it.
package com.google.a.a;

import com.google.common.base.Splitter;

import java.util.List;
import java.util.Map;

public final class bm {
    private final Splitter splitter;

    private bm(final Splitter splitter) {
        this.splitter = splitter;
    }

    public static bm a(final char separator) {
        return new bm(Splitter.on(separator));
    }

    public static bm a(final String separator) {
        return new bm(Splitter.on(separator));
    }

    /** omitEmptyStrings() */
    public bm a() {
        return new bm(splitter.omitEmptyStrings());
    }

    /** trimResults() */
    public bm b() {
        return new bm(splitter.trimResults());
    }

    /** limit(2): at most two pieces */
    public bm c() {
        return new bm(splitter.limit(2));
    }

    /** trimResults(trimmer) */
    public bm a(final f trimmer) {
        return new bm(splitter.trimResults(trimmer.matcher));
    }

    /** withKeyValueSeparator('=') */
    public MapSplitter d() {
        return new MapSplitter(splitter.withKeyValueSeparator('='));
    }

    /** split(sequence) */
    public Iterable<String> a(final CharSequence sequence) {
        return splitter.split(sequence);
    }

    /** splitToList(sequence) */
    public List<String> b(final CharSequence sequence) {
        return splitter.splitToList(sequence);
    }

    /** Splitter.MapSplitter as the code calls it. */
    public static final class MapSplitter {
        private final Splitter.MapSplitter splitter;

        MapSplitter(final Splitter.MapSplitter splitter) {
            this.splitter = splitter;
        }

        public Map<String, String> a(final CharSequence sequence) {
            return splitter.split(sequence);
        }
    }
}
