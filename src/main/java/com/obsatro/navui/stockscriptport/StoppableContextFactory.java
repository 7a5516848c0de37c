package com.obsatro.navui.stockscriptport;

import org.a.a.n;
import org.a.a.s;

public class StoppableContextFactory extends s {

    /**
     * Every context from this factory is a StoppableContext, which StockScriptEngine.createContext
     * casts to.
     */
    @Override
    protected final n a() {
        final StoppableContext ctx = new StoppableContext();
        ctx.setInstructionObserverThreshold( 1 );
        return ctx;
    }

}
