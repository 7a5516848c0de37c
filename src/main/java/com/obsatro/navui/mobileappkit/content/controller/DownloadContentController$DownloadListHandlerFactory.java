/*
 * Builds the ListHandler for the download list by stacking adapter wrappers around the shared
 * ContentListAdapter, choosing the stack from the request's mode and content type. In RECOMMENDED
 * mode a FilterResultRequestWrapper is included and given the requester, so it can issue content
 * requests itself; in any other mode the stack only sorts. The request, app context and adapter
 * come from the superclass constructor.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.mobileappkit.content.list.BaseAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter;
import com.obsatro.navui.mobileappkit.content.list.ContentRequester;
import com.obsatro.navui.mobileappkit.content.list.FilterResultRequestWrapper;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$WrapperFactory;
import com.obsatro.navui.mobileappkit.content.list.sort.RulebasedVoiceSortAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.sort.SortAdapterWrapper;

/**
 * This creates the proper handler for a list with the download display mode.
 */
public class DownloadContentController$DownloadListHandlerFactory extends ListContentHandler$WrapperFactory {

    /**
     * Handed only to the FilterResultRequestWrapper instances built in RECOMMENDED mode.
     */
    private final ContentRequester requester;

    /**
     * @param appContext
     *            The {@link AppContext}.
     * @param screenRequest
     *            The {@link ScreenRequest}.
     * @param contentListAdapter
     *            The {@link ContentListAdapter}.
     * @param requester {@link ContentRequester} to request content.
     */
    public DownloadContentController$DownloadListHandlerFactory(AppContext appContext, ScreenRequest screenRequest,
            ContentListAdapter contentListAdapter, ContentRequester requester) {
        super(appContext, screenRequest, contentListAdapter);
        this.requester = requester;
    }

    @Override
    public ListHandler create() {
        final Content.Type type = screenRequest.getContentType();
        final BaseAdapterWrapper adapterWrapper;
        switch (screenRequest.getMode()) {
            // The wrapping order differs by type: for VOICE the rule-based sorter wraps the
            // filter, and for other types the filter wraps a space-based sorter.
            case RECOMMENDED:
                if (type == Content.Type.VOICE) {
                    FilterResultRequestWrapper fr = new FilterResultRequestWrapper(appContext, screenRequest,
                            contentListAdapter);
                    fr.setRequester(requester);
                    adapterWrapper = new RulebasedVoiceSortAdapterWrapper(appContext, fr);
                } else {
                    // Other recommended types are ordered by the SPACE_CONTENT comparator taken
                    // from the ContentContext kit.
                    ContentComparator comparator = ((ContentContext) appContext
                            .getKit(ContentContext.CLASS_NAME)).getContentComparator(ContentComparator.Type.SPACE_CONTENT);
                    adapterWrapper = new FilterResultRequestWrapper(appContext, screenRequest, new SortAdapterWrapper(
                            appContext, contentListAdapter, comparator));
                    FilterResultRequestWrapper fr = (FilterResultRequestWrapper) adapterWrapper;
                    fr.setRequester(requester);
                }
                break;
            default:
                // Outside RECOMMENDED, VOICE lists use rule-based sorting directly on the adapter
                // and other types are sorted alphabetically.
                if (type == Content.Type.VOICE) {
                    adapterWrapper = new RulebasedVoiceSortAdapterWrapper(appContext, contentListAdapter);
                } else {
                    ContentComparator comparator = ((ContentContext) appContext
                            .getKit(ContentContext.CLASS_NAME)).getContentComparator(ContentComparator.Type.ALPHABETICAL_CONTENT);
                    adapterWrapper = new SortAdapterWrapper(appContext, contentListAdapter, comparator);
                }
        }
        // The outermost wrapper is returned as the handler, so results pass through every layer
        // before they reach the adapter.
        return adapterWrapper;
    }
}
