/*
 * Startup hook that finishes database setup. It posts the post-initialisation runnable and then
 * acts as the local repository listener. On success it marks the database key stable in settings
 * and continues. On failure it counts the attempt, reports it, and opens a non-cancelable critical
 * result dialog. The dialog's buttons report back through the hook's messenger to handleMessage,
 * which either terminates startup or hard-resets the app.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.ContentContext;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils.ResetType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Theme;

final class PostInitializationHookFactory$PostInitializationHook extends AbstractHookFactory.AbstractHook implements ContentContext.InitializeLocalRepoListener {
    final AppContext appContext;
    private final AnalyticsContext analyticsContext;
    /**
     * Shared with the runnable, which reads the stable flag from the same settings store that this
     * hook writes.
     */
    final SystemSettings settings;
    private final ResetUtils resetUtils;

    public PostInitializationHookFactory$PostInitializationHook(AppContext appContext) {
        this.appContext = appContext;
        this.settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.analyticsContext = (AnalyticsContext) this.appContext.getKit(AnalyticsContext.className);
        this.resetUtils = new ResetUtils(this.appContext);
    }

    @Override
    public final void run(HookCallback callback) {
        super.run(callback);
        post(new PostInitializationHookFactory$PostInitializationHook$PostInitializationRunnable(this));
    }

    @Override
    public final void onLocalRepoInitialized(boolean keyChanged) {
        // Stored before continuing, so later launches find the key stable and do not wait for this
        // callback.
        this.settings.putBoolean("com.obsatro.mobile.settings.MOBILE_DATABASE_KEY_STABLE", true);
        if (keyChanged) {
            sendInitialisationEvent("Changed database key");
        }
        setState(HookState.CONTINUE);
    }

    @Override
    public final void onLocalRepoError() {
        // Read before the increment, and the stored count grows by one on each error.
        int initFailCount = this.settings.getInt("com.obsatro.mobile.settings.MOBILE_DATABASE_INITIALIZATION_FAILURE_COUNT", 0);
        this.settings.putInt("com.obsatro.mobile.settings.MOBILE_DATABASE_INITIALIZATION_FAILURE_COUNT", initFailCount + 1);
        sendInitialisationEvent("Database couldn't be opened");
        // Uses the count from before this failure. A stored 0 or 1 gives a retry dialog with close
        // and reset buttons, while 2 or more gives a reset-only dialog. For example, the third
        // error reads 2, stores 3, and offers only reset.
        boolean canRetry = initFailCount < 2;
        Context context = this.appContext.getSystemPort().getApplicationContext();
        Intent intent = new Intent(ResultDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("CANCELABLE", false);
        intent.putExtra("CRITICAL", true);
        intent.putExtra("TITLE_LABEL_ID", R.string.mobile_database_error_title);
        if (canRetry) {
            intent.putExtra("MESSAGE_LABEL_ID", R.string.mobile_database_error_retry_message);
            intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.mobile_database_error_close_button);
            // Button results map to handleMessage: 1 closes and 2 resets.
            intent.putExtra("POSITIVE_BUTTON_RESULT", 1);
            intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.mobile_database_error_reset_button);
            intent.putExtra("NEUTRAL_BUTTON_RESULT", 2);
        } else {
            intent.putExtra("MESSAGE_LABEL_ID", R.string.mobile_database_error_reset_message);
            intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.mobile_database_error_reset_button);
            // The reset button reports 2 in both dialog forms, so it always reaches the same
            // hard-reset branch.
            intent.putExtra("POSITIVE_BUTTON_RESULT", 2);
        }
        intent.putExtra("DIALOG_STYLE_ID", Theme.getResourceId(context, R.attr.dialogStyle));
        intent.putExtra("MESSENGER", getMessenger());
        this.appContext.getSystemPort().startScreen(intent);
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Result 1 reports the close and then terminates the hook. Result 2 starts a hard reset
        // without setting any state. Any other value throws.
        switch (message.what) {
            case 1:
                sendInitialisationEvent("Closed from database dialog");
                setState(HookState.TERMINATE);
                break;
            case 2:
                this.resetUtils.resetApp(ResetType.HARD);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported message: " + message);
        }
        return true;
    }

    private void sendInitialisationEvent(String event) {
        // Events are dropped without notice when analytics is missing or not ready, and each event
        // that is sent is flushed at once.
        if (this.analyticsContext != null && this.analyticsContext.isReady()) {
            this.analyticsContext.sendEvent("Initialisation", event, null, null);
            this.analyticsContext.dispatchStoredData();
        }
    }
}
