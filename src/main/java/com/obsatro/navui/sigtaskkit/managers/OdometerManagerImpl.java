/*
 * Implements the odometer manager on the shared manager base and keeps no state of its own. Each
 * life cycle hook reports completion to the base straight away. The static dependency access pairs
 * the OdometerManager interface with this class for registration.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;

/**
 * The odometer manager: it needs no internals and completes its life cycle steps at once.
 */
public class OdometerManagerImpl extends TaskKitManagerBase implements OdometerManager {

    /**
     * Shared by all instances; it holds the pairing of interface and implementation that
     * collectDependenciesAndRegister publishes.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess =
            new TaskKitManagerBase$ManagerDependencyAccess(OdometerManager.class, OdometerManagerImpl.class);

    public OdometerManagerImpl(final SigTaskContext taskContext,
            final TaskKitManager$InitializationObserver initializationObserver) {
        super(taskContext, initializationObserver);
    }

    /**
     * Registers the pairing held by dependencyAccess with the given dependencies.
     */
    public static void collectDependenciesAndRegister(final TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    protected final void onInitialize() {
        // Completes at once, because there is nothing to set up.
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        // Completes at once, because there is nothing to release.
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
        // Nothing depends on the map.
    }

    @Override
    protected final void onMapActivated() {
        // Map activation reports completion through the same completeInitialization call that
        // onInitialize makes.
        completeInitialization();
    }
}
