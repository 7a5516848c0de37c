/*
 * Hook that, during startup, checks installed app resources and drives the user through the update
 * screens before letting the lifecycle continue. run queries installed content; the result
 * listener either finishes, goes to What's New, or shows the update dialog. Dialog buttons return
 * through handleMessage by ordinal, and other screens report back through bus events that reach
 * the handler methods only while registered. The state ends as CONTINUE once What's New completes
 * or is not applicable, or TERMINATE on errors or app close.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.events.ScreenEvents;
import android.content.Intent;
import android.os.Message;

import com.f.a.l;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppResourceContentDownloadProgressScreen;
import com.obsatro.navui.appkit.AppResourceUpdateDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.WhatsNewScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentUpdateCanceled;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiCanceled;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiContinued;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiReconnected;
import com.obsatro.navui.appkit.events.ScreenEvents$WhatsNewFlowFinished;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * This Hook upgrades the content package.
 */
public class AppResourcesDownloadExtractUpdateHook extends AbstractHookFactory.AbstractHook {

    /**
     * Listeners and the dialog path read this package-visible field.
     */
    final AppContext appContext;
    private final WhatsNewApplicabilityChecker whatsNewChecker;
    private AppResourcesDownloadExtractUpdateHook$DiskSpaceRequirementListener diskSpaceListener;
    final ContentContext contentContext;
    /**
     * Kept in a field so the listener object stays referenced while the request runs.
     */
    AppResourcesDownloadExtractUpdateHook$InstalledAppResourceContentListener installedContentListener;
    /**
     * The single content item being updated; it is set by the installed-content listener and is
     * null until then.
     */
    Content content;

    /**
     * Guards against double registration or unregistering when not registered; several paths call
     * these methods repeatedly.
     */
    private boolean eventsRegistered;

    public AppResourcesDownloadExtractUpdateHook(final AppContext appContext) {
        super();
        this.appContext = appContext;

        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        whatsNewChecker = new WhatsNewApplicabilityChecker(appContext);
    }

    @Override
    public void run(final HookCallback ender) {
        super.run(ender);

        // The content query is posted rather than run inline, so it happens after run returns.
        post(new Runnable() {
            @Override
            public void run() {
                installedContentListener = new AppResourcesDownloadExtractUpdateHook$InstalledAppResourceContentListener(AppResourcesDownloadExtractUpdateHook.this);
                contentContext.getInstalledContent(EnumSet.of(Content.Type.APP_RESOURCE), installedContentListener, true);
            }
        });
    }

    @Override
    public boolean handleMessage(final Message msg) {
        boolean result = true;
        // msg.what is used as an index into values(), matching the ordinals put into
        // POSITIVE_BUTTON_RESULT; 0 starts the disk check and 1 reopens the update dialog.
        switch (AppResourcesDownloadExtractUpdateHook$ResultDialogButtons.values()[msg.what]) {
            case INSTALL_UPDATE:
                checkDiskSpace();
                break;
            case NOT_ENOUGH_SPACE_OK:
                showUpdateDialog();
                break;
            default:
                result = false;
        }
        return result;
    }


    /**
     * Handlers below run only while the hook is registered on the EventBus.
     */
    @l
    public void onNoWifiCanceled(final ScreenEvents$NoWifiCanceled event) {
        unregisterEvents();
        showUpdateDialog();
    }

    @l
    public void onNoWifiContinue(final ScreenEvents$NoWifiContinued event) {
        unregisterEvents();
        showDownloadProgress();
    }

    @l
    public void onNoWifiReconnected(final ScreenEvents$NoWifiReconnected event) {
        unregisterEvents();
        showDownloadProgress();
    }

    /**
     * No unregister here: showWhatsNew registers again, and the flag makes that a no-op, or
     * finishAndContinue unregisters.
     */
    @l
    public void onContentSuccesfullyUpdated(final ScreenEvents$ContentSummaryScreenClosed event) {
        showWhatsNew();
    }

    @l
    public void onContentUpdateCanceled(final ScreenEvents$ContentUpdateCanceled event) {
        // Cancelling the download returns to the update dialog, which cannot be dismissed, so the
        // user has to choose to install again.
        showUpdateDialog();
    }

    @l
    public void onWhatsNewFlowCompleted(final ScreenEvents$WhatsNewFlowFinished event) {
        finishAndContinue();
    }

    @l
    public void onCloseApplication(final ScreenEvents$CloseApp event) {
        // Closing the app ends the hook with TERMINATE instead of CONTINUE.
        unregisterEvents();
        setState(HookState.TERMINATE);
    }

    /*
    * Registers with the event bus at most once.
    */
    final void registerEvents() {
        if (!eventsRegistered) {
            EventBus.getInstance().register(this);
            eventsRegistered = true;
        }
    }

    final void unregisterEvents() {
        if (eventsRegistered) {
            EventBus.getInstance().unregister(this);
            eventsRegistered = false;
        }
    }

    final void showWhatsNew() {
        // Events are registered only when the screen is shown, so its WhatsNewFlowFinished event
        // can lead to finishAndContinue.
        if (whatsNewChecker.isApplicable()) {
            final Intent intent = new Intent(WhatsNewScreen.class.getSimpleName());
            intent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            registerEvents();
            appContext.getSystemPort().startScreen(intent);
        } else {
            finishAndContinue(); // No WhatsNew was applicable, all done
        }
    }

    final void finishAndContinue() {
        unregisterEvents();
        setState(HookState.CONTINUE);
    }

    public final void checkDiskSpace() {
        final ArrayList<Content> list = new ArrayList<Content>();
        // The list always holds exactly one item, the current content, so the disk answer refers
        // only to it.
        list.add(content);
        diskSpaceListener = new AppResourcesDownloadExtractUpdateHook$DiskSpaceRequirementListener(this);
        contentContext.getDiskSpaceRequirements(list, diskSpaceListener);
    }

    final void showUpdateDialog() {
        Intent intent = new Intent(AppResourceUpdateDialog.class.getSimpleName());
        intent.putExtra("content-to-install", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("POSITIVE_BUTTON_RESULT", AppResourcesDownloadExtractUpdateHook$ResultDialogButtons.INSTALL_UPDATE.ordinal());
        intent.putExtra("CANCELABLE", false);
        // The messenger is how the dialog's positive button result reaches handleMessage.
        intent.putExtra("MESSENGER", getMessenger());
        appContext.getSystemPort().startScreen(intent);
    }

    final void showDownloadProgress() {
        // Registering before the screen starts lets the ContentSummaryScreenClosed and
        // ContentUpdateCanceled events from this screen reach the hook.
        registerEvents();
        final Intent intent = new Intent(AppResourceContentDownloadProgressScreen.class.getSimpleName());
        intent.putExtra("content-to-download", content);
        intent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appContext.getSystemPort().startScreen(intent);
    }
}
