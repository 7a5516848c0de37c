/*
 * Ends the installed-update-regions chain by wrapping the region list left by the previous stage
 * in an unmodifiable view and passing it to the listener's onUpdateRegions, without calling
 * proceed.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

import java.util.Collections;
import java.util.List;

final class MapInfoHandler$InstalledUpdateRegionsInfoNotifier extends CallbackChainStage {
    private final MapInfoInternals$MapInfoListener listener;

    public MapInfoHandler$InstalledUpdateRegionsInfoNotifier(final MapInfoInternals$MapInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        // The view keeps the listener from adding or removing regions, while the list the previous
        // stage built still backs it.
        final List<SigMapRegion> regions = Collections.unmodifiableList((List<SigMapRegion>) getValue());
        listener.onUpdateRegions(regions);
    }

    @Override
    protected final void cancel() {
    }
}
