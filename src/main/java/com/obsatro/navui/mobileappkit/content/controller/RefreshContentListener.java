/*
 * Request listener that asks a controller to request its content again whenever a request ends in
 * done or error. Progress and cancel do nothing, so a cancelled request triggers no reload.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

public class RefreshContentListener implements ContentContext.RequestListener<Void, GenericRequestError> {

    private BaseContentController controller;

    public RefreshContentListener(final BaseContentController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgress(final float progress) {

    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        if (Log.debugEnabled) {
            new StringBuilder("Maps delete error: ").append(error);
        }
        // An error leads to the same reload as success.
        controller.requestContentAgain();
    }

    @Override
    public void onDone(final Void result) {
        controller.requestContentAgain();
    }

    @Override
    public void onCancel() {

    }
}
