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
    void addSyncStateListener(StoreContext.SyncStateListener listener);

    /**
     * Removes a listener that detects syncing state.
     *
     * @param listener the listener.
     */
    void removeSyncStateListener(StoreContext.SyncStateListener listener);

    /**
     * Adds a listener to detect request state.
     *
     * @param listener which is to be called. The parameter represents the state.
     */
    void addStateListener(StoreContext.RequestStateListener listener);

    /**
     * Removes a listener to detect request state.
     *
     * @param listener the listener.
     */
    void removeStateListener(StoreContext.RequestStateListener listener);

    /**
     * Gets the list of available products that can be purchased.
     *
     * @param requestListener which is to be called with the list of product that are for purchase or in case of an error the
     *            reason.
     */
    void getAvailableProducts(StoreContext.RequestListener<List<StoreProduct>, StoreContext.RequestResult> requestListener);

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
     * @see StoreContext.CheckForPendingReceiptsListener
     */
    void checkForPendingReceipts(final StoreContext.CheckForPendingReceiptsListener checkPendingReceiptsListener);

    /**
     * Interface to handle request status, see {@link StoreContext.RequestResult} for more information.
     * 
     */
    public interface RequestStateListener {
        /**
         * When the status of the request has been changed.
         * 
         * @param state the state.
         */
        void onStoreState(StoreContext.RequestState state);
    }

    /**
     * Result if a request is finished.
     * 
     *
     */
    public enum RequestResult {
        /** All went fine. */
        SUCCESS,
        /** Purchase failed because the user has by intent cancelled the process. */
        USER_CANCELLED,
        /** Purchase failed because store service is unavailable. */
        SERVICE_UNAVAILABLE,
        /** Purchase failed because billing service is unavailable or cannot connect. */
        BILLING_UNAVAILABLE,
        /** Purchase failed the item is unavailable for purchase. */
        ITEM_UNAVAILABLE,
        /** Purchase failed because of a developer error. */
        DEVELOPER_ERROR,
        /** Purchase failed because of a repeated request. */
        ERROR_BUSY,
        /** Purchase failed because of no internet connection. */
        NO_INTERNET_CONNECTION,
        /** Purchase failed because of an internal error. */
        INTERNAL_ERROR,
        /** Purchase failed because of an error. */
        ERROR,
        /** Purchase failed because the item is already owned. */
        ITEM_ALREADY_OWNED,
        /** Consume failed because the item is not owned. */
        ITEM_NOT_OWNED,
        /** Checking supported failed because this service is not supported. */
        PURCHASE_NOT_SUPPORTED
    }

    /**
     * Interface to handle sync status.
     * 
     *
     */
    public interface SyncStateListener {
        /**
         * When the status of the upload process has been changed.
         * 
         * @param state the state.
         */
        void onSyncState(StoreContext.RequestState state);
    }

    /**
     * State of the store request.
     */
    public enum RequestState {
        /** No request in progress. */
        IDLE,
        /** Request is in progress. */
        IN_PROGRESS,
        /** Request successfully finished. */
        FINISHED_SUCCESS,
        /** Request successfully finished but no further receipts are available. */
        FINISHED_SUCCESS_WITHOUT_RECEIPTS,
        /** Request failed while retrieving receipts. */
        FINISHED_FAILED_WHILE_RETRIEVING_RECEIPTS,
        /** Request failed while processing receipts, see {@link StoreContext.RequestResult} for more information. */
        FINISHED_FAILED_WHILE_PROCESSING_RECEIPTS
    }

    /**
     * Interface to handle pending receipts request.
     * 
     *
     */
    public interface CheckForPendingReceiptsListener {
        /**
         * Called if check for pending receipt requests is done.
         * 
         * @param bHasPendingReceipts that indicates the results.
         *            <ul>
         *            <li><code>true</code> indicator that there are pending receipts</li>.
         *            <li><code>false</code> indicator that there are no pending receipts</li>.
         *            </ul>
         */
        void onCheckForPendingReceiptsResult(boolean bHasPendingReceipts);

        /**
         * Called if check for pending receipt requests is failed.
         */
        void onCheckForPendingReceiptsError();
    }

    /**
     * Interface to handle request status, see {@link StoreContext.RequestResult} for more information.
     * 
     * @param <T> the result type.
     * @param <ET> the error type {@link StoreContext.RequestResult}.
     */
    public interface RequestListener<T, ET extends Enum<ET>> {
        /**
         * Called when request is done and result is ready.
         * 
         * @param result the result.
         */
        void onDone(T result);

        /**
         * Called when request is failed.
         * 
         * @param error the error.
         */
        void onError(ET error);
    }
}
