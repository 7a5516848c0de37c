/*
 * Receives module error codes by event source; Observer is notified of engine error state.
 */
package com.obsatro.navui.speechengineport;

public interface EngineErrorHandler {

    public static interface Observer {
        public void onEngineInErrorState();
    }

    public void errorOccurred(final String eventSource, final int moduleError);
}
