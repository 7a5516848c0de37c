package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.ExtContextManager;
import com.obsatro.navui.viewkit.ExtViewContext;

/**
 * Manager class for {@link ExtViewContext} instances.
 */
final class SigViewContext$ExtViewContextManager extends ExtContextManager<ExtViewContext, SigViewContext> {
    /**
     * Creates a new instance of ExtViewContextManager.
     */
    private SigViewContext$ExtViewContextManager() {
        super();
    }

    /**
     * Package-private entry point used by SigViewContext.
     */
    SigViewContext$ExtViewContextManager(byte ignored) {
        // The byte argument is ignored. It only selects this package-visible overload for
        // SigViewContext.
        this();
    }
}
