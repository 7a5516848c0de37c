/*
 * Third stage of the region-set chain: run sends one membership query per region set from the
 * previous stage. Each reply through onUpdateRegionSetContents adds a copy of its set filled with
 * the returned region ids. A completion counter compared with the number of sets decides when the
 * last reply has come in, and then the filled sets go to the next stage.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class MapInfoHandler$UpdateRegionsToUpdateRegionSetsChainStage extends CallbackChainStage
        implements MapInfoHandler$UpdateRegionSetContentsListener {

    final MapInfoHandler handler;
    private AtomicInteger completedCount = new AtomicInteger();
    private List<SigMapRegionSet> regionSets;
    /**
     * Entries follow reply order, not the order of the input sets.
     */
    private List<SigMapRegionSet> resultSets = new CopyOnWriteArrayList<>();

    MapInfoHandler$UpdateRegionsToUpdateRegionSetsChainStage(final MapInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected void run() {
        try {
            synchronized (handler.lock) {
                if (handler.hasPeer()) {
                    // Resetting here means each run starts with zero replies and no results,
                    // whatever an earlier run left behind.
                    completedCount.set(0);
                    regionSets = (List<SigMapRegionSet>) getValue();
                    resultSets.clear();
                    // With no sets no reply would ever reach the counter, so the stage proceeds
                    // here directly with an empty list.
                    if (regionSets.isEmpty()) {
                        // nothing to do, call next chain stage with empty list
                        proceed(new ArrayList<SigMapRegionSet>(), true);
                    }
                    for (final SigMapRegionSet regionSet : regionSets) {
                        final int nextReqId = (int) handler.getNewRequestId();
                        final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$UpdateRegionsToUpdateRegionSetsQuery(handler, nextReqId, regionSet, this);
                        handler.queries.put(nextReqId, query);
                        query.execute(handler.peer);

                    }
                }
            }
        } catch ( final ReflectionException e ) {
            throw new TaskException(e);
        }
    }

    @Override
    protected void cancel() {
        ;
    }

    @Override
    public void onUpdateRegionSetContents(SigMapRegionSet regionSet, List<Integer> regionIds) {
        // build a new map region set holding the region ids
        final SigMapRegionSet newRegionSet =
                new SigMapRegionSet(regionSet.getUpdateRegionSetId(), regionSet.getProductId(),
                        regionSet.getName(), regionSet.getSizeKilobytes(), regionIds);
        // add to result set
        resultSets.add(newRegionSet);
        // Failed queries count too, since they report with an empty id list; with two sets the
        // second reply brings the count to 2 and the filled sets are passed on.
        final int completed = completedCount.incrementAndGet();
        // check if all region sets are complete
        if (completed == regionSets.size()) {
            // all queries completed, proceed
            proceed(resultSets, true);
        }
    }
}
