package com.obsatro.navui.storekit;

/**
 * Interface to handle pending receipts request.
 * 
 *
 */
public interface StoreContext$CheckForPendingReceiptsListener {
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
