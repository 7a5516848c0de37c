/*
 * Connects callers to a reflection peer for personal network learning, data clearing and route
 * import. Requests are sent under `lock` only when a peer is attached. A status listener and a
 * clear listener are stored as one-shot waiters before their request is sent, and the matching
 * peer callback consumes them. Maintenance events go to the clear listener first, then to the
 * maintenance listener. If neither is set, they are cached so a maintenance listener attached
 * later can catch up. The last learning state is cached for late status listeners, and a set of
 * general listeners receives learning, track and route-import events.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iPersonalNetwork.iPersonalNetworkFemale;
import com.obsatro.reflection2.iPersonalNetwork.iPersonalNetworkFemaleProxy;
import com.obsatro.reflection2.iPersonalNetwork.iPersonalNetworkMale;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Handler for Personal Network interface.
 */
public final class PersonalNetworkHandler extends ReflectionInterface<iPersonalNetworkFemale> implements
        PersonalNetworkInternals, iPersonalNetworkMale {

    /**
     * A copy-on-write set, so adding a listener twice keeps only one copy. Notifications iterate a
     * snapshot without taking `lock`.
     */
    private final Set<PersonalNetworkInternals.PersonalNetworkListener> listeners =
            new CopyOnWriteArraySet<PersonalNetworkInternals.PersonalNetworkListener>();

    /**
     * A one-shot waiter. Each enable or disable call replaces it, so an earlier pending listener
     * is dropped without ever being called back.
     */
    private PersonalNetworkInternals.PersonalNetworkStatusListener statusListener;

    /**
     * Stays set until `DataCleared`. While it is set, it takes precedence for learning-disabled
     * and maintenance events.
     */
    private PersonalNetworkInternals.PersonalNetworkClearListener clearListener;

    private PersonalNetworkInternals.PersonalNetworkMaintenanceListener maintenanceListener;

    /**
     * Null until the first `LearningActive` callback. After that it holds the last state the peer
     * reported.
     */
    private Boolean learningActive = null;

    private boolean maintenanceRunning = false;

    /**
     * -1 means no progress has been recorded. `MaintenanceFinished` resets the value to -1.
     */
    private int maintenanceProgress = -1;

    /**
     * Constructs PersonalNetworkHandler with the specified framework and sets it ready to use.
     * 
     * @param framework
     *            the Reflection framework to use
     */
    public PersonalNetworkHandler(ReflectionFramework framework) {
        super(framework, ReflectionInterface$PeerType.EMale, 167, iPersonalNetworkFemale.class,
                iPersonalNetworkFemaleProxy.class);
    }

    /** Return the task dependencies required by this handler. */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(167, 0);
    }

    @Override
    public void enableLearning(PersonalNetworkInternals.PersonalNetworkStatusListener learnListener) {
        // Stored before the send and even when no peer is attached, so the listener stays pending
        // until a `LearningActive` callback arrives.
        this.statusListener = learnListener;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.EnableLearning();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void disableLearning(PersonalNetworkInternals.PersonalNetworkStatusListener learnListener) {
        this.statusListener = learnListener;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.DisableLearning();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void clearNetworkData(PersonalNetworkInternals.PersonalNetworkClearListener clearData) {
        // While this listener is pending, learning-disabled and maintenance events go to it
        // instead of to the other listeners.
        this.clearListener = clearData;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.ClearData();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void importRoute(long id) {
        if (Log.infoEnabled) {
            new StringBuilder("ImportRoute(").append(id).append(")");
        }
        // The request event is logged before the send, even if no peer is attached and nothing
        // goes out.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_IMPORT_REQUEST_SENT);
        }
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.ImportRoute(id);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void addPersonalNetworkListener(PersonalNetworkInternals.PersonalNetworkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        } else {
            // Null is rejected here so that the notify loops never meet a null entry.
            throw new IllegalArgumentException("listener is null in PersonalNetworkHandler.addPersonalNetworkListener");
        }
    }

    @Override
    public void removePersonalNetworkListener(PersonalNetworkInternals.PersonalNetworkListener listener) {
        listeners.remove(listener);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void DataCleared(short error) {
        if (Log.infoEnabled) {
            new StringBuilder("DataCleared(").append(error).append(")");
        }

        // The field is cleared before the callback, so a listener that starts a new clear from
        // inside `onNetworkCleared` keeps its new registration.
        if (clearListener != null) {
            PersonalNetworkInternals.PersonalNetworkClearListener listener = clearListener;
            clearListener = null;
            listener.onNetworkCleared();
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void LearningActive(boolean active) {
        // Cached first, so a later `setPersonalNetworkStatusListener` can answer at once.
        learningActive = active;
        if (Log.infoEnabled) {
            new StringBuilder("LearningActive(").append(active).append(")");
        }
        if (EventLog.enabled) {
            if (active) {
                EventLog.logEvent(EventType.TRACK_LEARNING_ENABLED);
            } else {
                EventLog.logEvent(EventType.TRACK_LEARNING_DISABLED);
            }
        }
        if (active) {
            if (statusListener != null) {
                PersonalNetworkInternals.PersonalNetworkStatusListener listener = statusListener;
                statusListener = null;
                listener.onNetworkLearningEnabled();
            }
        } else {
            // A pending clear listener is told about the disable but is not consumed, because it
            // still waits for `DataCleared`. In that case a pending status listener also stays
            // pending.
            if (clearListener != null) {
                clearListener.onNetworkLearningDisabled();
            } else if (statusListener != null) {
                PersonalNetworkInternals.PersonalNetworkStatusListener listener = statusListener;
                statusListener = null;
                listener.onNetworkLearningDisabled();
            }
        }
        // The general listeners are notified on every callback, whether or not a one-shot listener
        // was consumed.
        notifyLearningStatus(active);
    }

    private void notifyLearningStatus(boolean active) {
        for (PersonalNetworkInternals.PersonalNetworkListener listener : listeners) {
            listener.onLearningStatus(active);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void MaintenanceStarted() {
        // The running flag is set only when no listener handled the event, so a maintenance
        // listener attached later replays only events that nobody received.
        if (clearListener != null) {
            clearListener.onMaintenanceStarted();
        } else if (maintenanceListener != null) {
            maintenanceListener.onMaintenanceStarted();
        } else {
            maintenanceRunning = true;
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void TrackAddedResult(int trackid, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("TrackAddedResult(").append(trackid).append(", ").append(error).append(")");
        }
        // Here error code 1 means success. Any other value is only included in the diagnostic text
        // and notifies no one.
        if (error == 1) {
            for (PersonalNetworkInternals.PersonalNetworkListener listener : listeners) {
                listener.onTrackAdded(trackid);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void TrackImportResult(int trackid, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("TrackImportResult(").append(trackid).append(", ").append(error).append(")");
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void RouteImportResult(long id, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("RouteImportResult(").append(id).append(", ").append(error).append(")");
        }
        final boolean success;
        // Error code 1 counts as success and logs the imported-route event. Any other code reports
        // failure to the general listeners.
        if (error == 1) {
            success = true;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.ROUTE_IMPORTED);
            }
        } else {
            success = false;
            if (Log.errorEnabled) {
            }
        }
        notifyImportRouteStatus(success);
    }

    @Override
    public void setPersonalNetworkStatusListener(PersonalNetworkInternals.PersonalNetworkStatusListener statusListener) {
        // Once the state is known, the listener is answered immediately and is not stored. Before
        // the first `LearningActive` callback, it is stored as the pending one-shot waiter.
        if (learningActive != null) {
            if (learningActive.booleanValue()) {
                statusListener.onNetworkLearningEnabled();
            } else {
                statusListener.onNetworkLearningDisabled();
            }
        } else {
            this.statusListener = statusListener;
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void MaintenanceProgress(short progress) {
        if (Log.infoEnabled) {
            new StringBuilder("MaintenanceProgress(").append(progress).append(")");
        }

        if (clearListener != null) {
            clearListener.onMaintenanceProgress(progress);
        } else if (maintenanceListener != null) {
            maintenanceListener.onMaintenanceProgress(progress);
        } else {
            // Stored for replay in `setPersonalNetworkMaintenanceListener`. The short value is
            // widened to int.
            maintenanceProgress = progress;
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void MaintenanceFinished() {
        // The cached state is reset before notifying, so it is cleared even when no listener is
        // present.
        maintenanceRunning = false;
        maintenanceProgress = -1;
        if (clearListener != null) {
            clearListener.onMaintenanceFinished();
        } else if (maintenanceListener != null) {
            maintenanceListener.onMaintenanceFinished();
        }
    }

    private void notifyImportRouteStatus(boolean success) {
        for (PersonalNetworkInternals.PersonalNetworkListener listener : listeners) {
            listener.onImportRouteStatus(success);
        }

    }

    @Override
    public void setPersonalNetworkMaintenanceListener(
            final PersonalNetworkInternals.PersonalNetworkMaintenanceListener listener) {
        // Replays the cached state. For example, if `MaintenanceStarted` and
        // `MaintenanceProgress(40)` arrived with no listener set, this calls
        // `onMaintenanceStarted` and then `onMaintenanceProgress(40)`. If no progress was
        // recorded, only started is replayed.
        maintenanceListener = listener;

        if (maintenanceRunning) {
            maintenanceListener.onMaintenanceStarted();
            if (maintenanceProgress != -1) {
                maintenanceListener.onMaintenanceProgress(maintenanceProgress);
            }
        }

    }

    @Override
    public void removePersonalNetworkMaintenanceListener(
            final PersonalNetworkInternals.PersonalNetworkMaintenanceListener listener) {
        // The argument is not checked: whichever maintenance listener is currently set is removed.
        maintenanceListener = null;
    }
}
