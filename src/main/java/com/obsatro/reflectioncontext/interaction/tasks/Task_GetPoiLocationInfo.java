/*
 * Task that fetches a point of interest's name and category for a PoiLocationInfoListener through
 * a query helper; execute closes that helper when one is set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.PoiLocationInfoListener;

public class Task_GetPoiLocationInfo extends BaseTask<PoiLocationInfoListener> {
    private LocationInfoQueryTaskHelper helper;

    @Override
    protected final void execute() {
        if (helper != null) {
            helper.close();
        }
    }

    protected Task_GetPoiLocationInfo() {
        super(null, null);
    }
}
