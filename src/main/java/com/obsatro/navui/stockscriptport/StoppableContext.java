package com.obsatro.navui.stockscriptport;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

public class StoppableContext extends Context {

    /**
     * stop() writes this from other threads and the hook reads it on the script thread, hence the
     * synchronized methods.
     */
    private boolean stopRequested;

    // bind explicitly to the global context factory
    public StoppableContext() {
        super(ContextFactory.getGlobal());
    }

    // hook invoked while scripts run; interrupts execution when a stop was requested
    @Override
    protected final synchronized void observeInstructionCount(final int instructionCount) {
        if ( stopRequested ) {
            // Reset before throwing, so one stop() interrupts only one run.
            stopRequested = false;
            throw new ScriptInterruption();
        }

    }

    public synchronized void stop() {
        stopRequested = true;
    }

    public synchronized void clearStopRequest() {
        stopRequested = false;
    }

}
