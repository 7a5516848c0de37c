/*
 * Runs one content download through a ContentDownloadController and shows its progress, title,
 * description and a bar of directives (buttons) that depend on downloadState. Two model listeners
 * watch the Wi-Fi and mobile-network observers. They pause the download as FAILED_ON_WIFI or
 * FAILED_ON_MOBILE when connectivity drops, and resume or restart it when connectivity returns,
 * guided by a shared continue-on-no-Wi-Fi pub-sub flag. cancelPendingTasks redraws the view model
 * and directives from downloadState, and releaseTasks, pauseWithState and startDownload change the
 * state and then call it. A Handler runs two delayed tasks: a 2-second Wi-Fi timeout after retry
 * and a progress check that shows 1 percent once a resumed download stays at 0. Cancel and
 * mobile-data dialogs are started as screens, and their results return through onDialogResult.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.BaseSystemNetworkObservable$Attributes;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.CancelContentDownloadResultDialog;
import com.obsatro.navui.appkit.ContentDownloadProgressScreen;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.blocker.AppBlocker;
import com.obsatro.navui.mobileappkit.blocker.AppBlockerImpl;
import com.obsatro.navui.mobileappkit.controllers.ContentDownloadController;
import com.obsatro.navui.mobileappkit.controllers.ContentDownloadController$DownloadControllerStatusListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.systemport.BaseSystemNetworkObservable;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemMobileNetworkObservable;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView.Attributes;

abstract class MobileContentDownloadProgressScreen extends MobileHeaderContentScreen implements ContentDownloadProgressScreen, DialogResultListener, ContentDownloadController$DownloadControllerStatusListener {

    /**
     * Result ids returned by the cancel dialog: continue only closes the dialog, while confirm
     * cancels the session, clears the mobile-data flag and ends the flow.
     */
    protected static final int CANCEL_DIALOG_CONTINUE_RESULT = R.id.cancelDownloadDialogContinueResult;
    protected static final int CANCEL_DIALOG_CONFIRM_RESULT = R.id.cancelDownloadDialogConfirmResult;

    /**
     * Used both as the decline button's result and as the dialog's cancel result, so dismissing
     * the mobile-data dialog counts as declining.
     */
    private static final int MOBILE_DATA_DIALOG_ACCEPT_RESULT = R.id.mobileDataDialogAcceptResult;

    /**
     * Accepting sets the shared continue-on-no-Wi-Fi flag to true and resumes the session in
     * onDialogResult.
     */
    private static final int MOBILE_DATA_DIALOG_DECLINE_RESULT = R.id.mobileDataDialogDeclineResult;

    protected NavContentDownloadProgressView progressView;

    /**
     * Every state-drawing method writes to this model through Attributes keys, so it must be
     * non-null whenever cancelPendingTasks meets a state other than IDLE or FINISHED.
     */
    protected Model<Attributes> viewModel;

    /**
     * parseArguments may replace this from the "flow-mode" argument. It decides the transparent
     * background in initView and where finishFlow goes.
     */
    protected FlowMode flowMode = FlowMode.SETTINGS_FLOW;

    protected Content content;

    /**
     * Created only in parseArguments when "content-to-download" is present; onResume, onDestroy,
     * both listeners and every start, pause and resume call use it without a null check.
     */
    protected ContentDownloadController downloadController;

    /**
     * Controller session id, -1 until startDownload assigns one or a saved state restores it; both
     * network listeners reattach or restart only when it is not -1.
     */
    long sessionId = -1;

    /**
     * Set when the cancel dialog is started and cleared by its results, so repeated cancel or back
     * presses open only one dialog.
     */
    private boolean cancelDialogShown;

    /**
     * Set when the mobile-data dialog is started and cleared by either of its results; together
     * with cancelDialogShown it blocks opening a second dialog.
     */
    private boolean resumeDialogShown;

    /**
     * Saved by ordinal in onSaveInstanceState and restored by index in onCreateView, so reordering
     * DownloadState changes what a saved state means.
     */
    protected DownloadState downloadState = DownloadState.IDLE;

    /**
     * Posted 2 seconds after a retry; if Wi-Fi is still down when it runs, the download is paused
     * as FAILED_ON_WIFI and the Wi-Fi failure view is drawn.
     */
    private final Runnable wifiTimeoutTask = new Runnable() {

        @Override
        public void run() {
            if (!wifiActive) {
                pauseWithState(DownloadState.FAILED_ON_WIFI);
            }

        }
    };

    /**
     * Cached by the listeners and false until one of them fires; retry handling,
     * notifyDirectivesUpdated and the FAILED_ON_WIFI drawing read these instead of querying the
     * observers.
     */
    boolean wifiActive;

    boolean mobileNetworkActive;

    /**
     * Makes onResume attach and register only once; onDestroy undoes both and clears it.
     */
    private boolean listenersRegistered = false;

    SystemWifiObservable wifiObservable;

    SystemMobileNetworkObservable mobileNetworkObservable;

    /**
     * Becomes true once any positive progress arrives or the check task forces 1; from then on
     * onProgress shows a reported 0 as 1, and the value survives saved state.
     */
    boolean reachedOnePercent = false;

    /**
     * Shows 1 percent when a running download still reads 0 two seconds after
     * notifyDirectivesUpdated scheduled this check.
     */
    private final Runnable progressCheckTask = new Runnable() {

        @Override
        public void run() {
            // getInt returns null before any progress was written, and null is treated as 0.
            int progress = (viewModel.getInt(Attributes.CONTENT_PROGRESS) != null) ? viewModel.getInt(Attributes.CONTENT_PROGRESS) : 0;
            // Example: state RESUMED and the model holds no progress, so progress is 0; the model
            // gets 1 and reachedOnePercent turns true. In PAUSED nothing changes.
            if (progress == 0 && downloadState == DownloadState.RESUMED) {
                reachedOnePercent = true;
                viewModel.putInt(Attributes.CONTENT_PROGRESS, 1);
            }
        }

    };

    /**
     * Created in initView; notifyDirectivesUpdated, retry, scheduleWifiTimeout and pauseWithState
     * post to or remove from it, so they must run after initView.
     */
    private Handler handler2;

    /**
     * Starts as the global set in onCreateView and is replaced by the set passed to
     * onCreateDirectives; every show method clears and refills this one set.
     */
    DirectiveSet directiveSet2;

    /**
     * Created and registered in initView and unregistered in onDestroyView; each redraw hands it
     * directiveSet2 to update the view's button bar.
     */
    DirectiveAdapter directiveAdapter;

    /**
     * Refreshes both cached network flags on any Wi-Fi status change, because the branches below
     * depend on both.
     */
    private final Model.ModelChangedListener wifiStatusListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Only the ACTIVE Wi-Fi state counts; any other state is treated as no Wi-Fi.
            wifiActive = wifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE;
            mobileNetworkActive = mobileNetworkObservable.getModel().getBoolean(BaseSystemNetworkObservable$Attributes.NETWORK_ACTIVE);
            if (wifiActive) {
                // Wi-Fi available: reattach to the session, or start again or resume the download
                if (getSessionId() != -1) {
                    if (!downloadController.attachToSession(sessionId)) {
                        startDownload();
                        notifyDirectivesUpdated();
                    } else {
                        if ((downloadState == DownloadState.IDLE) || (downloadState == DownloadState.FAILED_ON_MOBILE) || (downloadState == DownloadState.FAILED_ON_WIFI)) {
                            releaseTasks();
                        }
                    }
                }
            } else {
                // Example: Wi-Fi lost, mobile active, flag false, so the state becomes
                // FAILED_ON_WIFI; with the flag true the download keeps running over mobile data.
                if (!mobileNetworkActive || !isContinueOnNoWifiEnabled()) {
                    pauseWithState(DownloadState.FAILED_ON_WIFI);
                }
            }

        }
    };

    /**
     * Refreshes only the mobile flag; wifiActive keeps the last value the Wi-Fi listener saw.
     */
    private final Model.ModelChangedListener networkStatusListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            mobileNetworkActive = mobileNetworkObservable.getModel().getBoolean(BaseSystemNetworkObservable$Attributes.NETWORK_ACTIVE);
            boolean continueOnNoWifi = isContinueOnNoWifiEnabled();
            // Acts when mobile data is up and either the flag allows it or the download already
            // stopped on a network failure. With the flag set it reattaches or restarts like the
            // Wi-Fi listener, and it resumes any state but RESUMED, including PAUSED.
            if (mobileNetworkActive && ((continueOnNoWifi) || (downloadState == DownloadState.FAILED_ON_MOBILE || downloadState == DownloadState.FAILED_ON_WIFI))) {
                if (continueOnNoWifi) {
                    if (getSessionId() != -1) {
                        if (!downloadController.attachToSession(sessionId)) {
                            startDownload();
                            notifyDirectivesUpdated();
                        } else {
                            if (downloadState != DownloadState.RESUMED) {
                                releaseTasks();
                            }
                        }
                    }
                } else {
                    // Without the flag the download is not resumed; the use-mobile-data button is
                    // only enabled, so the user can opt in through the dialog.
                    setDirectiveEnabled(R.id.useMobileDataDirective, true);
                    // setDirectiveEnabled only invalidates, and pushing the set to the adapter
                    // makes the button bar show the enabled button.
                    directiveAdapter.onDirectiveSetChanged(directiveSet2);
                }
            } else {
                // Reached when mobile data is down, or up but neither allowed nor needed for a
                // retry. In both cases a running download without Wi-Fi is paused as
                // FAILED_ON_MOBILE.
                if (!wifiActive && (downloadState == DownloadState.RESUMED)) {
                    pauseWithState(DownloadState.FAILED_ON_MOBILE);
                }
            }
        }
    };

    private final AppBlocker appBlocker;

    private final SystemPubSubManager pubSubManager;

    /**
     * The blocker is handed to the controller in parseArguments and released through unblockApp;
     * the pub-sub manager holds the continue-on-no-Wi-Fi flag shared by all checks.
     */
    public MobileContentDownloadProgressScreen(final SigAppContext appContext2) {
        super(appContext2);
        appBlocker = new AppBlockerImpl(appContext2);
        pubSubManager = appContext.getSystemPort().getPubSubManager();
    }

    /**
     * Example: RESUMED, reachedOnePercent false and wifiActive true, so the check is posted for 2
     * seconds later; in PAUSED, or once 1 percent was reached, nothing is posted.
     */
    private void notifyDirectivesUpdated() {
        if (downloadState == DownloadState.RESUMED && !reachedOnePercent && (wifiActive || mobileNetworkActive)) {
            handler2.postDelayed(progressCheckTask, 2000L);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle savedInstanceState) {
        // Keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            sessionId = savedInstanceState.getLong("PROGRESS_SCREEN_INSTALL_SESSION_KEY");
            final int stateIndex = savedInstanceState.getInt("DOWNLOAD_STATE_KEY");
            // The stored ordinal maps back through the enum's declaration order.
            downloadState = DownloadState.values()[stateIndex];
            reachedOnePercent = savedInstanceState.getBoolean("DOWNLOAD_PROGRESS_REACHED_1_PERCENT");
        }
        // The global set is used until onCreateDirectives supplies the screen's own set.
        directiveSet2 = appContext.getGlobalDirectiveSet();
        // Redraws the text and directives for a restored state; a fresh screen is IDLE and nothing
        // is drawn.
        cancelPendingTasks();
        // The observers are fetched before onResume, which registers the listeners on them.
        wifiObservable = getContext().getSystemPort().getSystemObservable(SystemWifiObservable.class);
        mobileNetworkObservable = getContext().getSystemPort().getSystemObservable(SystemMobileNetworkObservable.class);
        return super.onCreateView(inflater, group, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches to the session, which is still -1 on a fresh screen, starts both listeners
        // and may schedule the 1-percent check.
        if (!listenersRegistered) {
            downloadController.attachToSession(sessionId);
            wifiObservable.getModel().addModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, wifiStatusListener);
            mobileNetworkObservable.getModel().addModelChangedListener(BaseSystemNetworkObservable$Attributes.NETWORK_ACTIVE, networkStatusListener);
            notifyDirectivesUpdated();
            listenersRegistered = true;
        }
    }

    /**
     * Defaults to false when unset; accepting the mobile-data dialog sets it true and confirming a
     * cancel sets it false.
     */
    private boolean isContinueOnNoWifiEnabled() {
        return pubSubManager.getBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false);
    }

    @Override
    public void onChromeState(final ChromeState chromeState) {
        super.onChromeState(chromeState);
        // The back control stays visible; onBackPressed turns it into the cancel dialog.
        chromeState.setBackBehaviour(ChromeState.Mode.SHOWN);
    }

    @Override
    public void parseArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            // Flow mode is read first, because the controller created below receives the current
            // flowMode.
            if (args.containsKey("flow-mode")) {
                flowMode = (FlowMode) args.getSerializable("flow-mode");
            }
            if (args.containsKey("content-to-download")) {
                content = args.getParcelable("content-to-download");
                downloadController = new ContentDownloadController(appContext, appBlocker, content, flowMode, this);
            }
        }
    }

    /**
     * Draws the downloading text, sets the background and header, and creates the adapter and
     * handler; it must run before any directive push or delayed task.
     */
    protected void initView() {
        showDownloadingState();
        viewModel.putBoolean(Attributes.TRANSPARENT_BACKGROUND, flowMode == FlowMode.SETTINGS_FLOW);
        viewModel.putString(Attributes.CONTENT_HEADER, content.getName());
        directiveAdapter = new SigButtonBarDataAdapter(progressView.getButtonBarFilterModel());
        registerDirectiveAdapter(directiveAdapter);
        handler2 = new Handler();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Mirrors the three keys restored in onCreateView; the state is stored by ordinal.
        outState.putLong("PROGRESS_SCREEN_INSTALL_SESSION_KEY", sessionId);
        outState.putInt("DOWNLOAD_STATE_KEY", downloadState.ordinal());
        outState.putBoolean("DOWNLOAD_PROGRESS_REACHED_1_PERCENT", reachedOnePercent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        unregisterDirectiveAdapter(directiveAdapter);
        super.onDestroyView();
    }

    /**
     * Reverses onResume and removes both pending tasks so neither runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (listenersRegistered) {
            wifiObservable.getModel().removeModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, wifiStatusListener);
            mobileNetworkObservable.getModel().removeModelChangedListener(BaseSystemNetworkObservable$Attributes.NETWORK_ACTIVE, networkStatusListener);
            downloadController.detachFromSession(sessionId);
            handler2.removeCallbacks(progressCheckTask);
            handler2.removeCallbacks(wifiTimeoutTask);
            listenersRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Adopts the set passed in and redraws the current state into it before pushing it to the
     * adapter.
     */
    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);
        directiveSet2 = directiveSet;
        cancelPendingTasks();
        directiveAdapter.onDirectiveSetChanged(directiveSet2);
    }

    @Override
    public void onDirectiveClick(final Directive directive) {
        final int directiveId = directive.getId();
        if (directiveId == R.id.pauseDownloadDirective) {
            pauseWithState(DownloadState.PAUSED);
        } else if (directiveId == R.id.resumeDownloadDirective) {
            releaseTasks();
        } else if (directiveId == R.id.retryDownloadDirective) {
            // Only mobile data is up and it is not allowed, so nothing is restarted. The
            // downloading view with cancel and pause is shown, and after 2 seconds the timeout
            // falls back to FAILED_ON_WIFI unless Wi-Fi has returned.
            if (mobileNetworkActive && !isContinueOnNoWifiEnabled() && !wifiActive) {
                showDownloadingState();
                showActiveDirectives(true);
                handler2.removeCallbacks(wifiTimeoutTask);
                handler2.postDelayed(wifiTimeoutTask, 2000L);
            } else {
                // A failed resume means the session cannot continue, so a new download session is
                // started.
                if (!releaseTasks()) {
                    startDownload();
                }
                handler2.removeCallbacks(wifiTimeoutTask);
                handler2.postDelayed(wifiTimeoutTask, 2000L);
            }
        } else if (directiveId == R.id.cancelDownloadDirective) {
            // Reuses the back-button path; skipped while either dialog is open.
            if (!isDialogShowing()) {
                notifyArgumentsUpdated();
            }
        } else if (directiveId == R.id.useMobileDataDirective) {
            if (!isDialogShowing()) {
                final AttributeResolver styleResolver = ThemeAttributeResolver.create(context);
                final Intent dialogIntent = new Intent(ResultDialog.class.getSimpleName());
                dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                // Decline is the positive button and also the cancel result; accept is the neutral
                // button.
                dialogIntent.setFlags(16777216);
                dialogIntent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.mobileDataDialogDeclineLabel);
                dialogIntent.putExtra("POSITIVE_BUTTON_RESULT", MOBILE_DATA_DIALOG_DECLINE_RESULT);
                dialogIntent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.mobileDataDialogAcceptLabel);
                dialogIntent.putExtra("NEUTRAL_BUTTON_RESULT", MOBILE_DATA_DIALOG_ACCEPT_RESULT);
                dialogIntent.putExtra("CANCELABLE", true);
                dialogIntent.putExtra("CANCEL_RESULT", MOBILE_DATA_DIALOG_DECLINE_RESULT);
                dialogIntent.putExtra("TITLE_LABEL_ID", R.string.mobileDataDialogTitle);
                dialogIntent.putExtra("MESSAGE_LABEL_ID", R.string.mobileDataDialogMessage);
                final int style = styleResolver.resolve(R.attr.dialogStyle);
                dialogIntent.putExtra("DIALOG_STYLE_ID", style);
                appContext.getSystemPort().startScreen(dialogIntent);
                resumeDialogShown = true;
            }

        }
        // The superclass still receives every click after the handling above.
        super.onDirectiveClick(directive);
    }

    @Override
    public void onDialogResult(final int resultId, final Bundle resultArguments) {
        if (resultId == CANCEL_DIALOG_CONTINUE_RESULT) {
            cancelDialogShown = false;
        } else if (resultId == CANCEL_DIALOG_CONFIRM_RESULT) {
            cancelDialogShown = false;
            downloadController.cancelDownload(sessionId);
            // Clears the flag so later network checks again need Wi-Fi or a new opt-in before
            // using mobile data.
            pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false);
            finishFlow();
        } else if (resultId == MOBILE_DATA_DIALOG_DECLINE_RESULT) {
            resumeDialogShown = false;
        } else if (resultId == MOBILE_DATA_DIALOG_ACCEPT_RESULT) {
            resumeDialogShown = false;
            pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", true);
            releaseTasks();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always asks through the cancel dialog and reports the event as handled.
        notifyArgumentsUpdated();
        return true;
    }

    /**
     * Empties the rendered set; callers refill it and then push it to the adapter.
     */
    protected final void clearDirectives() {
        directiveSet2.clear();
    }

    protected final void showBackDirectives() {
        clearDirectives();
        directiveSet2
                .add(Directive$Type.NONE, R.id.backDirective, 0)
                .setLabel(
                        getContext().getSystemPort().getApplicationContext().getString(R.string.backDirectiveLabel)).setClickListener(this);
        directiveAdapter.onDirectiveSetChanged(directiveSet2);
    }

    /**
     * Cancel goes at position 0 and pause at 1; showPause false leaves only cancel.
     */
    protected final void showActiveDirectives(final boolean showPause) {
        clearDirectives();
        directiveSet2
                .add(Directive$Type.NONE, R.id.cancelDownloadDirective, 0)
                .setLabel(
                        getContext().getSystemPort().getApplicationContext().getString(R.string.cancelDownloadLabel)).setClickListener(this);
        if (showPause) {
            directiveSet2
                    .add(Directive$Type.NONE, R.id.pauseDownloadDirective, 1)
                    .setLabel(
                            getContext().getSystemPort().getApplicationContext().getString(R.string.pauseDownloadLabel)).setClickListener(this);
        }
        directiveAdapter.onDirectiveSetChanged(directiveSet2);
    }

    /**
     * Cancel at position 0 and retry at 1, used for the mobile failure view and for onError.
     */
    private void showMobileFailureDirectives() {
        clearDirectives();
        directiveSet2
                .add(Directive$Type.NONE, R.id.cancelDownloadDirective, 0)
                .setLabel(
                        getContext().getSystemPort().getApplicationContext().getString(R.string.cancelDownloadLabel)).setClickListener(this);
        directiveSet2
                .add(Directive$Type.NONE, R.id.retryDownloadDirective, 1)
                .setLabel(
                        getContext().getSystemPort().getApplicationContext().getString(R.string.retryDownloadLabel)).setClickListener(this);

        directiveAdapter.onDirectiveSetChanged(directiveSet2);
    }

    /**
     * Draws text and directives for downloadState; IDLE and FINISHED leave the view untouched.
     */
    protected void cancelPendingTasks() {
        switch (downloadState) {
            case RESUMED:
                showDownloadingState();
                showActiveDirectives(true);
                break;
            case PAUSED:
                final Resources resources = appContext.getSystemPort().getApplicationContext().getResources();
                final String title = resources.getString(R.string.downloadInterruptedTitle);
                final String description = resources.getString(R.string.downloadPausedDescription);
                viewModel.putString(Attributes.CONTENT_DESCRIPTION, description);
                viewModel.putString(Attributes.CONTENT_TITLE, title);
                viewModel.putBoolean(Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING, false);
                clearDirectives();
                directiveSet2
                        .add(Directive$Type.NONE, R.id.cancelDownloadDirective, 0)
                        .setLabel(
                                getContext().getSystemPort().getApplicationContext().getString(R.string.cancelDownloadLabel))
                        .setClickListener(this);
                directiveSet2
                        .add(Directive$Type.PRIMARY, R.id.resumeDownloadDirective, 1)
                        .setLabel(
                                getContext().getSystemPort().getApplicationContext().getString(R.string.resumeDownloadLabel))
                        .setClickListener(this);
                directiveAdapter.onDirectiveSetChanged(directiveSet2);
                break;
            case FAILED_ON_WIFI:
                final Resources resources1 = appContext.getSystemPort().getApplicationContext().getResources();
                final String title1 = resources1.getString(R.string.downloadInterruptedTitle);
                final String description1 = resources1.getString(R.string.downloadFailedOnWifiDescription);
                viewModel.putString(Attributes.CONTENT_DESCRIPTION, description1);
                viewModel.putString(Attributes.CONTENT_TITLE, title1);
                viewModel.putBoolean(Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING, false);
                clearDirectives();
                directiveSet2
                        .add(Directive$Type.NONE, R.id.retryDownloadDirective, 0)
                        .setLabel(getContext().getSystemPort().getApplicationContext().getString(R.string.retryDownloadLabel))
                        .setClickListener(this);
                directiveSet2.add(Directive$Type.NONE, R.id.cancelDownloadDirective, -1)
                        .setLabel(getContext().getSystemPort().getApplicationContext().getString(R.string.cancelDownloadLabel))
                        .setClickListener(this);
                directiveSet2
                        .add(Directive$Type.NONE, R.id.useMobileDataDirective, -1)
                        .setLabel(getContext().getSystemPort().getApplicationContext().getString(R.string.useMobileDataLabel))
                        .setClickListener(this);
                // The use-mobile-data button is disabled without a mobile network;
                // networkStatusListener enables it when mobile data appears.
                if (!mobileNetworkActive) {
                    setDirectiveEnabled(R.id.useMobileDataDirective, false);
                }
                directiveAdapter.onDirectiveSetChanged(directiveSet2);
                break;
            case FAILED_ON_MOBILE:
                showMobileFailureState();
                showMobileFailureDirectives();
                break;
            default:
                break;
        }
    }

    /**
     * The description comes from the subclass, and the progress animation runs only in this view.
     */
    private void showDownloadingState() {
        final String title = appContext.getSystemPort().getApplicationContext().getString(R.string.downloadingTitle);
        final String description = updateDirectiveSetActive();
        viewModel.putString(Attributes.CONTENT_DESCRIPTION, description);
        viewModel.putString(Attributes.CONTENT_TITLE, title);
        viewModel.putBoolean(Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING, true);
    }

    private void showMobileFailureState() {
        final Resources resources = appContext.getSystemPort().getApplicationContext().getResources();
        final String title = resources.getString(R.string.downloadInterruptedTitle);
        final String description = resources.getString(R.string.downloadFailedOnMobileDescription);
        viewModel.putString(Attributes.CONTENT_DESCRIPTION, description);
        viewModel.putString(Attributes.CONTENT_TITLE, title);
        viewModel.putBoolean(Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING, false);
    }

    /**
     * Does nothing if the set or the directive is missing; otherwise it invalidates the directives
     * so the change is drawn.
     */
    final void setDirectiveEnabled(final int directiveId, final boolean enabled) {
        if (directiveSet2 != null) {
            final Directive changedDirective = directiveSet2.find(directiveId);
            if (changedDirective != null) {
                changedDirective.setEnabled(enabled);
                invalidateDirectives();
            }
        }
    }

    /**
     * Returns the description shown while downloading; it is called each time the downloading view
     * is drawn.
     */
    protected abstract String updateDirectiveSetActive();

    protected final void scheduleWifiTimeout() {
        // Removing first keeps only one timeout pending and restarts the 2-second wait.
        handler2.removeCallbacks(wifiTimeoutTask);
        handler2.postDelayed(wifiTimeoutTask, 2000L);
    }

    /**
     * The state changes only when the controller reports a resume; on false the state stays as it
     * was, and callers such as retry then start a new download.
     */
    protected boolean releaseTasks() {
        boolean resumeReturn = downloadController.resumeDownload(sessionId);
        if (resumeReturn) {
            downloadState = DownloadState.RESUMED;
            cancelPendingTasks();
            notifyDirectivesUpdated();
        }
        return resumeReturn;
    }

    /**
     * The state is set even when the pause fails, but redrawing and removing the progress check
     * happen only on success. Example: a timeout whose pause fails leaves FAILED_ON_WIFI stored
     * while the downloading view stays on screen.
     */
    protected boolean pauseWithState(final DownloadState downloadStateToPause) {
        boolean downloadPaused = downloadController.pauseDownload(sessionId);
        downloadState = downloadStateToPause;
        if (downloadPaused) {
            cancelPendingTasks();
            handler2.removeCallbacks(progressCheckTask);
        }
        return downloadPaused;
    }

    @Override
    public void onError(final GenericRequestError error) {
        // Draws the mobile failure view and directives without changing downloadState.
        showMobileFailureDirectives();
        showMobileFailureState();
    }

    @Override
    public void onProgress(final int progress) {
        // Example: reachedOnePercent true and progress 0, so 1 is shown; progress 37 sets the flag
        // if needed and shows 37.
        if (progress == 0 && reachedOnePercent) {
            viewModel.putInt(Attributes.CONTENT_PROGRESS, 1);
        } else {
            if (progress > 0 && !reachedOnePercent) {
                reachedOnePercent = true;
            }
            viewModel.putInt(Attributes.CONTENT_PROGRESS, progress);
        }
    }

    protected final void unblockApp() {
        appBlocker.unblockApp();
    }

    protected final long getSessionId() {
        return sessionId;
    }

    /**
     * A new session id replaces the old one, and progress resets to 0 before the RESUMED view is
     * drawn. The 1-percent check is left to callers that run notifyDirectivesUpdated afterwards.
     */
    protected final void startDownload() {
        this.sessionId = downloadController.startDownloading(content);
        viewModel.putInt(Attributes.CONTENT_PROGRESS, 0);
        downloadState = DownloadState.RESUMED;
        cancelPendingTasks();
    }

    protected void finishFlow() {
        // In the startup flow it opens content selection for the same content type, filtered to
        // recommended content; otherwise it finishes the current screen.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            final Intent startIntent = new Intent(ContentSelectionScreen.class.getSimpleName());
            startIntent.addFlags(1073741824);
            startIntent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            startIntent.putExtra("filter-content-to-recommended", ContentSelectionScreen$Mode.RECOMMENDED);
            startIntent.putExtra("content-type", content.getType());
            startIntent.putExtra("content-display-mode", ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
            appContext.getSystemPort().startScreen(startIntent);
        } else {
            appContext.getSystemPort().getCurrentScreen().finish();
        }
    }

    private boolean isDialogShowing() {
        return cancelDialogShown || resumeDialogShown;
    }

    protected void notifyArgumentsUpdated() {
        // Starts the cancel dialog once, passes the session id, and picks the message by content
        // type.
        if (!cancelDialogShown) {
            final AttributeResolver styleResolver = ThemeAttributeResolver.create(context);
            final Intent dialogIntent = new Intent(CancelContentDownloadResultDialog.class.getSimpleName());
            dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            dialogIntent.setFlags(16777216);
            dialogIntent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.cancelDownloadDialogConfirmLabel);
            dialogIntent.putExtra("NEUTRAL_BUTTON_RESULT", CANCEL_DIALOG_CONFIRM_RESULT);
            dialogIntent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.cancelDownloadDialogContinueLabel);
            dialogIntent.putExtra("POSITIVE_BUTTON_RESULT", CANCEL_DIALOG_CONTINUE_RESULT);
            dialogIntent.putExtra("CANCELABLE", true);
            dialogIntent.putExtra("CANCEL_RESULT", CANCEL_DIALOG_CONTINUE_RESULT);
            dialogIntent.putExtra("TITLE_LABEL_ID", R.string.cancelDownloadDialogTitle);
            dialogIntent.putExtra("SESSION_ID", sessionId);
            switch (content.getType()) {
                case VOICE:
                    dialogIntent.putExtra("MESSAGE_LABEL_ID", R.string.cancelVoiceDownloadDialogMessage);
                    break;
                case MAP:
                    dialogIntent.putExtra("MESSAGE_LABEL_ID", R.string.cancelMapDownloadDialogMessage);
                    break;
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("Unhandled case: ").append(content.getType());
                    }
                    break;
            }
            final int dialogStyleID = styleResolver.resolve(R.attr.dialogStyle);
            dialogIntent.putExtra("DIALOG_STYLE_ID", dialogStyleID);
            appContext.getSystemPort().startScreen(dialogIntent);
            cancelDialogShown = true;
        }
    }

    /**
     * States of the download shown on this screen.
     */
    public enum DownloadState {
        /**
         * No download has been started yet.
         */
        IDLE,
        /**
         * The download is running.
         */
        RESUMED,
        /**
         * The download was paused by the user.
         */
        PAUSED,
        /**
         * The finished download state.
         */
        FINISHED,
        /**
         * The download stopped because Wi-Fi is not available.
         */
        FAILED_ON_WIFI,
        /**
         * The download stopped because the mobile network is not available.
         */
        FAILED_ON_MOBILE;
    }

}
