/*
 * Provides a full-text indexing implementation for tests. Sessions it creates post their delayed
 * callbacks through a handler shared on the main looper. Status queries are answered at once on
 * the calling thread from substrings of the URI. Activation listeners are accepted and then
 * ignored.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.sigtaskkit.internals.FtsIndexInternals;
import com.obsatro.navui.sigtaskkit.internals.FtsIndexInternals$FtsIndexingSession;
import com.obsatro.navui.sigtaskkit.internals.Internal$InterfaceActivationListener;
import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexListener;
import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexStatusCallback;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;

/**
 * Mock implementation of FTS Index.
 */
public class MockFtsIndexInternals implements FtsIndexInternals {

    /**
     * Bound to the main looper, so every session's `run` executes on the main thread whichever
     * thread called `start`.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public FtsIndexInternals$FtsIndexingSession createIndexingSession(String uri,
            FtsIndexing$FtsIndexListener listener) {
        // The session is returned unstarted. Nothing happens until the caller invokes `start`.
        return new MockFtsIndexInternals$MockFtsIndexingSession(this, uri, listener);
    }

    @Override
    public void getIndexingStatus(String uri, FtsIndexing$FtsIndexStatusCallback callback) {
        // For example, "maps_unindexed_1" gets NOT_INDEXED and any other URI gets COMPLETE. The
        // callback runs synchronously, before this method returns.
        if (uri.contains("unindexed_")) {
            callback.onIndexedStatus(uri, FtsIndexing$IndexStatus.NOT_INDEXED);
        } else {
            callback.onIndexedStatus(uri, FtsIndexing$IndexStatus.COMPLETE);
        }
    }

    @Override
    public void addActivationListener(Internal$InterfaceActivationListener listener) {
        // no implementation
    }

    @Override
    public void removeActivationListener(Internal$InterfaceActivationListener listener) {
        // no implementation
    }

}
