/*
 * Makes one content the active content through the content kit and reports the result to a
 * SetActiveContentListener. run sends the request with this object as listener. onDone reports the
 * content given at construction, and onError and onCancel report an absent value.
 */
package com.obsatro.navui.mobileappkit.content.task;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

public class SetActiveContentTask implements RequestListener<Void, GenericRequestError>, Runnable {

    private final Content content;

    private final ContentContext contentContext;

    private final SetActiveContentListener listener;

    /**
     * Null until the first callback; after that, the value most recently sent to the listener.
     */
    private Optional<Content> activeContent;

    public SetActiveContentTask(final ContentContext contentContext, final Content content, final SetActiveContentListener listener) {

        this.content = content;
        this.contentContext = contentContext;
        this.listener = listener;
    }

    @Override
    public void onDone(Void arg1) {

        // The request returns Void, so the reported content is the one passed in, and a null
        // content becomes absent.
        activeContent = Optional.fromNullable(content);
        if (Log.debugEnabled) {
            new StringBuilder().append("setNewActiveContent: newActiveContent ").append(activeContent);
        }
        listener.onSetActiveContent(activeContent);
    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

        activeContent = Optional.absent();
        listener.onSetActiveContent(activeContent);
    }

    @Override
    public void onProgress(float arg0) {

    }

    @Override
    public void onCancel() {

        activeContent = Optional.absent();
        listener.onSetActiveContent(activeContent);
    }

    @Override
    public void run() {

        if (Log.debugEnabled) {
            new StringBuilder().append("We setting a active content ").append(content);
        }
        // The answer comes back through onDone, onError or onCancel of this object; onProgress
        // does nothing with progress updates.
        contentContext.setActiveContent(content, this);
    }

    /**
     * This listener provides callbacks after setting a new active content is done.
     * 
     */
    public interface SetActiveContentListener {

        void onSetActiveContent(Optional<Content> newActiveContent);
    }
    
}
