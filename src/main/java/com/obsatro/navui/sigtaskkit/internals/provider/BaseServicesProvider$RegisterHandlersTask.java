/*
 * Runs on the reflection executor to build and register the provider's handlers once. It collects
 * the subclass's task dependencies and instantiates one handler per published internal through its
 * ReflectionFramework constructor. It then marks the handlers' interface ids pending and stores
 * and registers each handler with the provider's reflection listener, whose activations later
 * clear those ids.
 */
package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Instantiates and registers the handlers on the executor thread.
 */
final class BaseServicesProvider$RegisterHandlersTask implements Runnable {
    final BaseServicesProvider provider;

    private BaseServicesProvider$RegisterHandlersTask(BaseServicesProvider baseServicesProvider) {
        this.provider = baseServicesProvider;
    }

    BaseServicesProvider$RegisterHandlersTask(BaseServicesProvider baseServicesProvider, byte b) {
        this(baseServicesProvider);
    }

    @Override
    public final void run() {
        // A non-empty handler map means registration already ran, so a repeated post, such as a
        // second onReady, does nothing.
        if (this.provider.handlers.isEmpty()) {
            int i = 0;
            synchronized (this.provider.pendingInterfaceIds) {
                TaskDependencies currentDependencies = new TaskDependencies(this.provider);
                this.provider.registerAllHandlerDependencies(currentDependencies);
                Collection<Class<? extends Internal>> listOfInternalsToPublish = currentDependencies.getListOfInternalsToPublish();
                Object[] constructorArgsActual = new Object[]{this.provider.reflectionControl.getRealFramework()};
                List<ReflectionInterface> loadedHandlers = new ArrayList<ReflectionInterface>();
                // Every handler is constructed before any is registered, so one failing
                // constructor leaves nothing registered.
                for (Class<? extends Internal> clazzI : listOfInternalsToPublish) {
                    try {
                        loadedHandlers.add((ReflectionInterface) currentDependencies.getInternalHandlerImplClass(clazzI)
                                .getConstructor(BaseServicesProvider.constructorParamTypes)
                                .newInstance(constructorArgsActual));
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        if (Log.errorEnabled) {
                            new StringBuilder().append("Invalid Internal ").append(clazzI.getSimpleName());
                        }
                        // Checked reflection failures, including any exception a handler
                        // constructor throws, end up wrapped in TaskException.
                        throw new TaskException(e);
                    }
                }
                for (ReflectionInterface reflectionInterface : loadedHandlers) {
                    // This becomes true only if at least one handler loaded; with an empty publish
                    // list, isReady stays false.
                    this.provider.handlersRegistered = true;
                    // Ids are marked pending before registration, so isReady stays false until
                    // each onActivation removes its id.
                    this.provider.pendingInterfaceIds.add(Integer.valueOf(reflectionInterface.getInterfaceId()));
                }
                for (Class<? extends Internal> clazzI : listOfInternalsToPublish) {
                    // Pairs classes and handlers by position, relying on the collection repeating
                    // its first-pass order, so the second class gets loadedHandlers.get(1).
                    ReflectionInterface reflectionInterface = loadedHandlers.get(i);
                    this.provider.handlers.put(clazzI, reflectionInterface);
                    this.provider.reflectionControl.registerHandler(clazzI, reflectionInterface, this.provider.reflectionListener);
                    i++;
                }
            }
        }
    }
}
