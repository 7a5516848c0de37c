package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/**
 * Used as custom {@link CallbackChainStage} to add the states of the countries of the active map to its map areas.
 *
 */
final class MapSelectionManagerImpl$StateFetcher extends CallbackChainStage implements LocationInfoManager$StateInfoCallback {

    /**
     * The country-level areas; one state reply is expected per entry.
     */
    private final List<MapArea> inputAreas;
    private final List<MapArea> resultAreas;
    private final List<LocationInfoInternals.QueryHandle> queryHandles;
    private int receivedCount;

    /**
     * The boss class.
     */
    final MapSelectionManagerImpl manager;


    /**
     * Creates a helper object for the boss class with the given areas.
     *
     * @param areas to send to {@link CallbackChainStage}.
     */
    MapSelectionManagerImpl$StateFetcher(final MapSelectionManagerImpl mapSelectionManagerImpl, final List<MapArea> areas) {
        super();
        this.manager = mapSelectionManagerImpl;
        inputAreas = areas;

        // The result starts with the countries, and states are appended as the replies arrive.
        resultAreas = new ArrayList<MapArea>(areas);
        queryHandles = new ArrayList<LocationInfoInternals.QueryHandle>(areas.size());
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    /** {@inheritDoc} */
    @Override
    public final void onStateInfo(final String parent, final List<MapArea> stateAreas) {
        // Replies may come in any order. Only the count matters. Example: with 3 countries, the
        // chain proceeds on the third reply with the countries plus all their states.
        ++receivedCount;
        resultAreas.addAll(stateAreas);

        if (receivedCount == inputAreas.size()) {
            // Received states for all the areas, proceed
            proceed(resultAreas, true);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void run() {
        for (MapArea areaItem : inputAreas) {
            SigMapArea area = (SigMapArea) areaItem;
            // Only country areas are queried; state areas are kept as they are.
            if (!area.isState()) {
                manager.locationInfoManager.getStatesInCountry(area.getIsoCode(), this);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void cancel() {
        // Closes every query handle recorded in queryHandles.
        for (LocationInfoInternals.QueryHandle query : queryHandles) {
            query.closeQuery();
        }
    }
}
