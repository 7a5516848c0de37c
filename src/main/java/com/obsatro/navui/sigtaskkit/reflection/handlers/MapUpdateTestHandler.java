/*
 * Connects callers to a reflection peer for map update test requests and relays the peer's replies
 * back to them. Each outgoing request takes a fresh request id and is sent under the shared
 * `lock`, but only while a peer is attached; otherwise it is dropped without error. Incoming peer
 * callbacks arrive through the male-side methods. Only the add-source and clear-sources results
 * reach registered listeners, as a success flag that is true when the error code is 0. The other
 * replies only build diagnostic text or are ignored.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateTestInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestFemale;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestFemaleProxy;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestMale;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map update Test handler class.
 */
public class MapUpdateTestHandler extends ReflectionInterface<iMapUpdateTestFemale> implements MapUpdateTestInternals,
        iMapUpdateTestMale {

    /**
     * A copy-on-write list lets the callbacks iterate a snapshot while listeners are added or
     * removed without taking `lock`. The list accepts duplicates, so a listener added twice is
     * notified twice, and one remove call takes out only one copy.
     */
    private final List<MapUpdateTestInternals.MapUpdateTestListener> listeners =
            new CopyOnWriteArrayList<MapUpdateTestInternals.MapUpdateTestListener>();

    /**
     * Constructs the Map update test handler.
     * 
     * @param framework
     *            the Reflection framework to use
     */
    public MapUpdateTestHandler(ReflectionFramework framework) {
        // Registers this object as the male side of interface 278, with the female interface class
        // and its proxy class used to reach the peer.
        super(framework, ReflectionInterface$PeerType.EMale, 278, iMapUpdateTestFemale.class,
                iMapUpdateTestFemaleProxy.class);
    }

    /** Return the task dependencies required by this handler. */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(278, 0);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void UpdateSourceAdded(long requestId, short error, short detail) {
        // Only 0 counts as success; every other code, negative ones included, takes the error
        // branch.
        if (error == 0) {
            // success
            if (Log.infoEnabled) {
                new StringBuilder("UpdateSourceAdded(").append(requestId).append(", success , ").append(detail)
                        .append(")");
            }
        } else {
            // error
            if (Log.infoEnabled) {
                new StringBuilder("UpdateSourceAdded(").append(requestId).append(", error: ").append(error)
                        .append(", ").append(detail).append(")");
            }
        }

        // The loop runs while `lock` is held. The lock is reentrant, so a listener may call the
        // request methods on the same thread, but other threads sending requests wait until every
        // listener has returned.
        synchronized (lock) {
            for (final MapUpdateTestInternals.MapUpdateTestListener listener : listeners) {
                // For example, error 3 gives `onMapUpdateSourceAdded(false)` and error 0 gives
                // `true`.
                listener.onMapUpdateSourceAdded(error == 0);
            }
        }
    }

    @Override
    public void addUpdateSource(String uri) {

        try {
            // The cast keeps only the low 32 bits of the id. The id is taken before the peer
            // check, so a request that is dropped for lack of a peer still uses up an id.
            int requestId = (int) getNewRequestId();
            synchronized (lock) {

                // With no peer the request is dropped silently, and no matching callback will
                // arrive later.
                if (hasPeer()) {
                    if (Log.infoEnabled) {
                        new StringBuilder("AddUpdateSource(").append(uri).append(")");
                    }
                    peer.AddUpdateSource(requestId, uri);
                }
            }
        } catch (ReflectionException e) {
            // Callers receive the reflection failure wrapped in a `TaskException`, with the
            // original exception as its cause.
            throw new TaskException(e);
        }

    }

    @Override
    public void clearUpdateSources() {

        try {
            // Follows the same pattern as `addUpdateSource`. The outcome comes back through
            // `UpdateSourcesCleared`, which notifies listeners.
            int requestId = (int) getNewRequestId();
            synchronized (lock) {

                if (hasPeer()) {
                    peer.ClearUpdateSources(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void requestDownloadLocation() {

        try {
            // The reply arrives in `DownloadLocationResponse`, which does not pass the URI on to
            // any listener.
            int requestId = (int) getNewRequestId();
            synchronized (lock) {

                if (hasPeer()) {
                    peer.RequestDownloadLocation(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }

    }

    @Override
    public void cleanUpDownloadLocation() {

        try {
            // The reply arrives in `CleanUpDownloadLocationResponse`, which only builds diagnostic
            // text.
            int requestId = (int) getNewRequestId();
            synchronized (lock) {

                if (hasPeer()) {
                    peer.CleanUpDownloadLocation(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void requestUpdateSourcesInfo() {
        try {
            // The reply arrives in `UpdateSourcesInfoResponse`. The source list it carries is not
            // handed to listeners.
            int requestId = (int) getNewRequestId();
            synchronized (lock) {
                if (hasPeer()) {
                    peer.RequestUpdateSourcesInfo(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }

    }

    @Override
    public void addMapUpdateTestListener(MapUpdateTestInternals.MapUpdateTestListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMapUpdateTestListener(MapUpdateTestInternals.MapUpdateTestListener listener) {
        listeners.remove(listener);
    }

    /**
     * The peer's acknowledgement is ignored here, and no listener is told about it.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void AutoFetchConfigurationReset(long requestId, short error) {
    }

    /**
     * The cancellation notice and its `reloadNeeded` flag are ignored here.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void AllJobsCancelled(long requestId, boolean reloadNeeded) {
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void UpdateSourcesCleared(long requestId, short error, short detail) {
        // Uses the same rule as `UpdateSourceAdded`: error 0 is success and any other value is
        // failure.
        if (error == 0) {
            // success
            if (Log.infoEnabled) {
                new StringBuilder("UpdateSourcesCleared(").append(requestId).append(", success , ").append(detail)
                        .append(")");
            }
        } else {
            // error
            if (Log.infoEnabled) {
                new StringBuilder("UpdateSourcesCleared(").append(requestId).append(", error: ").append(error)
                        .append(", ").append(detail).append(")");
            }
        }

        synchronized (lock) {
            for (final MapUpdateTestInternals.MapUpdateTestListener listener : listeners) {
                // For example, error 0 calls `onMapUpdateSourcesCleared(true)` on each listener.
                listener.onMapUpdateSourcesCleared(error == 0);
            }
        }

    }

    /**
     * The peer's reply is ignored here.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void MapReloadEnabled(long requestId, short error) {
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void DownloadLocationResponse(long requestId, String download_uri, short error) {
        // The download URI is only placed into diagnostic text. Nothing stores it or passes it on.
        if (Log.infoEnabled) {
            new StringBuilder("DownloadLocationResponse(").append(requestId).append(",").append(download_uri)
                    .append(",").append(error).append(")");
        }

    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void CleanUpDownloadLocationResponse(long requestId, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("CleanUpDownloadLocationResponse(").append(requestId).append(", ").append(error)
                    .append(")");
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void UpdateSourcesInfoResponse(long requestId,
            iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] updateSourcesInfo, short error, short detail) {
        if (Log.infoEnabled) {
            // A null array and an empty array take the same branch and produce the same text.
            if ((updateSourcesInfo == null) || (updateSourcesInfo.length == 0)) {
                new StringBuilder("UpdateSourcesInfoResponse(null,").append(error).append(", ").append(detail)
                        .append(")");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("UpdateSourcesInfoResponse(");
                // For example, two sources with URIs a and b, error 3 and detail 0 give
                // "UpdateSourcesInfoResponse(a, b, 3, 0)".
                for (int i = 0; i < updateSourcesInfo.length; i++) {
                    sb.append(updateSourcesInfo[i].uri);
                    sb.append(", ");
                }
                // Casting to int makes the short values print as plain numbers when they are
                // joined into the string.
                sb.append((int) error + ", " + (int) detail + ")");
            }
        }

    }

}
