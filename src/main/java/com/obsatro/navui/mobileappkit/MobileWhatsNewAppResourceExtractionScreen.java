/*
 * Runs a content download during the What's New flow, showing its progress in a persistent system
 * notification while the swipe panels are displayed. Next stays disabled and skip hidden until the
 * download controller reports completion through onComplete; errors open a retry-or-finish dialog
 * after a two-second delay. The install session id, completion flag and progress are saved in the
 * instance state and restored in onCreateView, and a download is started when no session id exists
 * yet. onResume attaches the controller to the session and onPause detaches it, linking the
 * controller to the session while the screen is resumed.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavSwipeView$Attributes;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.WhatsNewAppResourceExtractionScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.blocker.AppBlocker;
import com.obsatro.navui.mobileappkit.blocker.AppBlockerImpl;
import com.obsatro.navui.mobileappkit.content.error.DialogErrorRequestHandler;
import com.obsatro.navui.mobileappkit.content.error.ErrorRequestHandler;
import com.obsatro.navui.mobileappkit.controllers.ContentDownloadController;
import com.obsatro.navui.mobileappkit.controllers.ContentDownloadController$DownloadControllerStatusListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSwipeView;
import com.obsatro.navui.viewkit.Visibility;

/**
 * This is the mobile application's implementation of the Whats New App Resource Extraction Screen
 * defined in the application kit.
 */
