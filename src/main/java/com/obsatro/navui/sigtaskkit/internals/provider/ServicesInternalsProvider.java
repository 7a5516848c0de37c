/*
 * Supplies a second, smaller provider that registers only the sign-on tokens interface with its
 * handler, on a port taken from the services setting of the system adaptation.
 */
package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider$ReadyListener;
import com.obsatro.navui.sigtaskkit.internals.SignOnTokensInternals;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SignOnTokensHandler;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;

/**
 * A provider of the services internals; falls back to port 3001 when no services port is configured.
 */
public class ServicesInternalsProvider extends BaseServicesProvider {

    public ServicesInternalsProvider(final InternalsProvider$ReadyListener readyListener,
                                     final SigTaskContext context) {
        // Only a negative services port falls back, so -1 becomes 3001, while 0 and any positive
        // value are passed through unchanged.
        super(context.getSystemAdaptation().getServicesPort() < 0 ? 3001 : context.getSystemAdaptation()
                   .getServicesPort(),
              readyListener, context);
    }

    @Override
    public void registerAllHandlerDependencies(TaskDependencies taskDependencies) {
        taskDependencies.registerInternalClass(SignOnTokensInternals.class, SignOnTokensHandler.class,
                                               SignOnTokensHandler.getHandlerInterfaceRequirement());
    }

}
