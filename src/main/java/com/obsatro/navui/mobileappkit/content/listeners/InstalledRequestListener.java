/*
 * Decides from a list of installed content whether the default content set is installed, and
 * reports the answer to the callback. The list is counted by type. The callback gets
 * onDefaultInstalled only when maps, app resources and voices are each present at least once.
 * Every other outcome, including an empty list, an error or a cancel, gets onDefaultNotInstalled.
 */
package com.obsatro.navui.mobileappkit.content.listeners;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.content.InstalledCallback;
import com.obsatro.navui.util.Log;

import java.util.List;

public class InstalledRequestListener extends BaseRequestListener<List<Content>, GenericRequestError> {

    private final InstalledCallback callback;

    public InstalledRequestListener(InstalledCallback callback) {

        super();
        this.callback = callback;
    }

    @Override
    public void onDone(List<Content> result) {

        boolean installedDefault = false;
        int installedMaps = 0;
        int installedVoices = 0;
        int installedRes = 0;
        // An empty list goes straight to onDefaultNotInstalled without counting.
        if (!result.isEmpty()) {
            for (Content content : result) {
                // Content of any other type is not counted and does not affect the decision.
                if (Type.MAP.equals(content.getType())) {
                    installedMaps++;
                } else if (Type.APP_RESOURCE.equals(content.getType())) {
                    installedRes++;
                } else if (Type.VOICE.equals(content.getType())) {
                    installedVoices++;
                }
            }

            if (Log.debugEnabled) {
                new StringBuilder().append("Instaled content: installedMaps ").append(installedMaps)
                        .append(" installedVoices ").append(installedVoices).append(" installedRes ")
                        .append(installedRes);
            }
            // All three counts must be positive; for example, 2 maps, 1 resource and 0 voices
            // gives false.
            installedDefault = installedMaps > 0 && installedRes > 0 && installedVoices > 0;
            if (installedDefault) {
                callback.onDefaultInstalled();
            } else {
                if (Log.infoEnabled) {
                    new StringBuilder().append("Instaled content: installedMaps ").append(installedMaps)
                            .append(" installedVoices ").append(installedVoices).append(" installedRes ")
                            .append(installedRes);
                }
                callback.onDefaultNotInstalled();
            }
        } else {
            callback.onDefaultNotInstalled();
        }
    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

        // A failed request is treated the same as missing default content, so the callback still
        // gets an answer.
        callback.onDefaultNotInstalled();
    }

    @Override
    public void onCancel() {

        callback.onDefaultNotInstalled();
    }
}
