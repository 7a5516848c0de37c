package com.obsatro.navui.mobileappkit.content.list;

import android.view.View;

import com.google.common.collect.ImmutableList;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;
import com.obsatro.navui.mobileappkit.content.filter.ContentFilter;
import com.obsatro.navui.mobileappkit.content.filter.ContentFilterFactory;
import com.obsatro.navui.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters each response before it reaches the handler. An empty filtered result also triggers a
 * follow-up request.
 */
public class FilterResultRequestWrapper extends BaseAdapterWrapper {

    private ContentFilter contentFilter;
    private ScreenRequest screenRequest;

    /**
     * Held weakly, so this wrapper does not keep the requester alive; if it has been collected, no
     * follow-up request is made.
     */
    public void setRequester(ContentRequester requester) {
        contentRequester = new WeakReference<ContentRequester>(requester);
    }

    /**
     * Creates a Wrapper between ContentRequest responses and ListHandler filtering contents
     *
     * @param appContext    The application context object.
     * @param screenRequest The ScreenRequest that originated this request
     * @param listHandler   The ListHandler that will receive responses
     */
    public FilterResultRequestWrapper(AppContext appContext, ScreenRequest screenRequest, ListHandler listHandler) {
        super(appContext, listHandler);
        // Kept so an empty filtered result can build a follow-up request from it.
        this.screenRequest = screenRequest;
        ContentFilterFactory contentFilterFactory = new ContentFilterFactory();
        contentFilter = contentFilterFactory.create(screenRequest);
    }

    /**
     * Creates a Wrapper between ContentRequest responses and ListHandler filtering contents
     *
     * @param appContext    The application context object.
     * @param screenRequest The ScreenRequest that originated this request
     * @param listHandler   The ListHandler that will receive responses
     * @param filterFactory The factory that creates the content filter
     */
    public FilterResultRequestWrapper(AppContext appContext, ScreenRequest screenRequest, ListHandler listHandler, ContentFilterFactory filterFactory) {
        // Lets callers supply the filter factory in place of the default one.
        super(appContext, listHandler);
        this.screenRequest = screenRequest;
        contentFilter = filterFactory.create(screenRequest);
    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        super.onItemClick(view, object, position);
    }

    @Override
    public void onItemSelected(View view, Object object, int position) {
        super.onItemSelected(view, object, position);
    }

    @Override
    public void onDone(List<Content> list) {
        if (Log.debugEnabled) {
            new StringBuilder("FilterMapResult got a response from ContentApi before filtering was ").append(list.size()).append(" items");
        }
        // The filter runs on the list exactly as received from the content response.
        List<? extends Content> filteredContentList = contentFilter.filter(list);

        if (filteredContentList.isEmpty()) {
            // When nothing passes the filter, a follow-up request is built from the original
            // request.
            ScreenRequest problemWithRecommendation = screenRequest.problemWithRecommendation();
            ContentRequester requester = this.contentRequester.get();
            // The requester may already have been collected; in that case the follow-up is
            // skipped.
            if (requester != null) {
                requester.requestContent(problemWithRecommendation);
            }
        }

        if (Log.debugEnabled) {
            new StringBuilder("FilterMapResult got a response from ContentApi after filtering was ").append(filteredContentList.size()).append(" items");
        }
        // Copied into a new ArrayList before it is handed over.
        List<Content> contentList = new ArrayList<Content>();
        contentList.addAll(filteredContentList);
        // Still runs when the filtered list is empty, so the handler gets the empty list even when
        // a follow-up request was made.
        handler.onDone(contentList);
    }

}
