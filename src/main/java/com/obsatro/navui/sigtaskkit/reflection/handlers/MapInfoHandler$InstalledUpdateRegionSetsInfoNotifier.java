/*
 * Ends the update-region-set chain by casting the value left by the previous stage to a list of
 * region sets and passing it unchanged to the listener's onUpdateRegionSets, without calling
 * proceed.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

import java.util.List;

final class MapInfoHandler$InstalledUpdateRegionSetsInfoNotifier extends CallbackChainStage {
    private final MapInfoInternals$MapInfoListener listener;

    public MapInfoHandler$InstalledUpdateRegionSetsInfoNotifier(final MapInfoInternals$MapInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        // Casts the chain value to Boolean, so it must be a non-null Boolean; a null would throw
        // on unboxing.
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        final List<SigMapRegionSet> regionSets = (List<SigMapRegionSet>) getValue();
        listener.onUpdateRegionSets(regionSets);
    }

    @Override
    protected final void cancel() {
    }
}
