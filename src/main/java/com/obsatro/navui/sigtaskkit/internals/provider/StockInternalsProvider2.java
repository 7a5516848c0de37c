/*
 * Combines the primary provider with an optional services provider behind one InternalsProvider.
 * Calls fan out to each child in list order, lookups return the first hit, and readiness is
 * reported upward only once every child is ready. The composite acts as each child's ready
 * listener, so the outer listener hears from it and not from the children.
 */
package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider$ReadyListener;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock implementation of {@link InternalsProvider} that delegates its operations
 * to different chainable providers.
 */
public class StockInternalsProvider2 implements InternalsProvider, InternalsProvider$ReadyListener {

    /**
     * Primary is always at index 0 and services, when present, at index 1; post relies on the list
     * never being empty.
     */
    private final List<InternalsProvider> providers = new ArrayList<InternalsProvider>();
    private final InternalsProvider$ReadyListener readyListener;


    // we keep other's Ready listeners untouched but register itself to all the providers
    @Override
    public void onReady() {
        // One child reporting ready is not enough: the outer listener is told only when every
        // child's isReady is true, so with two children the first report is ignored if the second
        // is not yet ready.
        for (InternalsProvider provider : providers) {
            if (!provider.isReady()) return ;
        }
        readyListener.onReady();
    }

    @Override
    public void onLost(int reason) {
        // Loss is forwarded at once, whichever child lost, without checking the others.
        readyListener.onLost(reason);
    }

    public StockInternalsProvider2(InternalsProvider$ReadyListener readyListener, SigTaskContext context) {
        // The outer listener is stored before any child is created, since each child receives this
        // object as its listener.
        this.readyListener = readyListener;
        providers.add(new PrimaryInternalsProvider(this, context));
        // The setting defaults to true when absent, so the services provider is added only when
        // the setting is explicitly false.
        boolean localServices = context
                .getSystemAdaptation()
                .getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.setting.feature.use.hercules.for.live.services", true);

        // If we configure our application to use Hercules for Live Service then dont create them locally.
        if (! localServices) {
            providers.add(new ServicesInternalsProvider(this, context));
        }
    }

    @Override
    public <T extends Internal> T getInternalHandler(Class<T> anInterface) {
        // Children are asked in list order, so when both could serve an interface the primary
        // provider's handler wins; null comes back only when no child has one.
        for (InternalsProvider provider : providers) {
            T handler = provider.getInternalHandler(anInterface);
            if (handler != null) return handler;
        }
        if (Log.W) {
            new StringBuilder("There is no handler for provided interface: ")
                    .append(anInterface.getSimpleName());
        }
        return null;
    }

    @Override
    public void initialize() {
        for (InternalsProvider provider : providers) {
            provider.initialize();
        }
    }

    @Override
    public void shutdown() {
        for (InternalsProvider provider : providers) {
            provider.shutdown();
        }
    }

    @Override
    public boolean isReady() {
        for (InternalsProvider provider : providers) {
            if (!provider.isReady()) return false;
        }
        return true;
    }

    @Override
    public void post(Runnable toRun) {
        // Tasks always go to the primary provider, which the constructor always adds first.
        providers.get(0).post(toRun);
    }

    @Override
    public void awaitTermination() {
        for (InternalsProvider provider : providers) {
            provider.awaitTermination();
        }
    }

    @Override
    public boolean canPublishInterface(TaskDependencies$InterfaceDetails interfaceDetails) {
        for (InternalsProvider provider : providers) {
            if (provider.canPublishInterface(interfaceDetails)) return true;
        }
        return false;
    }

    @Override
    public void registerAllHandlerDependencies(TaskDependencies taskDependencies) {
        for (InternalsProvider provider : providers) {
            provider.registerAllHandlerDependencies(taskDependencies);
        }
    }

    @Override
    public boolean requiresMapSelection() {
        for (InternalsProvider provider : providers) {
            if (provider.requiresMapSelection()) return true;
        }
        return false;
    }

}
