package com.obsatro.navui.sigtaskkit.managers;

/**
 * Register to the LocationInfoManager as listener to the POI category changed state,
 * and notify downstream clients.
 */
final class PoiInfoManagerImpl$PoiCategoryChangedUpdater extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage
        implements LocationInfoManager$PoiCategoryChangedListener {
    final PoiInfoManagerImpl manager;

    PoiInfoManagerImpl$PoiCategoryChangedUpdater(PoiInfoManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    /**
     * Passes null as the value. The next stage, the fetcher, ignores its input and fetches the
     * categories again.
     */
    @Override
    public final void onPoiCategoriesChanged() {
        // Forward this notification downstream.
        proceed(null, true);
    }

    /**
     * Stays registered until cancel, so every change notification runs the rest of the chain
     * again.
     */
    @Override
    public final void run() {
        manager.locationInfoManager.addPoiCategoryChangedNotificationListener(this);
    }

    @Override
    public final void cancel() {
        manager.locationInfoManager.removePoiCategoryChangedNotificationListener(this);
    }
}
