/*
 * onCreate resolves the kits, onAppActive subscribes to content-context readiness only if a store
 * kit exists, onContextReady chooses a sync or a local check and then listens for sign-in, and
 * onAppInactive undoes these registrations. syncInProgress allows one sync at a time, and
 * retryRequested keeps a failed retry from offering another retry notification. Every finished
 * sync state and every check result or error ends by setting the checked flag on the pub/sub
 * manager, which onAppInactive resets to false.
 */
package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AuthorizationChoiceScreen;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.SignedInOrOutListener;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.storekit.StoreContext;
import com.obsatro.navui.storekit.StoreContext$CheckForPendingReceiptsListener;
import com.obsatro.navui.storekit.StoreContext$RequestState;
import com.obsatro.navui.storekit.StoreContext$SyncStateListener;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.systemport.SystemPubSubManager;

/**
 * Checks for and handles pending purchases while the application is active.
 *
 * <p>When signed in, receipts are synced with the store; when signed out, only a check for pending receipts is done.
 * The results are published through the pub/sub manager and shown as notifications.
 */
public class PendingPurchaseGlobalObserver extends BaseGlobalObserver implements ContextStateListener, SignedInOrOutListener,
        StoreContext$CheckForPendingReceiptsListener, StoreContext$SyncStateListener {

    private final AppContext appContext;
    private final SystemContext systemContext;
    private final SystemPubSubManager pubSubManager;

    private ContentContext contentContext;
    private StoreContext storeContext;
    /**
     * True only when the store kit was found in onCreate; without it onAppActive and onAppInactive
     * register and remove nothing.
     */
    private boolean storeReady;
    /**
     * Set while a sync runs so startReceiptSync does not start a second one; cleared by
     * resetSyncState.
     */
    private boolean syncInProgress = false;
    /**
     * Set when the user taps the retry notification; if that retry fails again, no further retry
     * notification is shown.
     */
    boolean retryRequested = false;

    public PendingPurchaseGlobalObserver(final AppContext appContext) {
        super();
        this.appContext = appContext;
        this.systemContext = this.appContext.getSystemPort();
        this.pubSubManager = systemContext.getPubSubManager();
    }

    @Override
    public void onCreate() {
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        storeContext = (StoreContext) appContext.getKit(StoreContext.className);

        // Decided once here; a store kit that appears later is not picked up until the next
        // onCreate.
        storeReady = storeContext != null;
    }

    @Override
    public void onDestroy() {
        contentContext = null;
        storeContext = null;
    }

    @Override
    public void onAppActive() {
        if (storeReady) {
            // Only the context-state listener is added here; the sign-in listener follows in
            // onContextReady once the store is ready.
            contentContext.addContextStateListener(this);
        }
    }

    @Override
    public void onAppInactive() {
        if (storeReady) {
            // A sync cut short by going inactive is abandoned so a new one can start on the next
            // activation; resetSyncState marks the check done, which the next line sets back to
            // false.
            if (syncInProgress) {
                resetSyncState();
            }
            pubSubManager.putBoolean("com.obsatro.navui.stocknavapp.checked_pending_purchases", false);
            contentContext.removeSignedInOrOutListener(this);
            contentContext.removeContextStateListener(this);
        }
    }

    @Override
    public void onContextReady() {
        // When the store is not ready, nothing runs and no sign-in listener is added for this
        // readiness event.
        if (storeContext.isReady()) {
            // this runs for both signed in and signed out; when signed out only the
            // local check for pending receipts is done
            if (contentContext.isSignedIn()) {
                startReceiptSync();
            } else {
                storeContext.checkForPendingReceipts(this);
            }
            contentContext.addSignedInOrOutListener(this);
        }
    }

    @Override
    public void onContextLost() {
        // Only the sign-in listener is dropped; the context-state listener stays until
        // onAppInactive.
        contentContext.removeSignedInOrOutListener(this);
    }

    @Override
    public void onSignedIn() {
        // A sign-in while active turns the earlier local check into a full receipt sync.
        if (storeContext.isReady()) {
            startReceiptSync();
        }
    }

    @Override
    public void onSignedOut(final boolean graceful) {
        // no-op
    }

    /**
     * Start the process of syncing receipts, unless a sync is already in progress.
     */
    final void startReceiptSync() {
        if (!syncInProgress) {
            syncInProgress = true;
            // The pending flag starts at false; during a sync only
            // FINISHED_FAILED_WHILE_PROCESSING_RECEIPTS sets it back to true.
            pubSubManager.putBoolean("com.obsatro.navui.stocknavapp.pending_purchases", false);
            // Added before syncReceipts so state changes reported during that call reach this
            // observer; resetSyncState removes it.
            storeContext.addSyncStateListener(this);
            storeContext.syncReceipts();
        }
    }

    @Override
    public void onSyncState(final StoreContext$RequestState state) {
        switch (state) {
        case IN_PROGRESS:
            // no-op
            break;

        case FINISHED_SUCCESS:
            // A secondary message of -1 means none; tapping cancels the notification and opens the
            // shop screen with the single-top flag.
            showNotification(R.string.pending_purchases_synced, -1, new SystemNotificationManager$SystemNotification$OnClickListener() {
                @Override
                public void onClick(final SystemNotification notification) {
                    notification.cancel();
                    final Intent mobileShopIntent = new Intent(TomTomShopScreen.class.getSimpleName());
                    mobileShopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    systemContext.startScreen(mobileShopIntent);
                }
            });
            resetSyncState();
            break;

        case FINISHED_SUCCESS_WITHOUT_RECEIPTS:
        // These outcomes show nothing; they only end the sync and mark the check done.
        case FINISHED_FAILED_WHILE_RETRIEVING_RECEIPTS:
        case IDLE:
            resetSyncState();
            break;

        case FINISHED_FAILED_WHILE_PROCESSING_RECEIPTS:
            // The purchases are still pending, so the flag is published as true whether or not a
            // notification follows.
            pubSubManager.putBoolean("com.obsatro.navui.stocknavapp.pending_purchases", true);
            if (!retryRequested) {
                // Tapping retries the sync with retryRequested set, so a second failure ends
                // without another notification.
                showPurchaseNotification(new SystemNotificationManager$SystemNotification$OnClickListener() {
                    @Override
                    public void onClick(final SystemNotification systemNotification) {
                        systemNotification.cancel();
                        retryRequested = true;
                        startReceiptSync();
                    }
                });
            }
            resetSyncState();
            break;

        default:
            // Any state not listed above is treated as an error.
            throw new IllegalArgumentException("Unknown state: " + state);
        }
    }

    /**
     * Shared end of every finished sync: releases the one-sync guard, forgets any retry, stops
     * listening and marks the check done.
     */
    private void resetSyncState() {
        syncInProgress = false;
        retryRequested = false;
        storeContext.removeSyncStateListener(this);
        markPendingPurchasesChecked();
    }

    @Override
    public void onCheckForPendingReceiptsResult(final boolean hasPendingPurchases) {
        // Published for both values, while a notification appears only when purchases are pending.
        pubSubManager.putBoolean("com.obsatro.navui.stocknavapp.pending_purchases", hasPendingPurchases);
        if (hasPendingPurchases) {
            showPurchaseNotification(new SystemNotificationManager$SystemNotification$OnClickListener() {
                @Override
                public void onClick(final SystemNotification notification) {
                    // dismiss notification
                    notification.cancel();

                    // shop screen intent, forwarded to from the authentication flow
                    final Intent mobileShopIntent = new Intent(TomTomShopScreen.class.getSimpleName());
                    mobileShopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // create main authentication screen
                    final Intent authenticationChoiceIntent = new Intent(AuthorizationChoiceScreen.class
                            .getSimpleName());
                    authenticationChoiceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // use forward intent parameter to specify shop screen as forward destination
                    authenticationChoiceIntent.putExtra("flow_forward_intent", mobileShopIntent);

                    systemContext.startScreen(authenticationChoiceIntent);
                }
            });
        }

        // Set for both results, after any notification has been shown.
        markPendingPurchasesChecked();
    }

    @Override
    public void onCheckForPendingReceiptsError() {
        // An error still counts as a finished check; the pending flag keeps its earlier value.
        markPendingPurchasesChecked();
    }

    private void markPendingPurchasesChecked() {
        pubSubManager.putBoolean("com.obsatro.navui.stocknavapp.checked_pending_purchases", true);
    }

    private void showPurchaseNotification(final SystemNotificationManager$SystemNotification$OnClickListener onClickListener) {
        showNotification(R.string.pending_purchases_found, R.string.pending_purchases_hint, onClickListener);
    }

    /**
     * A secondary of -1 leaves out the secondary message; each click listener passed here cancels
     * its own notification.
     */
    private void showNotification(final int primary, final int secondary, final SystemNotificationManager$SystemNotification$OnClickListener onClickListener) {
        final SystemNotificationManager$SystemNotificationBuilder builder = systemContext.getNotificationMgr().getNotificationBuilder();

        // set message
        builder.setMessage(primary);
        if (secondary != -1) {
            builder.setSecondaryMessage(secondary);
        }
        builder.setTransient(true);
        builder.setCancelable(true);
        builder.setOnClickListener(onClickListener);

        builder.build().show();
    }
}
