/*
 * Uninstalls a list of content through the content kit's installation manager and reports the
 * outcome to a DeleteContentListener. run starts the request with this object as its listener.
 * onDone hands back the list given at construction, while onError and onCancel hand back an absent
 * value; each of the three calls the listener once.
 */
package com.obsatro.navui.mobileappkit.content.task;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

import java.util.List;

public class DeleteContentTask implements RequestListener<Void, GenericRequestError>, Runnable {

    /**
     * Holds the last reported outcome and stays null until one of the callbacks has run.
     */
    private Optional<List<Content>> result;

    private final ContentContext contentContext;

    private final DeleteContentListener listener;

    private final List<Content> contents;

    public DeleteContentTask(ContentContext contentContext, List<Content> contents, DeleteContentListener listener) {

        this.contentContext = contentContext;
        this.contents = contents;
        this.listener = listener;
    }

    @Override
    public void onDone(Void result) {

        // The request returns Void, so the reported list is the one passed in, not one from the
        // kit; a null list becomes absent.
        this.result = Optional.fromNullable(contents);
        if (Log.debugEnabled) {
            new StringBuilder().append("deleteContent deleted content ").append(this.result);
        }
        listener.onDeletedContent(this.result);
    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

        this.result = Optional.absent();
        listener.onDeletedContent(this.result);
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onCancel() {

        this.result = Optional.absent();
        listener.onDeletedContent(this.result);
    }

    @Override
    public void run() {
        if (Log.debugEnabled) {
            new StringBuilder().append("deleting content ").append(result);
        }
        // Passes this object so that the installation manager's answer lands in onDone, onError or
        // onCancel.
        contentContext.getContentInstallationManager().uninstallContent(contents, this);
    }

    /**
     * Receives the deleted contents, or an absent value when deleting failed or was cancelled.
     * 
     */
    public interface DeleteContentListener {

        void onDeletedContent(Optional<List<Content>> result1);

    }
}
