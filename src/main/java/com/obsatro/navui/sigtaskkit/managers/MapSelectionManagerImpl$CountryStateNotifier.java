package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.List;

/**
 * Used to propagate map metadata fetched by MapSelectionManagerImpl#fetchMapAreas to its callback.
 *
 */
final class MapSelectionManagerImpl$CountryStateNotifier extends CallbackChainStage {

    private final MapSelectionManager$MapAreaCallback callback;

    /**
     * Creates a helper object for the boss class with the given observer.
     *
     * @param mapAreaCallback observer which will get notified on valid.
     */
    MapSelectionManagerImpl$CountryStateNotifier(final MapSelectionManager$MapAreaCallback mapAreaCallback) {
        super();
        callback = mapAreaCallback;
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean shouldProceed(final Object value) {
        // The value is cast to Boolean, so it must be one; the chain continues only when it is
        // true.
        return (Boolean) value;
    }

    /** {@inheritDoc} */
    @Override
    protected final void run() {
        // The value is expected to be the area list left by the previous stage.
        List<MapArea> areas = (List<MapArea>) getValue();
        callback.mapAreas(areas);
    }

    /** {@inheritDoc} */
    @Override
    protected final void cancel() {
    }
}
