/*
 * Request listener for uninstall calls whose four callbacks all do nothing. The request's result,
 * progress, cancellation and errors are discarded.
 */
package com.obsatro.navui.mobileappkit.content.list;


import com.obsatro.navui.contentkit.ContentContext;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

/**
 * Request listener for uninstalling content.
 *
 */
public class UninstallContentListener implements ContentContext.RequestListener<Optional<Content>, GenericRequestError> {

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(float progress) {
    }

    /**
     * The result is ignored whether it is present or absent.
     */
    @Override
    public void onDone(Optional<Content> result) {
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
    }
}
