/*
 * Runs the disk-space check for the hook's replacing content and acts on the result. run asks the
 * content context for the space requirements of a one-item list and passes itself as the listener,
 * so onDone or onError decides the outcome. Enough space clears the stored replace-map flag and
 * continues, and too little space shows the no-space dialog and terminates. A required data wipe
 * fetches the installed maps and hands the choice to InstalledContentListener. showNoSpaceDialog
 * is shared with that listener and always ends the hook with TERMINATE.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.NoMapSpaceDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

class CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable implements ContentContext.RequestListener<ContentContext.DiskSpaceRequirements, GenericRequestError>, Runnable {

    final CheckSpaceHookFactory$CheckSpaceFlowHook hook;

    private CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable(CheckSpaceHookFactory$CheckSpaceFlowHook pHook) {
        super();
        hook = pHook;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable(CheckSpaceHookFactory$CheckSpaceFlowHook pHook, byte pByte) {
        this(pHook);
    }

    /**
     * A failed space request is treated the same as not enough space.
     */
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> pError) {
        showNoSpaceDialog(hook.replacingContent.getName());
    }

    public void onProgress(float pProgress) {
        /**
         * It is not used
         */
    }

    public void onCancel() {
        /**
         * In this case it is not used
         */
    }

    public void onDone(ContentContext.DiskSpaceRequirements pRequirements) {
        switch (pRequirements) {

        case FREE_SPACE_AVAILABLE:
            // With enough space no map is replaced, so the replace-map flag is reset to false.
            // This also undoes a true value written by handleMessage on an earlier confirmation.
            // commit writes synchronously before the hook continues.
            final SharedPreferences.Editor editor = hook.systemContext.getApplicationContext()
                    .getSharedPreferences("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map.enable", false);
            editor.commit();
            hook.setState(HookState.CONTINUE);
            break;
        case NOT_ENOUGH_SPACE:
            // The analytics kit may be null, in which case no event is sent. The reported size is
            // divided by 1,048,576 using integer division, so 5,767,168 reports 5.
            final AnalyticsContext analytics = (AnalyticsContext) hook.appContext
                    .getKit(AnalyticsContext.className);
            if (analytics != null) {
                analytics.sendEvent("Content", "Download denied (space)", "Size",
                        Long.valueOf(hook.contentContext.getAvailableSpace() / (1024L * 1024L)));
            }
            showNoSpaceDialog(hook.replacingContent.getName());
            break;
        case UPDATE_REQUIRES_DATA_WIPE:
            final EnumSet<Content.Type> typeFilter = EnumSet.of(Content.Type.MAP);
            // Only installed maps are requested, because of the MAP filter. No state is set here,
            // so the listener or a later dialog reply must set it.
            final CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable$InstalledContentListener avMapsListener = new CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable$InstalledContentListener(
                    this, (byte) 0);
            /**
             * Get the installed maps to decide which dialog to show to the user
             */
            hook.contentContext.getInstalledContent(typeFilter, avMapsListener, false);
            break;
        // Any other constant fails with an exception rather than leaving the hook with no state
        // set. A null value would already fail at the switch.
        default:
            throw new IllegalStateException("Unknown value: " + pRequirements);
        }
    }

    /**
     * Posted by the hook's run(HookCallback). It wraps the single replacing content in a list for
     * the request and receives the answer in onDone or onError.
     */
    public void run() {
        final List<Content> contents2Replace = new LinkedList<Content>();
        contents2Replace.add(hook.replacingContent);
        hook.contentContext.getDiskSpaceRequirements(contents2Replace, this);
    }

    /**
     * Opens the no-space dialog with the installed-map list disabled and ends the hook. It is used
     * for errors, NOT_ENOUGH_SPACE and the zero-map case.
     */
    final void showNoSpaceDialog(String name) {
        final String screenName = NoMapSpaceDialog.class.getSimpleName();
        final Intent mapSpaceScreen = new Intent(screenName);
        mapSpaceScreen.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        mapSpaceScreen.putExtra("map-name", name);
        mapSpaceScreen.putExtra("show-installed-maps", false);
        hook.appContext.getSystemPort().startScreen(mapSpaceScreen);
        hook.setState(HookState.TERMINATE);
    }
}
