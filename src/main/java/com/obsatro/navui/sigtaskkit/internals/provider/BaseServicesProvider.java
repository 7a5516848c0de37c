package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider$ReadyListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionControl;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionFramework;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base class used to implement internals provider. Defines the common functionality of concrete provider classes.
 */
public abstract class BaseServicesProvider implements InternalsProvider {
    
    /**
     * Registers the dependencies of all hosted handlers.
     */
    @Override
    public abstract void registerAllHandlerDependencies(TaskDependencies activeTaskDependencies);

    /**
     * Constructor signature expected from every handler implementation.
     */
    static final Class<?>[] constructorParamTypes = { ReflectionFramework.class };
    
    /**
     * Used to implement 'canPublishInterface' checks.
     */
    final TaskDependencies$InterfaceDetails interfaceDetails = new TaskDependencies$InterfaceDetails(
            140,
            0);
    
    /**
     * Set to 'true' when handlers are registered.
     */
    boolean handlersRegistered = false;

    /**
     * The handlers which will be instantiated.
     */
    final Map<Class<? extends Internal>, Internal> handlers = Collections.synchronizedMap(new HashMap<Class<? extends Internal>, Internal>());

    /**
     * The ids of the interfaces which are not active.
     * If this set is empty, then all interfaces are currently active.
     */
    final Set<Integer> pendingInterfaceIds = new HashSet<Integer>();

    /**
     * Connection to the Reflection layer and its executor.
     */
    final ReflectionControl reflectionControl;
    
    /**
     * Called when readiness of interfaces changes.
     */
    final InternalsProvider$ReadyListener readyListener;
    
    /**
     * Internal reflection listener.
     */
    final BaseServicesProvider$ReflectionControlListenerImpl reflectionListener = new BaseServicesProvider$ReflectionControlListenerImpl(this);
    
    /**
     * Creates new provider instance to host handlers on Reflection layer.
     * @param connectTimeout - Connection timeout value for ReflectionControl, 3000 if not positive.
     * @param listener - Provider lifecycle notifications listener.
     * @param context - The available Task Context.
     */
    public BaseServicesProvider(
            int connectTimeout,
            InternalsProvider$ReadyListener listener,
            SigTaskContext context) {
        this.readyListener = listener;
        // A timeout of 0 or -5 becomes 3000, while 1500 is kept as it is.
        reflectionControl = new ReflectionControl(context,
                (connectTimeout <= 0) ? 3000 : connectTimeout);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.internals.InternalsProvider#getInternalHandler(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Internal> T getInternalHandler(Class<T> activatedInterface) {
        T result = null;
        // A missing handler gives null, isInstance is false for null, and so the method returns
        // null.
        Internal i = handlers.get(activatedInterface);
        if (activatedInterface.isInstance(i))
            result = activatedInterface.cast(i);
        else if (Log.warningEnabled)
            new StringBuilder("There is no handler for provided interface: ").append(activatedInterface.getSimpleName());
        return result;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.internals.InternalsProvider#initialize()
     */
    @Override
    public void initialize() {
        // Connection events go to reflectionListener, and its onReady starts handler registration.
        reflectionControl.initialize(reflectionListener);
    }
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.internals.InternalsProvider#shutdown()
     */
    @Override
    public void shutdown() {
        // Shutdown runs on the executor thread, the same thread the activation callbacks assert
        // they run on.
        post(new Runnable() {/* Get onto the executor, then terminate the remaining major objects. */
                    @Override
                    public void run() {
                        // The listener is flagged first, so deactivations caused by closing the
                        // control no longer reach readyListener.
                        reflectionListener.shutdown();
                        reflectionControl.shutdown();
                    }
                });
    }

    /* from InternalsProvider */
    @Override
    public boolean isReady() {
        // The flag is needed because pendingInterfaceIds is also empty before any handler has been
        // registered.
        return handlersRegistered && pendingInterfaceIds.isEmpty();
    }

    @Override
    public void post(Runnable task) {
        reflectionControl.post(task);
    }

    @Override
    public void awaitTermination() {
        reflectionControl.awaitTermination();
    }

    /**
     * Checks whether the given interface can be published.
     */
    @Override
    public boolean canPublishInterface(TaskDependencies$InterfaceDetails interfaceDetails) {
        return reflectionControl.canPublishInterface(interfaceDetails);
    }
    
    /**
     * Whether handlers are registered only once the interface can be published; not required by default.
     */
    @Override
    public boolean requiresMapSelection() {
        // Returning false lets registration start as soon as the connection is up, without
        // checking interfaceDetails.
        return false;
    }
}
