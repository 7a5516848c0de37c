/*
 * Handles the list of installed app-resource content that the hook asks for in run, and picks the
 * next step. An empty list goes straight to the What's New step. A single entry whose second
 * element is present stores that content on the hook. It then finishes, or shows the update dialog
 * when a download is needed. Several entries, or a request error, end the hook with TERMINATE.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

import java.util.List;

class AppResourcesDownloadExtractUpdateHook$InstalledAppResourceContentListener extends ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError>
{
    final AppResourcesDownloadExtractUpdateHook hook;

    AppResourcesDownloadExtractUpdateHook$InstalledAppResourceContentListener(final AppResourcesDownloadExtractUpdateHook hook) {
        super();
        this.hook = hook;
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        hook.unregisterEvents();
        hook.setState(HookState.TERMINATE);
    }

    @Override
    public void onDone(List<Pair<Content, Optional<Content>>> result) {

        // An empty list means nothing to update, so the flow moves on as if the update were done.
        if (! result.isEmpty()) {
            // Exactly one entry is handled; two or more end the hook rather than picking one.
            if (result.size() == 1) {
                final Pair<Content, Optional<Content>> entry = result.get(0);
                if (entry.second.isPresent()) {
                    // The stored content is what checkDiskSpace, showUpdateDialog and
                    // showDownloadProgress later send on, so it must be set before any of them
                    // runs.
                    hook.content = entry.second.get();

                    final AppResourceContent appResourceContent;
                    if (hook.content instanceof AppResourceContent) {
                        appResourceContent = (AppResourceContent)hook.content;
                    } else {
                        appResourceContent = null;
                    }

                    // Content that is not an AppResourceContent is left null here and so always
                    // gets the update dialog; only AppResourceContent that can install without a
                    // download skips it.
                    if ((appResourceContent != null) && (! appResourceContent.installationRequiresDownload(hook.appContext.getSystemPort().getApplicationContext()))) {
                        hook.finishAndContinue();
                    } else {
                        hook.showUpdateDialog();
                    }
                } else {
                    hook.showWhatsNew();
                }
            } else {
                hook.unregisterEvents();
                hook.setState(HookState.TERMINATE);
            }
        } else {
            hook.showWhatsNew();
        }
    }
}
