package com.obsatro.navui.storekit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store kit of the mobile application, on the billing service of the app store: it lists the
 * products for sale, syncs the receipts of the purchases and starts purchases.
 */
public class MobileStoreContext implements StoreContext {

    private final StoreBilling billing;

    private final CopyOnWriteArrayList<ObservableContext.ContextStateListener> contextListeners =
            new CopyOnWriteArrayList<ObservableContext.ContextStateListener>();
    private final CopyOnWriteArrayList<StoreContext$SyncStateListener> syncListeners =
            new CopyOnWriteArrayList<StoreContext$SyncStateListener>();
    private final CopyOnWriteArrayList<StoreContext$RequestStateListener> stateListeners =
            new CopyOnWriteArrayList<StoreContext$RequestStateListener>();

    private boolean ready;
    private boolean syncFinished;

    public MobileStoreContext(final StoreBilling billing) {
        this.billing = billing;
    }

    @Override
    public void initialize(final AppContext context) {
        ready = true;
        for (final ObservableContext.ContextStateListener listener : contextListeners) {
            listener.onContextReady();
        }
    }

    @Override
    public void shutdown() {
        ready = false;
        for (final ObservableContext.ContextStateListener listener : contextListeners) {
            listener.onContextLost();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void addContextStateListener(final ObservableContext.ContextStateListener listener) {
        contextListeners.addIfAbsent(listener);
    }

    @Override
    public void removeContextStateListener(final ObservableContext.ContextStateListener listener) {
        contextListeners.remove(listener);
    }

    /**
     * Fetch the receipts of the purchases from the store and tell the sync listeners.
     */
    @Override
    public void syncReceipts() {
        syncFinished = false;
        notifySync(StoreContext$RequestState.IN_PROGRESS);
        final List<String> receipts = billing.queryReceipts();
        syncFinished = true;
        notifySync(receipts.isEmpty() ? StoreContext$RequestState.FINISHED_SUCCESS_WITHOUT_RECEIPTS
                : StoreContext$RequestState.FINISHED_SUCCESS);
    }

    private void notifySync(final StoreContext$RequestState state) {
        for (final StoreContext$SyncStateListener listener : syncListeners) {
            listener.onSyncState(state);
        }
    }

    @Override
    public boolean isSyncFinished() {
        return syncFinished;
    }

    @Override
    public void addSyncStateListener(final StoreContext$SyncStateListener listener) {
        syncListeners.addIfAbsent(listener);
    }

    @Override
    public void removeSyncStateListener(final StoreContext$SyncStateListener listener) {
        syncListeners.remove(listener);
    }

    @Override
    public void addStateListener(final StoreContext$RequestStateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    @Override
    public void removeStateListener(final StoreContext$RequestStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void getAvailableProducts(
            final StoreContext$RequestListener<List<StoreProduct>, StoreContext$RequestResult> requestListener) {
        requestListener.onDone(billing.queryProducts());
    }

    /**
     * The store takes no ratings here.
     */
    @Override
    public void startAppRating() {
    }

    /**
     * Buy a product: the state listeners hear of the purchase and of its end.
     */
    @Override
    public void startProductPurchase(final StoreProduct product) {
        notifyState(StoreContext$RequestState.IN_PROGRESS);
        notifyState(billing.purchase(product) ? StoreContext$RequestState.FINISHED_SUCCESS
                : StoreContext$RequestState.FINISHED_FAILED_WHILE_RETRIEVING_RECEIPTS);
    }

    private void notifyState(final StoreContext$RequestState state) {
        for (final StoreContext$RequestStateListener listener : stateListeners) {
            listener.onStoreState(state);
        }
    }

    @Override
    public void checkForPendingReceipts(final StoreContext$CheckForPendingReceiptsListener listener) {
        listener.onCheckForPendingReceiptsResult(!billing.queryReceipts().isEmpty());
    }
}
