package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.util.Log;

/**
 * Base implementation for a SigTask Manager. This class implements the life cycle of
 * {@link TaskKitManager$ManagerState}s. The derived class will need to implement the abstract
 * methods {@link #onInitialize()} and {@link #onShutdown()} and announce its state transitions
 * using {@link #completeInitialization()} and {@link #completeShutdown()}.
 */
public abstract class TaskKitManagerBase implements TaskKitManager {

    private TaskKitManager$ManagerState state = TaskKitManager$ManagerState.INIT;

    private final SigTaskContext context;
    
    final TaskKitManager$InitializationObserver observer;

    /**
     * Set when noMap() arrives during INITIALIZING. completeInitialization() consumes it, so the
     * manager ends in NO_MAP instead of ACTIVE.
     */
    private boolean noMapPending = false;

    TaskKitManagerBase(final SigTaskContext context, final TaskKitManager$InitializationObserver observer) {
        this.context = context;
        this.observer = observer;
    }

    protected abstract void onInitialize();
    protected abstract void onShutdown();
    
    protected abstract void onMapActivated();
    protected abstract void onNoMap();
    
    /**
     * Call this method to signal the {@link TaskKitManager$InitializationObserver} that the manager
     * has been initialized and is now in the {@link TaskKitManager$ManagerState#ACTIVE} state.
     */
    protected final void completeInitialization() {
        // A deferred noMap() skips ACTIVE entirely. The observer never gets onInitialized() and
        // onNoMap() is not called.
        if (this.noMapPending) {
            this.noMapPending = false;
            setManagerState(TaskKitManager$ManagerState.NO_MAP);
            
            // No post to observer here as the manager does not become active.
            
        } else {
            setManagerState(TaskKitManager$ManagerState.ACTIVE);
            
            // The observer is notified through postRunnable rather than directly. The state is
            // already ACTIVE, so isActive() returns true inside onInitialized().
            this.context.getSystemAdaptation().postRunnable(new Runnable() {
    
                @Override
                public void run() {
                    TaskKitManagerBase.this.observer.onInitialized(TaskKitManagerBase.this);
                }
            });
        }
    }

    /**
     * Call this method to signal the {@link TaskKitManager$InitializationObserver} that the manager
     * has been shut down and is now in the {@link TaskKitManager$ManagerState#SHUTDOWN} state.
     */
    protected final void completeShutdown() {
        setManagerState(TaskKitManager$ManagerState.SHUTDOWN);
        // Unlike initialization, shutdown notifies the observer synchronously on the caller's
        // thread.
        this.observer.onShutdown(TaskKitManagerBase.this);
    }

    /**
     * Reports the end of onInitialize, as completeInitialization does.
     */
    protected final void notifyInitialized() {
        completeInitialization();
    }

    /**
     * Reports the end of onShutdown, as completeShutdown does.
     */
    protected final void notifyShutdown() {
        completeShutdown();
    }

    @Override
    public final void initialize() {
        // The state is set before onInitialize(), so a noMap() arriving meanwhile is deferred
        // rather than dropped.
        setManagerState(TaskKitManager$ManagerState.INITIALIZING);
        onInitialize();
    }

    @Override
    public final void shutdown() {
        setManagerState(TaskKitManager$ManagerState.SHUTTING_DOWN);
        onShutdown();
    }

    @Override
    public final void noMap() {

        // In INIT, NO_MAP, SHUTTING_DOWN and SHUTDOWN this does nothing. Repeated calls never
        // invoke onNoMap() twice.
        if (this.state == TaskKitManager$ManagerState.INITIALIZING) {
            // State transition is pending until initialization is complete.
            this.noMapPending  = true;
        } else if (this.state == TaskKitManager$ManagerState.ACTIVE) {
            setManagerState(TaskKitManager$ManagerState.NO_MAP);
            onNoMap();
        }

    }

    @Override
    public final void activeMap() {
        // This re-enters INITIALIZING from any state. The subclass must call
        // completeInitialization() again to reach ACTIVE, and a noMap() in between is deferred.
        setManagerState(TaskKitManager$ManagerState.INITIALIZING);
        onMapActivated();
    }

    /**
     * Get the context object.
     * 
     * @return the context object passed in the constructor.
     */
    public SigTaskContext getContext() {
        return this.context;
    }

    @Override
    public TaskKitManager$ManagerState getManagerState() {
        return state;
    }
    
    /**
     * Checks if the manager is currently in the {@link TaskKitManager$ManagerState#ACTIVE} state.
     * 
     * @return <code>true</code> if the {@link TaskKitManager} is active,
     *         <code>false</code> otherwise.
     */
    public boolean isActive() {
        return this.state == TaskKitManager$ManagerState.ACTIVE;
    }

    private void setManagerState(final TaskKitManager$ManagerState newManagerState) {
        if (Log.messageSequenceChartEnabled) {
            newManagerState.toString();
        }
        this.state = newManagerState;
    }
}
