// Guava's Sets.SetView under the shortened name the code uses; a set that hands on to a SetView.
package com.google.a.c;

import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Sets;

import java.util.Set;

public final class kk<E> extends ForwardingSet<E> {
    private final Sets.SetView<E> view;

    kk(final Sets.SetView<E> view) {
        this.view = view;
    }

    @Override
    protected Set<E> delegate() {
        return view;
    }
}
