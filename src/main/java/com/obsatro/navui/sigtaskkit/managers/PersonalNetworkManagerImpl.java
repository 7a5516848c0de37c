/*
 * Coordinates destination prediction and personal-network learning on top of a queue base. Public
 * calls enqueue runnables, and each queued step either calls runNext itself or hands the internals
 * a callback object that calls runNext when the asynchronous work reports back, so requests to the
 * internals run one at a time. A prediction runs from predictDestinationCustom through a
 * DestinationPredictionReference, whose result lands in mostProbableDestination and is broadcast
 * to destination listeners. Settings changes and maintenance events cancel or restart the request
 * in flight before queuing their own work. The lock guards both the result and the in-flight
 * reference, which callbacks on other threads read and replace.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals;
import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.DestinationPredictionLogger;
import com.obsatro.navui.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$ClockValidity;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask$DestinationPredictionListener;

public final class PersonalNetworkManagerImpl extends TaskKitManagerQueueBase implements PersonalNetworkManager, SettingsManager$TrackLearningChangedListener, PersonalNetworkInternals.PersonalNetworkListener, PersonalNetworkInternals.PersonalNetworkMaintenanceListener
{

    /**
     * Declares the internals and managers this class needs. The static block adds them before
     * collectDependenciesAndRegister passes them to the registry and before the constructor looks
     * them up.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(PersonalNetworkManager.class, PersonalNetworkManagerImpl.class);
    static {
        dependencyAccess.addInternalDependency (DestinationPredictionInternals.class);
        dependencyAccess.addInternalDependency (PersonalNetworkInternals.class);
        dependencyAccess.addManagerDependency (CurrentPositionManager.class);
        dependencyAccess.addManagerDependency (LocationInfoManager.class);
        dependencyAccess.addManagerDependency (SettingsManager.class);
    }

    private final CurrentPositionManager currentPositionManager;
    /**
     * Guards mostProbableDestination and destinationPredictionReference; both getters and setters
     * take it.
     */
    private final Object                 lock = new Object();
    /**
     * A copy owned by this manager; setMostProbableDestination releases it before replacing it.
     */
    private SigLocation2                 mostProbableDestination = null;

    // ****************************************************************************
    // Constructor
    public PersonalNetworkManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver listener)
    {
        super(context, listener);
        currentPositionManager = dependencyAccess.getManager(context, CurrentPositionManager.class);
        destinationPredictionInternals = dependencyAccess.getInternal(context, DestinationPredictionInternals.class);
        personalNetworkInternals = dependencyAccess.getInternal(context, PersonalNetworkInternals.class);
        locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        settingsManager = dependencyAccess.getManager(context, SettingsManager.class);
        // The manager registers itself as network listener and as the default maintenance
        // listener. onMaintenanceFinished and the maintenance reference both put this maintenance
        // registration back after a maintenance run.
        personalNetworkInternals.addPersonalNetworkListener(this);
        personalNetworkInternals.setPersonalNetworkMaintenanceListener(this);
        systemTimeProvider = context.getSystemTimeProvider();
    }

    public static void collectDependenciesAndRegister (TaskDependencies registry)
    {
        dependencyAccess.registerDependencies(registry);
    }

    // ****************************************************************************
    // Result
    public final SigLocation2 getMostProbableDestination()
    {
        synchronized (lock)
        {   // thread-safe part
            return mostProbableDestination;
        }
    }


    /**
     * A null argument clears the result. Otherwise the previous copy is released and a copy of the
     * argument is stored, so the caller keeps its own object. The copy is cast to SigLocation2, so
     * location.copy() must return one.
     */
    public final void setMostProbableDestination(final Location2 location)
    {
        boolean release = (location == null);

        synchronized (lock)
        {   // thread-safe part
            if (mostProbableDestination != null)
            {
                mostProbableDestination.release();
            }
            mostProbableDestination = release ? null : (SigLocation2) location.copy();
        }
    }

    // ****************************************************************************
    // Activate
    @Override
    protected final void onInitialize()
    {
        completeInitialization();
        resume();

        // The status listener is installed through the queue, so it waits behind any step already
        // queued. The status reference calls runNext on each report, which ends this step.
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                personalNetworkInternals.setPersonalNetworkStatusListener(new PersonalNetworkManagerImpl$PersonalNetworkStatusReference(PersonalNetworkManagerImpl.this));
            }
        });
        settingsManager.addTrackLearningChangedListener(this);
    }

    // ****************************************************************************
    // Shutdown
    @Override
    protected final void onShutdown()
    {
        // Teardown mirrors onInitialize: the settings listener is removed before the queue is
        // suspended.
        settingsManager.removeTrackLearningChangedListener(this);
        suspend();
        completeShutdown();
    }

    // ****************************************************************************
    // No Map - prepare offline
    @Override
    protected final void onNoMap()
    {
        // The result is dropped and queued work is paused until onMapActivated resumes it.
        setMostProbableDestination(null);
        suspend();
    }

    // ****************************************************************************
    // Map is activated again
    @Override
    protected final void onMapActivated()
    {
        resume();
        completeInitialization();
    }

    // ****************************************************************************
    // PersonalNetworkManager interface implementation
    @Override
    public final void addDestinationPredictionListener(final DestinationPredictionTask$DestinationPredictionListener listener)
    {
        destinationPredictionListeners.add(listener);
    }
    @Override
    public final void removeDestinationPredictionListener(final DestinationPredictionTask$DestinationPredictionListener listener)
    {
        destinationPredictionListeners.remove(listener);
    }

    @Override
    public final void predictDestination()
    {
        // A held result short-circuits the request, and listeners are notified with it at once.
        // When prediction is disabled, listeners are also notified immediately with the current,
        // possibly null, value.
        if (settingsManager.getDestinationPredictionEnabled() && (getMostProbableDestination() == null) )
        {
            final Position currentPosition = currentPositionManager.getCurrentPosition();
            // seconds since 2000-01-01 UTC
            final long systemTime = currentPositionManager.getLocalTimeInfo().getUTC()-946684800L;
            predictDestinationCustom(systemTime, currentPosition);
        }
        else
        {
            notifyDestinationPredictionListeners();
        }
    }

    @Override
    public final void predictDestinationCustom(final long time, final Wgs84Coordinate coordinate)
    {
        // The enabled setting is checked at call time, but clock validity and time are checked
        // only when the step runs.
        if (settingsManager.getDestinationPredictionEnabled() )
        {
            enqueue(new Runnable()
            {
                @Override
                public void run()
                {
                    // With an invalid clock, or a time not above 378691200, nothing is sent. The
                    // step then ends at once and listeners get the unchanged result.
                    if ( (systemTimeProvider.getClockValidity() != SystemTimeProvider$ClockValidity.INVALID) && (time > 378691200L) )
                    {
                        if (Log.messageSequenceChartEnabled)
                        {
                            StringBuilder msg = new StringBuilder();
                            msg.append ("predictDestinationCustom(")
                                    .append(time).append(",")
                                    .append(coordinate).append(")");
                        }
                        // Any pending reset is dropped first, so it cannot clear this request's
                        // result later. The old result is cleared so that a prediction that finds
                        // nothing reports null.
                        pollNext();

                        setMostProbableDestination(null);
                        if (settingsManager.getDestinationPredictionLoggingEnabled())
                        {
                            DestinationPredictionLogger.logDestinationPredictionRequest(
                                    getContext().getSystemAdaptation().getDataFilesDir(), time, coordinate, 5);
                        }
                        // setDestinationPredictionReference stores the new reference under the
                        // lock and returns it. The same object is therefore both the manager's
                        // in-flight request and the listener for the result, and the queue waits
                        // until that object calls runNext.
                        destinationPredictionInternals.predictDestination((short) 5, time, coordinate, setDestinationPredictionReference(new PersonalNetworkManagerImpl$DestinationPredictionReference(PersonalNetworkManagerImpl.this, time, coordinate)));
                    }
                    else
                    {
                        runNext();
                        notifyDestinationPredictionListeners();
                    }
                }
            });
        }
        else
        {
            notifyDestinationPredictionListeners();
        }
    }

    // ****************************************************************************
    // Notify the listeners that the DestinationPrediction task is finished,
    // the result can be fetched using getMostProbableDestination()
    public final void notifyDestinationPredictionListeners()
    {
        // The result is read once so every listener receives the same object even if it changes
        // during the loop. The copy-on-write set lets listeners be added or removed while
        // iterating.
        final SigLocation2 destination = getMostProbableDestination();
        for (DestinationPredictionTask$DestinationPredictionListener listener : destinationPredictionListeners)
        {
            listener.onDestinationPredicted(destination);
        }
    }

    @Override
    public final void addPersonalNetworkListener(final PersonalNetworkInternals.PersonalNetworkListener listener)
    {
        personalNetworkListeners.add(listener);
    }

    @Override
    public final void removePersonalNetworkListener(final PersonalNetworkInternals.PersonalNetworkListener listener)
    {
        personalNetworkListeners.remove(listener);
    }

    @Override
    public final void enableLearning()
    {
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                // If learning is already on, nothing is sent and the step ends here; otherwise the
                // status-change callback ends it.
                if (learningEnabled)
                {
                    runNext();
                }
                else
                {
                    personalNetworkInternals.enableLearning(new PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl.this, false));
                }
            }
        });
    }

    @Override
    public final void disableLearning(final boolean clearData)
    {
        PersonalNetworkManagerImpl$DestinationPredictionReference dpr;
        // Runs on the caller's thread before queuing: the pending reset task is removed and the
        // result cleared. An in-flight prediction is cancelled, with listeners notified, only when
        // data is to be cleared.
        pollNext();
        setMostProbableDestination(null);
        dpr = getDestinationPredictionReference();
        if ( (dpr != null) && clearData)
        {
            dpr.cancel();
        }
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                // If learning is already off, the step ends at once. Clearing passes
                // notifyOnDisable true, so the step ends on the clear report rather than on the
                // disable report.
                if (!learningEnabled)
                {
                    runNext();
                }
                else if (clearData)
                {
                    personalNetworkInternals.clearNetworkData(new PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl.this, true));
                }
                else
                {
                    personalNetworkInternals.disableLearning(new PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl.this, false));
                }
            }
        });
    }

    @Override
    public final void importRoute(final long routeId)
    {
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                if (Log.messageSequenceChartEnabled)
                {
                    StringBuilder msg = new StringBuilder();
                    msg.append ("importRoute(").append(routeId).append(")");
                }
                // The import outcome arrives later through onImportRouteStatus; the queue moves on
                // without waiting for it.
                personalNetworkInternals.importRoute(routeId);
                runNext();
            }
        });
    }

    // ****************************************************************************
    // PersonalNetworkListener implementation
    @Override
    public final void onLearningStatus(boolean isOn)
    {
        // Records the state reported by the internals and forwards it unchanged to every
        // registered network listener.
        learningEnabled = isOn;
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append("onLearningStatus(").append(isOn).append(")");
        }
        for (PersonalNetworkInternals.PersonalNetworkListener listener : personalNetworkListeners)
        {
            listener.onLearningStatus(isOn);
        }
    }

    @Override
    public final void onImportRouteStatus(boolean importStatus)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append ("onImportRouteStatus(").append(importStatus).append(")");
        }

        for (PersonalNetworkInternals.PersonalNetworkListener listener : personalNetworkListeners)
        {
            listener.onImportRouteStatus(importStatus);
        }
    }

    @Override
    public final void destinationPredictionListenerAdded ()
    {
        // When a result is already held, all destination listeners are notified, not just the new
        // one; the field is read here without the lock.
        if (mostProbableDestination != null)
        {
            notifyDestinationPredictionListeners();
        }
    }

    // ****************************************************************************
    // Private members
    private final Set<DestinationPredictionTask$DestinationPredictionListener> destinationPredictionListeners = new CopyOnWriteArraySet<DestinationPredictionTask$DestinationPredictionListener>();
    private final Set<PersonalNetworkInternals.PersonalNetworkListener>      personalNetworkListeners      = new CopyOnWriteArraySet<PersonalNetworkInternals.PersonalNetworkListener>();

    final DestinationPredictionInternals         destinationPredictionInternals;
    final PersonalNetworkInternals               personalNetworkInternals;
    final LocationInfoManager                    locationInfoManager;
    final SettingsManager                        settingsManager;
    final SystemTimeProvider                     systemTimeProvider;
    /**
     * Set by onMaintenanceStarted and cleared either when the task runs or when
     * onMaintenanceFinished removes it from the queue. A non-null value means the task is still
     * waiting.
     */
    Runnable                                     pendingMaintenanceTask = null;

    private PersonalNetworkManagerImpl$DestinationPredictionReference destinationPredictionReference = null;
    /**
     * Mirrors the learning state and is updated from the status callbacks and from
     * onTrackLearningChanged. Queued steps compare against it to skip redundant requests.
     */
    volatile boolean learningEnabled = false;

    /**
     * Posted by onLocation to clear a found destination after a delay. pollNext removes it
     * whenever a new request or a clear starts.
     */
    final Runnable resetDestinationTask = new Runnable()
    {
        @Override
        public void run()
        {
            setMostProbableDestination(null);
        }
    };

    /**
     * Returns its argument so it can be stored and passed on in one expression; null marks that no
     * request is in flight.
     */
    public final PersonalNetworkManagerImpl$DestinationPredictionReference setDestinationPredictionReference(PersonalNetworkManagerImpl$DestinationPredictionReference destinationPredictionReference)
    {
        synchronized (lock)
        {
            this.destinationPredictionReference = destinationPredictionReference;
        }
        return destinationPredictionReference;
    }

    public final PersonalNetworkManagerImpl$DestinationPredictionReference getDestinationPredictionReference()
    {
        synchronized (lock)
        {
            return destinationPredictionReference;
        }
    }

    /**
     * Removes any pending resetDestinationTask and returns the adaptation, so callers can chain a
     * fresh postDelayed.
     */
    final TaskContext$SystemAdaptation pollNext()   // this method is also called from the DestinationPredictionReference
    {
        final TaskContext$SystemAdaptation adaptation = getContext().getSystemAdaptation();
        adaptation.removeCallbacks(resetDestinationTask);
        return adaptation;
    }



    // ****************************************************************************
    // TrackLearningChangedListener interface implemenation
    @Override
    public final void onTrackAdded(int numTracks)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append ("onTrackAdded(").append(numTracks).append(")");
        }

    }

    @Override
    public final void onTrackLearningChanged(final boolean isEnabled)
    {
        PersonalNetworkManagerImpl$DestinationPredictionReference dpr;
        // Performs the same immediate clean-up as disableLearning, but here an in-flight
        // prediction is cancelled only when learning is turned off.
        pollNext();
        setMostProbableDestination(null);
        dpr = getDestinationPredictionReference();
        if ( (dpr != null) && !isEnabled)
        {
            dpr.cancel();
        }
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                if (Log.messageSequenceChartEnabled)
                {
                    StringBuilder msg = new StringBuilder();
                    msg.append ("onTrackLearningChanged(").append(isEnabled).append(")");
                }

                // A change that matches the current flag becomes a no-op step. Otherwise the flag
                // is updated before the request is sent, and turning learning off clears network
                // data rather than only disabling learning.
                if (isEnabled == learningEnabled)
                {
                    runNext();
                    return;
                }
                learningEnabled = isEnabled;
                if (isEnabled)
                {
                    personalNetworkInternals.enableLearning(new PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl.this, false));
                }
                else
                {
                    personalNetworkInternals.clearNetworkData(new PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl.this, true));
                }
            }
        });
    }

    @Override
    public final void onMaintenanceStarted()
    {
        // Maintenance swaps the maintenance listener to a separate reference through the queue, so
        // the swap waits for earlier steps. That reference's onMaintenanceFinished calls runNext
        // to end the step.
        pendingMaintenanceTask = new Runnable()
        {
            @Override
            public void run()
            {
                personalNetworkInternals.setPersonalNetworkMaintenanceListener(new PersonalNetworkManagerImpl$PersonalNetworkMaintenanceReference(PersonalNetworkManagerImpl.this));
                pendingMaintenanceTask = null;
            }
        };

        PersonalNetworkManagerImpl$DestinationPredictionReference dpr = getDestinationPredictionReference();
        if (dpr != null)
        {
            // An in-flight prediction is not dropped. It is cleared without notifying, and its
            // next callback reissues it with the same time and coordinate.
            dpr.cancelAndRestart();
        }


        enqueue(pendingMaintenanceTask);

    }

    @Override
    public final void onMaintenanceProgress(int progress)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append ("onMaintenanceProgress(").append(progress).append(")");
        }
    }

    @Override
    public final void onMaintenanceFinished()
    {
        // If maintenance ends before the queued task has run, the task is removed from the queue.
        // Either way, the manager becomes the maintenance listener again.
        if (pendingMaintenanceTask != null)
        {
            cancel(pendingMaintenanceTask);
            pendingMaintenanceTask = null;
        }
        personalNetworkInternals.setPersonalNetworkMaintenanceListener(PersonalNetworkManagerImpl.this);
    }

    @Override
    public final boolean personalNetworkEnabled()
    {
        // Reports the mirrored flag without asking the internals.
        return learningEnabled;
    }
}
