/*
 * Cancelable, search-loggable task that collects online points of interest for a PoiListener; its
 * query listener appends to the pois list, and execute closes the query helper if one exists.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiDetail;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.PoiListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;

import java.util.ArrayList;

public class Task_GetOnlinePois extends BaseTask<PoiListener>
    implements Cancelable, SearchLoggable {
    private LocationInfoQueryTaskHelper helper;
    /**
     * Appended to once per accepted result row, in arrival order.
     */
    ArrayList<PoiDetail> pois = new ArrayList<PoiDetail>();

    @Override
    protected final void execute() {
        if (helper != null) {
            helper.close();
        }
    }

    protected Task_GetOnlinePois() {
        super(null, null);
    }
}
