/*
 * Rhino factory producing StoppableContexts with an instruction-observer threshold of 1, so the
 * stop flag is checked as often as possible.
 */
package com.obsatro.navui.stockscriptport;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

public class StoppableContextFactory extends ContextFactory {

    @Override
    protected final Context makeContext() {
        final StoppableContext ctx = new StoppableContext();
        ctx.setInstructionObserverThreshold( 1 );
        return ctx;
    }

}
