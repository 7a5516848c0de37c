package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.SearchLoggingData;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggingListener;

public class Task_SubmitSearchLogging extends BaseTask<SearchLoggingListener> {

    SearchLoggingData searchLoggingData;

    private Task_SubmitSearchLogging$SearchLoggingMale searchLoggingMale;

    protected Task_SubmitSearchLogging() {
        super(null, null);
    }

    /**
     * Execution only drops the male's subscription; the male sends the logging itself when its
     * interface activates.
     */
    @Override
    protected final void execute() {
        registry.unsubscribe(searchLoggingMale);
    }
}
