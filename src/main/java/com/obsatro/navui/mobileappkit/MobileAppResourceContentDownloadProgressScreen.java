/*
 * Shows the download progress of app resources and lets the user cancel it through a separate
 * confirmation dialog screen. On first creation it starts a download when no session exists. It
 * keeps two flags: installationCompleted, which survives saved state, and updateCanceled, which
 * makes onDestroy post a ContentUpdateCanceled event. Completion, pause and resume all go through
 * cancelPendingTasks, which writes the finished or resumed text and directive set into viewModel
 * and leaves other states to the superclass. Pausing cancels the session's download in
 * downloadController, and releasing starts a new one.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppResourceContentDownloadProgressScreen;
import com.obsatro.navui.appkit.CancelContentDownloadResultDialog;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentUpdateCanceled;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavAppResourceContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView.Attributes;

/**
 * Mobile app resource content download screen.
 * <p>
 * This screen shows the current download progress and allows the download to be canceled.
 */
public class MobileAppResourceContentDownloadProgressScreen extends MobileContentDownloadProgressScreen implements AppResourceContentDownloadProgressScreen {

    /**
     * Set by onComplete or restored from saved state. It makes onResume show the completed text
     * and makes a back press post the summary-closed event.
     */
    private boolean installationCompleted = false;
    /**
     * Set only by finishFlow and read in onDestroy, so the canceled event is posted once the
     * screen is actually torn down.
     */
    private boolean updateCanceled = false;

