package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.internals.Internal$InterfaceActivationListener;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionFramework;

import java.util.ArrayList;

/**
 * Reflection Control Runtime services -- wrapper around the framework
 * for the internal task kit reflection components
 */
public class ReflectionControl {

    private final ReflectionExecutorService executorService;
    /**
     * Kept so that shutdown can unregister every interface that registerHandler registered.
     */
    private ArrayList<ReflectionInterface<?>> registeredInterfaces = new ArrayList<ReflectionInterface<?>>();
    final SimpleReflectionClient client;
    private final SigTaskContext context;

    /**
     * Construct a new <code>ReflectionControl</code> object with its own
     * executor service and reflection client.
     *
     * @param context The Task Kit context for this TaskKit.
     * @param requiredInterfaceCountForConnection passed on to the reflection client.
     */
    public ReflectionControl(final SigTaskContext context, int requiredInterfaceCountForConnection) {
        this.context = context;
        // Each control gets its own executor, named after the task kit context. The client runs on
        // that same executor.
        executorService = ReflectionFactory.getReflectionFactory().createReflectionExecutorService(
                this.context.getName());
        this.client = ReflectionFactory.getReflectionFactory().createReflectionClient(executorService, requiredInterfaceCountForConnection);
    }


    /**
     * @return the <code>ReflectionFramework</code> wrapped by this object.
     */
    public ReflectionFramework getRealFramework() {
        return client.getFramework().getWrappedReflectionFramework();
    }

    public void registerHandler(final Class<? extends Internal> intrface,
            final ReflectionInterface<?> instance, final Internal$InterfaceActivationListener listener) {
        // Must run on the executor thread.
        assert executorService.currentThreadIsExecutorThread();
        if (Log.entryEnabled) {
            new StringBuilder("registerHandler -> interface=").append(intrface.getSimpleName()).append(" id=")
                    .append(instance.getInterfaceId()).append(" type=").append(instance.getInterfaceType().name())
                    .append(" proxy=").append(instance.getProxySignature().getSimpleName());
        }
        instance.addActivationListener(listener);
        // The ordinal of the interface type is used here, and shutdown must use the same ordinal
        // to unregister.
        client.getFramework().registerInterface(instance.getInterfaceId(),
                instance.getInterfaceType().ordinal(), instance.getProxySignature(),
                instance);
        registeredInterfaces.add(instance);
    }

    /**
     * Setup and initialize Reflection framework and start the connection.
     *
     * @param listener The listener for connection events.
     */
    public void initialize(final SimpleReflectionClient$ReflectionConnectionListener listener) {
        // The listener is set on the caller's thread before the startup task is posted, so it is
        // in place when connect runs.
        client.setConnectionListener(listener);
        executorService.execute(new ReflectionControl$StartupTask(this, (byte) 0));
    }

    /**
     * Call this method to shutdown the RPC thread.
     */
    public void shutdown() {
        // Unregister all registered interfaces.
        for (ReflectionInterface<?> registeredInterface : registeredInterfaces) {
            // Unregisters using the same id and type ordinal that registerHandler used.
            client.getFramework().unregisterInterface(registeredInterface.getInterfaceId(),
                    registeredInterface.getInterfaceType().ordinal());
        }
        registeredInterfaces.clear();
        // Like registration, shutdown must run on the executor thread.
        assert executorService.currentThreadIsExecutorThread();
        client.setConnectionListener(null);
        client.terminate();
        // The executor is shut down last, after the client has terminated.
        executorService.shutdownQuietly();
    }

    /**
     * Post a messages on the RPC thread.
     *
     * @param runnable The action to perform posted to the RPC thread.
     */
    public void post(final Runnable runnable) {
        // The runnable runs asynchronously on the RPC thread, not on the caller's thread.
        executorService.execute(runnable);
    }

    /**
     * Suspend the current thread and wait for the RPC thread to terminate and join it.
     */
    public void awaitTermination() {
        // Blocks the calling thread, so it must not be called on the RPC thread it waits for.
        executorService.awaitTerminationThenTerminate();
    }

    public boolean canPublishInterface(TaskDependencies$InterfaceDetails dependency) {
        // A maximumVersion of 1 selects the male check; any other value selects the female check.
        // Both are passed minimumVersion.
        return dependency.maximumVersion == 1 ? client.maleInterfaceSupported(dependency.minimumVersion) : client.femaleInterfaceSupported(dependency.minimumVersion);
    }

    /**
     * @return whether the current thread is the RPC thread.
     */
    public boolean currentThreadIsExecutorThread() {
        return executorService.currentThreadIsExecutorThread();
    }

}
