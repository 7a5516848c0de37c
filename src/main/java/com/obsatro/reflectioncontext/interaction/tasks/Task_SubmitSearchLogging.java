/*
 * Task that submits one batch of search-logging data through the registry. The constructor links
 * its listener back to the task and subscribes it, which starts the exchange once the interface
 * activates; execute undoes that subscription.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.SearchLoggingData;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggingListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_SubmitSearchLogging extends BaseTask<SearchLoggingListener> {

    SearchLoggingData searchLoggingData;

    private final Task_SubmitSearchLogging$SearchLoggingMale searchLoggingMale = new Task_SubmitSearchLogging$SearchLoggingMale();

    public Task_SubmitSearchLogging(ReflectionListenerRegistry registry, SearchLoggingData searchLoggingData, SearchLoggingListener listener) {
        super(registry, listener);
        this.searchLoggingData = searchLoggingData;
        // Set before subscribe so the listener has its task whenever activation happens.
        searchLoggingMale.task = this;
        registry.subscribe(searchLoggingMale);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(searchLoggingMale);
    }
}
