package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.provider.StockInternalsProvider2;

/**
 * Class for creating an InternalsProvider instance.
 */
public class InternalsProviderFactory {
    private static InternalsProvider providerInstance;

    /**
     * To get a handle to an instance of an InternalsProvider object.
     *
     * @param readyListener listener for changes in state of the internals(ready, lost)
     * @param context Task context of the task that needs the internal
     * @return the InternalsProvider object, which is initialised.
     */
    public static InternalsProvider getInternalProvider(final InternalsProvider$ReadyListener readyListener,
                                                        final SigTaskContext context) {
        // When providerInstance is set, it is reused, and the readyListener and context passed
        // here are ignored.
        final InternalsProvider provider = providerInstance != null ? providerInstance
                : new StockInternalsProvider2(readyListener, context);

        // Called on every request, including when an existing provider is reused.
        provider.initialize();

        return provider;
    }
}
