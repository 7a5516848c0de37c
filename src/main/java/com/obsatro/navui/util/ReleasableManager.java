package com.obsatro.navui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps releasables to release them together.
 */
public class ReleasableManager implements Releasable {

    private final List<Releasable> releasables = new ArrayList<Releasable>();

    /**
     * Keep a releasable until the next release.
     */
    public void add(final Releasable releasable) {
        releasables.add(releasable);
    }

    /**
     * Release every kept releasable, in the order they were added, and forget them.
     */
    @Override
    public void release() {
        final List<Releasable> toRelease = new ArrayList<Releasable>(releasables);
        releasables.clear();
        for (final Releasable releasable : toRelease) {
            releasable.release();
        }
    }
}
