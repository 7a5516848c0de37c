/*
 * Decorates a list handler so that each time content finishes loading, the active content of the
 * request's type is fetched from the ContentContext kit, and its position becomes the selected
 * index. onDone forwards first so the adapter holds the list before the result is mapped to a
 * position. Error, progress and cancel are forwarded unchanged. The query result arrives through
 * GetActiveContentListener, which writes into the screen model.
 */
package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.List;

/**
 * Wrapper which will select the active item in the list whenever it is received
 * from the content backend, it queries the active item so the content list adapter can mark
 * the active item as checked.
 */
public class SelectActiveItemAdapterWrapper extends BaseAdapterWrapper {

    private final ContentListAdapter contentListAdapter;
    /**
     * Captured once from the request; only MAP and VOICE are accepted when querying the active
     * content.
     */
    private final Content.Type contentType;

    private ScreenRequest screenRequest;

    public SelectActiveItemAdapterWrapper(AppContext appContext,
            ScreenRequest screenRequest, ListHandler listHandler,
            ContentListAdapter contentListAdapter,
            Model<NavContentSelectionView.Attributes> model) {
        super(appContext, listHandler);
        this.contentListAdapter = contentListAdapter;
        this.contentType = screenRequest.getContentType();
        this.screenRequest = screenRequest;
    }

    @Override
    public void onDone(List<Content> contentList) {
        if (Log.debugEnabled) {
            new StringBuilder("We get ").append(contentList.size()).append(" to display items");
        }
        handler.onDone(contentList);

        // Runs after the wrapped handler so the adapter already contains the loaded items the
        // position lookup searches.
        setActiveContentChecked();
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
        handler.onError(errorType);
    }

    @Override
    public void onProgress(float progress) {
        handler.onProgress(progress);
    }

    public void setActiveContentChecked() {

        // The content kit is looked up by class name on every call.
        final ContentContext contentContext = (ContentContext) getAppContext().getKit(
                ContentContext.CLASS_NAME);
        // Create the listener for the call, passes the adapter list as
        // target
        final SelectActiveItemAdapterWrapper$GetActiveContentListener listener =
                new SelectActiveItemAdapterWrapper$GetActiveContentListener(contentListAdapter,
                        screenRequest);
        Content.Type contentType = null;
        // MAP maps to MAP and VOICE to VOICE; any other type throws IllegalArgumentException
        // naming the type. This happens inside onDone, after the wrapped handler already received
        // the list.
        switch (this.contentType) {
            case MAP:
                contentType = Content.Type.MAP;
                break;
            case VOICE:
                contentType = Content.Type.VOICE;
                break;

            default:
                throw new IllegalArgumentException("Illegal argument: " + this.contentType);

        }
        contentContext.getActiveContent(contentType, listener);
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }
}