    public MobileAppResourceContentDownloadProgressScreen(final SigAppContext screenContext) {
        super(screenContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The concrete view is created before anything else because viewModel and progressView
        // must exist before initView runs; the update subclass's initView writes its title into
        // viewModel.
        NavAppResourceContentDownloadProgressView progressBarView = appContext.getViewKit().newView(NavAppResourceContentDownloadProgressView.class, context, null);
        viewModel = progressBarView.getModel();
        progressView = (NavContentDownloadProgressView) progressBarView;

        // parseArguments and initView run before the superclass's onCreateView, whose returned
        // view is ignored in favour of progressBarView's.
        parseArguments();
        initView();
        super.onCreateView(inflater, container, savedInstanceState);

        // -1 means there is no download session yet
        if (getSessionId() == -1L) {
            startDownload();
        } else if (savedInstanceState != null) {
            // The flag is restored only when a session already exists and saved state is present;
            // a newly started download keeps the default false.
            installationCompleted = savedInstanceState.getBoolean("PROGRESS_SCREEN_INSTALLATION_COMPLETED_KEY", false);
        }

        return progressBarView.getView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applied on every resume, so a screen rebuilt after installation shows 100 and the
        // completed title rather than stale progress text.
        if (installationCompleted) {
            viewModel.putInt(Attributes.CONTENT_PROGRESS, 100);
            viewModel.putString(Attributes.CONTENT_TITLE, context.getString(R.string.app_resource_installation_completed));
            viewModel.putString(Attributes.CONTENT_DESCRIPTION, "");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The key must match the one read in onCreateView, or a restored screen loses its
        // completed state.
        outState.putBoolean("PROGRESS_SCREEN_INSTALLATION_COMPLETED_KEY", installationCompleted);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void cancelPendingTasks() {
        // For FINISHED and RESUMED this only rewrites the model text and directives and cancels
        // nothing; other states are handled by the superclass.
        switch (downloadState) {
            case FINISHED:
                viewModel.putString(Attributes.CONTENT_TITLE, context.getString(R.string.app_resource_installation_completed));
                viewModel.putString(Attributes.CONTENT_DESCRIPTION, "");
                viewModel.putInt(Attributes.CONTENT_PROGRESS, 100);
                // A finished install offers only the back directives.
                showBackDirectives();
                break;
            case RESUMED:
                viewModel.putString(Attributes.CONTENT_TITLE, context.getString(R.string.app_resource_download_resumed_title));
                viewModel.putString(Attributes.CONTENT_DESCRIPTION, context.getString(R.string.app_resource_download_resumed_description));
                showActiveDirectives(false);
                break;
            default:
                super.cancelPendingTasks();
                break;
        }
    }

    @Override
    protected final String updateDirectiveSetActive() {
        // Always returns an empty string, and being final, the update subclass keeps it.
        return "";
    }

    @Override
    public void onChromeState(final ChromeState chromeState) {
        super.onChromeState(chromeState);
        // Set after the superclass call so that GONE replaces any back behaviour the superclass
        // applied.
        chromeState.setBackBehaviour(Mode.GONE);
    }

    @Override
    public void onComplete() {
        installationCompleted = true;
        // The state must be FINISHED before cancelPendingTasks runs so that its FINISHED branch
        // renders 100 and the completed title.
        downloadState = DownloadState.FINISHED;
        cancelPendingTasks();
    }

    @Override
    public void onError(final GenericRequestError error) {
        super.onError(error);
        // After the superclass handles the error, the session's download is also canceled in the
        // controller.
        downloadController.cancelDownload(getSessionId());
    }

    @Override
    public void onDirectiveClick(final Directive directive) {
        if (directive.getId() == R.id.close_directive) {
            // Close only posts the summary-closed event. Retry starts a new download and schedules
            // the Wi-Fi timeout. Any other directive goes to the superclass.
            notifyDirectivesUpdated();
        } else if (directive.getId() == R.id.retry_directive) {
            startDownload();
            scheduleWifiTimeout();
        } else {
            super.onDirectiveClick(directive);
        }
    }

    @Override
    protected boolean releaseTasks() {
        startDownload();
        // Returns true only if startDownload left a session id other than -1.
        return (getSessionId() != -1L);
    }

    @Override
    protected boolean pauseWithState(final DownloadState state) {
        // The new state is stored before cancelPendingTasks so its switch sees it; for example,
        // RESUMED produces the resumed title and the active directives.
        downloadState = state;
        downloadController.cancelDownload(getSessionId());
        cancelPendingTasks();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed. The summary-closed event is posted only once
        // installation has completed, and otherwise nothing happens.
        if (installationCompleted) {
            notifyDirectivesUpdated();
        }
        return true;
    }

    protected static void notifyDirectivesUpdated() {
        // Posts a ContentSummaryScreenClosed event on the shared EventBus instance.
        EventBus.getInstance().post(new ScreenEvents$ContentSummaryScreenClosed());
    }

    @Override
    protected final void notifyArgumentsUpdated() {
        final AttributeResolver resolver = ThemeAttributeResolver.create(context);

        // Opens the cancel confirmation as a dialog screen. Dismissing it returns
        // CANCEL_DIALOG_CONTINUE_RESULT, the same result as the positive button. The session id travels with
        // it so the result can target this download.
        Intent intent = new Intent(CancelContentDownloadResultDialog.class.getSimpleName());
        // Set flags
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.setFlags(16777216);
        // Set buttons
        intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.cancel_download_dialog_neutral_button);
        // The neutral button carries the confirm result and the positive button the continue
        // result.
        intent.putExtra("NEUTRAL_BUTTON_RESULT", CANCEL_DIALOG_CONFIRM_RESULT);
        intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.cancel_download_dialog_positive_button);
        intent.putExtra("POSITIVE_BUTTON_RESULT", CANCEL_DIALOG_CONTINUE_RESULT);
        intent.putExtra("CANCELABLE", true);
        intent.putExtra("CANCEL_RESULT", CANCEL_DIALOG_CONTINUE_RESULT);
        // Set texts
        intent.putExtra("TITLE_LABEL_ID", R.string.cancel_download_dialog_title);
        intent.putExtra("MESSAGE_LABEL_ID", R.string.cancel_download_dialog_message);
        // Extra arguments
        intent.putExtra("DIALOG_STYLE_ID", resolver.resolve(R.attr.resultDialogStyle));
        intent.putExtra("SESSION_ID", getSessionId());

        // The progress screen stays open, and nothing in this method waits for the dialog's
        // answer.
        appContext.getSystemPort().startScreen(intent);
    }

    @Override
    protected final void finishFlow() {
        // The flag is set before finish() so that onDestroy, which finishing leads to, posts the
        // canceled event.
        updateCanceled = true;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (updateCanceled) {
            // Posted after the superclass's onDestroy has run.
            EventBus.getInstance().post(new ScreenEvents$ContentUpdateCanceled());
        }
    }
}
