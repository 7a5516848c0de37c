/*
 * Finds out whether the currently active content of one type is among a list about to be deleted.
 * run asks the content kit for the active content of that type, with this object as listener.
 * onDone compares the active content's id with the ids in the list through FindContentInList and
 * tells the listener true or false. An error is reported as false.
 */
package com.obsatro.navui.mobileappkit.content.task;

import com.google.common.base.Optional;
import com.google.common.base.Function;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

import java.util.List;

public class DoDeletingActiveContentTask implements RequestListener<Optional<Content>, GenericRequestError>,
        Runnable {

    private final ContentContext contentContext;

    private final DoDeleteActiveContentListener listener;

    /**
     * Set from each answer of the kit, and absent after an error.
     */
    private Optional<Content> mActiveContent;

    private final Type contentType;

    private final List<Content> contents;

    public DoDeletingActiveContentTask(final ContentContext contentContext,
                                       final Type contentType,
                                       final List<Content> contents,
                                       final DoDeleteActiveContentListener listener) {

        this.contentContext = contentContext;
        this.contentType = contentType;
        this.contents = contents;
        this.listener = listener;
    }

    @Override
    public void onDone(Optional<Content> result) {

        boolean activeDeleting = false;
        mActiveContent = result;
        if (Log.debugEnabled) {
            new StringBuilder().append("mActiveContent ").append(mActiveContent);
        }
        // With no active content there is nothing in the list to match, so the answer stays false.
        if (mActiveContent.isPresent()) {
            activeDeleting = new FindContentInList(contents)
                    .apply(mActiveContent.get());
        }
        if (Log.debugEnabled) {
            new StringBuilder().append("We ").append(activeDeleting ? "" : "not").append(" deleting active map");
        }
        listener.onDeleteActiveContentListener(activeDeleting);
    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

        mActiveContent = Optional.absent();
        // An error gives false, the same answer as when the active content is not in the list.
        listener.onDeleteActiveContentListener(false);
    }

    @Override
    public void onProgress(float arg0) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void run() {

        // The answer arrives later through onDone or onError of this object.
        contentContext.getActiveContent(contentType, this);
    }

    /**
     * Told whether the active content is among the contents to delete.
     * 
     */
    public interface DoDeleteActiveContentListener {

        void onDeleteActiveContentListener(boolean deleting);
    }

    /**
     * Tells whether a content with the same id is in the list.
     * 
     */
    static class FindContentInList implements Function<Content, Boolean> {

        private final List<Content> contents;

        public FindContentInList(final List<Content> contents) {

            this.contents = contents;
        }

        @Override
        public Boolean apply(Content content) {

            // Linear scan that stops at the first listed content whose id equals the given id
            // under ==; an empty list gives false. Example: ids [3, 7] with a content id of 7 give
            // true on the second step.
            Boolean result = false;
            for (Content listedContent : contents) {
                if (listedContent.getId() == content.getId()) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
}
