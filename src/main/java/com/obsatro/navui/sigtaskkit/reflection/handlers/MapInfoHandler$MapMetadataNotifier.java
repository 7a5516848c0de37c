/*
 * Last stage of the metadata chain: reports the area list to the caller's callback and then
 * proceeds with the same value, so any further stage sees what the callback saw.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.List;

final class MapInfoHandler$MapMetadataNotifier extends CallbackChainStage {
    private final MapSelectionManager$MapAreaCallback callback;

    MapInfoHandler$MapMetadataNotifier(final MapSelectionManager$MapAreaCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        // The callback runs before proceed, so it has already been notified whatever a later stage
        // does.
        callback.mapAreas((List<MapArea>) getValue());
        proceed(getValue(), true);
    }

    @Override
    protected final void cancel() {
    }
}
