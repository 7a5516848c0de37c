// A Guava list multimap under the shortened name the code uses (com.google.a.c.cd); hands on to
// LinkedListMultimap, which keeps the order in which entries were put.
package com.google.a.c;

import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

public final class cd<K, V> extends ForwardingMultimap<K, V> implements kb<K, V> {
    private final LinkedListMultimap<K, V> multimap = LinkedListMultimap.create();

    private cd() {
    }

    /** create() */
    public static <K, V> cd<K, V> n() {
        return new cd<K, V>();
    }

    @Override
    protected Multimap<K, V> delegate() {
        return multimap;
    }
}
