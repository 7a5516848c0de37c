/*
 * Decides which dialog to show when installing the replacing map would need existing data wiped,
 * based on how many maps are installed. CheckSpaceRunnable.onDone requests the installed maps and
 * passes this listener, which then reads and writes fields on the runnable's hook. With zero maps,
 * two or more maps, or an error, it shows a no-space dialog and ends the hook with TERMINATE. With
 * exactly one map it records that map as replacedContent and opens a replace dialog without
 * setting any state, so the hook stays pending until handleMessage receives one of the result
 * codes carried by the dialog.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Intent;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.CheckSpaceResultDialog;
import com.obsatro.navui.appkit.NoMapSpaceDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.util.Iterator;
import java.util.List;

class CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable$InstalledContentListener implements ContentContext.RequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> {

    /**
     * Owning runnable. Its hook holds every piece of state this listener touches, and its
     * showNoSpaceDialog is reused for errors and for the zero-map case.
     */
    final CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable runnable;

    private CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable$InstalledContentListener(CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable pRunnable) {
        super();
        runnable = pRunnable;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor;
     * CheckSpaceRunnable calls it with (byte) 0.
     */
    CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable$InstalledContentListener(CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable pRunnable, byte pByte) {
        this(pRunnable);
    }

    /**
     * A failure to list installed maps is handled like a lack of space: the no-space dialog is
     * shown and the hook terminates.
     */
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> pError) {
        runnable.showNoSpaceDialog(this.runnable.hook.replacingContent.getName());
    }

    public void onProgress(float pProgress) {
        /**
         * It is not used
         */
    }

    /**
     * No state is set here, so a cancelled request leaves the hook's state unchanged.
     */
    public void onCancel() {
        /**
         * In this case it is not used
         */
    }

    public void onDone(List<Pair<Content, Optional<Content>>> pAvailableMaps) {
        // Branches by count, for example 3 maps takes this branch, 1 map opens the replace dialog,
        // and 0 maps gives the plain no-space dialog. A null list fails here on size().
        boolean mapsAvailable = pAvailableMaps.size() > 1;
        if (mapsAvailable) {
            final String screenName = NoMapSpaceDialog.class.getSimpleName();
            final Intent mapSpaceScreen = new Intent(screenName);
            mapSpaceScreen.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            mapSpaceScreen.putExtra("map-name", runnable.hook.replacingContent.getName());
            mapSpaceScreen.putExtra("show-installed-maps", true);
            runnable.hook.appContext.getSystemPort().startScreen(mapSpaceScreen);
            // Unlike the one-map branch, no messenger or result codes are attached, and the hook
            // ends at once.
            runnable.hook.setState(HookState.TERMINATE);
        } else {
            boolean onlyOneMap = pAvailableMaps.size() == 1;
            if (onlyOneMap) {
                Iterator<Pair<Content, Optional<Content>>> iter = pAvailableMaps.iterator();
                // Only the pair's first value, the installed map, is kept. handleMessage stores
                // its id when the positive result arrives, so it must be set before the dialog can
                // answer.
                runnable.hook.replacedContent = iter.next().first;
                // Labels, title, message and style are resolved from theme attributes against the
                // application context.
                AttributeResolver attrResolver = ThemeAttributeResolver.create(runnable.hook.appContext.getSystemPort().getApplicationContext());
                final String screenName = CheckSpaceResultDialog.class.getSimpleName();
                final Intent replaceMapDialog = new Intent(screenName);
                replaceMapDialog.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                replaceMapDialog.putExtra("POSITIVE_BUTTON_LABEL_ID", attrResolver.resolve(R.attr.checkSpacePositiveButtonLabel));
                // positiveResult is the code handleMessage answers by storing the replace-map
                // preferences and continuing.
                replaceMapDialog.putExtra("POSITIVE_BUTTON_RESULT", CheckSpaceHookFactory.positiveResult);
                replaceMapDialog.putExtra("NEUTRAL_BUTTON_LABEL_ID", attrResolver.resolve(R.attr.checkSpaceNeutralButtonLabel));
                replaceMapDialog.putExtra("NEUTRAL_BUTTON_RESULT", CheckSpaceHookFactory.neutralResult);
                replaceMapDialog.putExtra("REPLACED_MAP_NAME", runnable.hook.replacedContent.getName());
                replaceMapDialog.putExtra("REPLACING_MAP_NAME", runnable.hook.replacingContent.getName());
                replaceMapDialog.putExtra("CANCELABLE", true);
                // Cancelling is given neutralResult, the same code as the neutral button, which
                // handleMessage turns into TERMINATE.
                replaceMapDialog.putExtra("CANCEL_RESULT", CheckSpaceHookFactory.neutralResult);
                replaceMapDialog.putExtra("TITLE_LABEL_ID", attrResolver.resolve(R.attr.checkSpaceTitle));
                replaceMapDialog.putExtra("MESSAGE_LABEL_ID", attrResolver.resolve(R.attr.checkSpaceMessage));
                replaceMapDialog.putExtra("DIALOG_STYLE_ID", attrResolver.resolve(R.attr.checkSpaceDialogStyle));
                // The hook's messenger is passed so the dialog can send its result code back as a
                // Message, which handleMessage matches against positiveResult and neutralResult.
                replaceMapDialog.putExtra("MESSENGER", runnable.hook.getMessenger());
                // No setState follows, so the hook waits until handleMessage sets CONTINUE or
                // TERMINATE.
                runnable.hook.appContext.getSystemPort().startScreen(replaceMapDialog);
            } else {
                // No installed maps means nothing can be replaced, so only the no-space dialog
                // remains.
                runnable.showNoSpaceDialog(runnable.hook.replacingContent.getName());
            }
        }
    }
}
