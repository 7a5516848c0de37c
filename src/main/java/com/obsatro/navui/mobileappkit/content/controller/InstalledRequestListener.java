/*
 * Receives the installed-content list and tells the callback whether a default set is installed,
 * meaning at least one map, one app resource and one voice. Every other outcome, including an
 * empty list or a request error, reports onDefaultNotInstalled. Exactly one callback method runs
 * per onDone or onError.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.content.InstalledCallback;
import com.obsatro.navui.util.Log;

import java.util.List;

class InstalledRequestListener extends ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>,
        GenericRequestError> {

    private final InstalledCallback callback;

    public InstalledRequestListener(final InstalledCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone(final List<Pair<Content, Optional<Content>>> installedContentList) {
        if (!installedContentList.isEmpty()) {
            // Counts by the type of each pair's first element. The optional second element is not
            // read, and other types are not counted.
            int installedMaps = 0, installedRes = 0, installedVoices = 0;
            for (final Pair<Content, Optional<Content>> item : installedContentList) {
                if (Content.Type.MAP.equals(item.first.getType())) {
                    installedMaps++;
                } else if (Content.Type.APP_RESOURCE.equals(item.first.getType())) {
                    installedRes++;
                } else if (Content.Type.VOICE.equals(item.first.getType())) {
                    installedVoices++;
                }
            }

            if (Log.debugEnabled) {
                new StringBuilder("Instaled content: installedMaps ").append(installedMaps)
                        .append(" installedVoices ").append(installedVoices).append(" installedRes ").append(installedRes);
            }
            // All three counts must be positive. For example, 3 maps, 1 voice and 0 resources
            // reports not installed.
            if (installedMaps > 0 && installedRes > 0 && installedVoices > 0) {
                callback.onDefaultInstalled();
                // Returning here keeps the onDefaultNotInstalled call below from also running.
                return;
            } else if (Log.infoEnabled) {
                new StringBuilder("Instaled content: installedMaps ").append(installedMaps)
                        .append(" installedVoices ").append(installedVoices).append(" installedRes ").append(installedRes);
            }
        }
        callback.onDefaultNotInstalled();
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        // An error is reported the same way as a missing default set.
        callback.onDefaultNotInstalled();
    }
}