public class MobileWhatsNewAppResourceExtractionScreen extends MobileWhatsNewScreen
        implements DialogResultListener, WhatsNewAppResourceExtractionScreen,
        ContentDownloadController$DownloadControllerStatusListener {

    /**
     * Dialog ids passed to the error handler and matched in onDialogResult: retry starts a new
     * download, finish closes the screen.
     */
    static final int retryDialogId = R.id.dialog_retry;
    static final int finishDialogId = R.id.dialog_finish;

    private ContentDownloadController downloadController;
    private Content content;
    /**
     * -1 means no download session has been started; onCreateView starts one if it is still -1
     * after restoring saved state.
     */
    private long installSessionId = -1;
    /**
     * Set by onComplete and saved, so a screen recreated after completion re-enables its buttons
     * in onResume.
     */
    private boolean extractionCompleted;
    private final AppContext appContext2;
    private final AppBlocker appBlocker;
    final ErrorRequestHandler errorRequestHandler;
    private SystemNotification notification;
    /**
     * Last progress value, kept so it can be saved and reapplied to the notification after
     * recreation.
     */
    private int progress;
    /**
     * Created on the first error; its pending dialog posts are removed in onDestroyView.
     */
    private Handler handler;

    private Model<NavSwipeView$Attributes> model2;

    /**
     * Instantiates a new mobile system app resource extraction screen.
     * 
     * @param appContext
     *            the app context
     */
    public MobileWhatsNewAppResourceExtractionScreen(final SigAppContext appContext) {
        super(appContext);
        this.appContext2 = appContext;
        appBlocker = new AppBlockerImpl(appContext);
        errorRequestHandler = new DialogErrorRequestHandler(this.appContext2);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The superclass view creation calls populatePanels, so the notification and download
        // controller already exist when the saved state below is applied.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            installSessionId = savedInstanceState
                    .getLong("WHATS_NEW_SCREEN_INSTALL_SESSION_ID_KEY");
            extractionCompleted = savedInstanceState
                    .getBoolean("WHATS_NEW_SCREEN_EXTRACTION_COMPLETED_KEY",
                            false);
            progress = savedInstanceState.getInt(
                    "WHATS_NEW_SCREEN_PROGRESS_KEY");
            // Pushes the restored progress to the notification just built in populatePanels,
            // replacing the zero set there.
            setProgress(progress);
        }
        // Fresh screens, and restored ones whose saved id was -1, start a new download here; a
        // restored id is reattached in onResume instead.
        if (installSessionId == -1) {
            notifyDirectivesUpdated();
        }
        return view;
    }

    @Override
    protected final void populatePanels(final Model<NavSwipeView$Attributes> model) {
        super.populatePanels(model);
        this.model2 = model;

        // Overrides the superclass button setup: next is disabled and skip hidden until onComplete
        // enables them.
        this.model2.putBoolean(NavSwipeView$Attributes.NEXT_BUTTON_ENABLED, false);
        this.model2.putObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY, Visibility.GONE);

        final SystemNotificationManager$SystemNotificationBuilder builder = appContext2.getSystemPort()
                .getNotificationMgr().getNotificationBuilder();
        builder.setMessage(R.string.resource_extraction_notification);
        // Non-transient, non-cancelable, with a progress bar starting at 0; it is shown in
        // onResume and cancelled on completion or when the view is destroyed.
        builder.setTransient(false);
        builder.setCancelable(false);
        builder.showProgressBar(true);
        builder.setProgressValue(0);
        notification = builder.build();

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The controller is built only when the arguments carry the content to download, in
            // startup flow mode with this screen as status listener.
            if (arguments.containsKey("content-to-download")) {
                content = arguments.getParcelable("content-to-download");
                downloadController = new ContentDownloadController(appContext2, appBlocker,
                        content, FlowMode.STARTUP_FLOW, this);
            }
        }
        setProgress(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches to the current session on each resume; paired with detachFromSession in
        // onPause.
        downloadController.attachToSession(installSessionId);
        notification.show();
        // A completion recorded before recreation is replayed, so the buttons are enabled again
        // and the notification cancelled.
        if (extractionCompleted) {
            onComplete();
        }
    }

    @Override
    public void onPause() {
        // Detached before the superclass pause, using the same session id that onResume attached.
        downloadController.detachFromSession(installSessionId);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putLong("WHATS_NEW_SCREEN_INSTALL_SESSION_ID_KEY",
                installSessionId);
        outState.putBoolean("WHATS_NEW_SCREEN_EXTRACTION_COMPLETED_KEY",
                extractionCompleted);
        outState.putInt("WHATS_NEW_SCREEN_PROGRESS_KEY", progress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The progress notification is cancelled with the view, and any delayed error dialog still
        // queued on the handler is dropped.
        notifyArgumentsUpdated();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, so the back key never leaves this screen.
        return true;
    }

    @Override
    public void onDialogResult(final int dialogId, final Bundle result) {
        if (dialogId == retryDialogId) {
            // Retry starts a fresh download and replaces the stored session id with the new one.
            notifyDirectivesUpdated();
        } else if (dialogId == finishDialogId) {
            finish();
        }
    }

    @Override
    public void onComplete() {
        extractionCompleted = true;
        // Cancels the progress notification, then enables next and shows skip.
        notifyArgumentsUpdated();
        model2.putBoolean(NavSwipeView$Attributes.NEXT_BUTTON_ENABLED, true);
        model2.putObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY, Visibility.VISIBLE);
    }

    @Override
    public void onError(final GenericRequestError error) {
        if (Log.errorEnabled) {
            new StringBuilder().append("App Resource Extraction error ").append(error);
        }

        // A new handler is made per error, bound to the calling thread's looper; the dialog is
        // posted after 2000 ms and removed if the view is destroyed first.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorRequestHandler.handleError(error, retryDialogId, finishDialogId);
            }
        }, 2000);

    }

    @Override
    public void onProgress(final int progress) {
        setProgress(progress);
    }

    @Override
    protected final void cancelPendingTasks() {
        // Replaces the superclass event: when the finish listener runs, this screen posts a
        // content-summary-closed event instead of the What's New finished event.
        EventBus.getInstance().post(new ScreenEvents$ContentSummaryScreenClosed());
    }

    /**
     * Starts downloading the content and keeps the id of the install session.
     */
    private void notifyDirectivesUpdated() {
        installSessionId = downloadController.startDownloading(content);
    }

    private void setProgress(final int progress) {
        this.progress = progress;
        // The notification is null until populatePanels has run, so earlier progress is only
        // stored.
        if (notification != null) {
            notification.setProgressValue(this.progress);
        }
    }

    private void notifyArgumentsUpdated() {
        // Guarded for the same reason; called from both onComplete and onDestroyView.
        if (notification != null) {
            notification.cancel();
        }
    }
}
