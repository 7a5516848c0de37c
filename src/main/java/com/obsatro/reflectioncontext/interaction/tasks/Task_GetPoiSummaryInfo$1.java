/*
 * Collects the row from a location-info query for a POI summary task and parses it when the query
 * completes. Failures go straight to the summary listener, and both paths finish the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.PoiSummaryListener;

class Task_GetPoiSummaryInfo$1
        implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    iLocationInfo$TiLocationInfoAttributeValue[] rowValues;
    PoiSummaryListener listener;
    Task_GetPoiSummaryInfo owner;

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {
        // Each call replaces the previous row, so only the last row reaches parsing.
        rowValues = aRowResult;
    }

    @Override
    public final void onComplete() {
        Task_GetPoiSummaryInfo.reportSummary(owner, rowValues);
        owner.finish();
    }

    @Override
    public void onFail(String aMessage) {
        listener.onFail(aMessage);
        owner.finish();
    }

}
