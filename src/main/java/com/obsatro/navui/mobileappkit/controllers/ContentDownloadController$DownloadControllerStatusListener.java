/*
 * Callbacks through which a content download reports completion, an error or progress to its
 * owner.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

public interface ContentDownloadController$DownloadControllerStatusListener {
    public abstract void onComplete();

    public abstract void onError(GenericRequestError error);

    /**
     * ContentDownloadController calls this with 0 as soon as an installation starts.
     */
    public abstract void onProgress(int progress);
}
