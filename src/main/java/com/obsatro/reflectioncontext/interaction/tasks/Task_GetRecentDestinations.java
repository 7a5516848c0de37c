/*
 * Holds the recent destinations collected by its query listener and closes the query helper, if
 * one exists, when execute runs.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.RecentDestination;
import com.obsatro.reflectioncontext.interaction.listeners.RecentDestinationsListener;

import java.util.ArrayList;

public class Task_GetRecentDestinations extends BaseTask<RecentDestinationsListener> {

    /**
     * The query listener appends one entry to this list for each valid row.
     */
    ArrayList<RecentDestination> destinations = new ArrayList<>();
    private LocationInfoQueryTaskHelper queryHelper;

    @Override
    protected final void execute() {
        if (queryHelper != null) {
            queryHelper.close();
        }
    }

    protected Task_GetRecentDestinations() {
        super(null, null);
    }
}
