package com.obsatro.navui.storekit;

import com.obsatro.navui.appkit.ObservableContext;

import java.util.List;

/**
 * The Store context.
 *
 */
public interface StoreContext extends ObservableContext {

    /** Name of the interface. */
    String className = StoreContext.class.getName();

    /**
     * Called to sync the receipts.
     */
    void syncReceipts();

    /**
     * Checks if the upload of the past receipts has been finished.
     *
     * @return true, if sync is finished.
     */
    boolean isSyncFinished();

    /**
     * Adds a listener to detect syncing state.
     *
     * @param listener which is to be called. The parameter represents the state.
     */
    void addSyncStateListener(StoreContext$SyncStateListener listener);

    /**
     * Removes a listener that detects syncing state.
     *
     * @param listener the listener.
     */
    void removeSyncStateListener(StoreContext$SyncStateListener listener);

    /**
     * Adds a listener to detect request state.
     *
     * @param listener which is to be called. The parameter represents the state.
     */
    void addStateListener(StoreContext$RequestStateListener listener);

    /**
     * Removes a listener to detect request state.
     *
     * @param listener the listener.
     */
    void removeStateListener(StoreContext$RequestStateListener listener);

    /**
     * Gets the list of available products that can be purchased.
     *
     * @param requestListener which is to be called with the list of product that are for purchase or in case of an error the
     *            reason.
     */
    void getAvailableProducts(StoreContext$RequestListener<List<StoreProduct>, StoreContext$RequestResult> requestListener);

    /**
     * Start the app rating.
     */
    void startAppRating();

    /**
     * Starts the purchase of the given product.
     *
     * @param product the product.
     */
    void startProductPurchase(StoreProduct product);

    /**
     * Checks if there are any previous purchases pending that are not sent yet.
     *
     * @param checkPendingReceiptsListener an instance of checkPendingReceiptsListener
     * @see StoreContext$CheckForPendingReceiptsListener
     */
    void checkForPendingReceipts(final StoreContext$CheckForPendingReceiptsListener checkPendingReceiptsListener);
}
