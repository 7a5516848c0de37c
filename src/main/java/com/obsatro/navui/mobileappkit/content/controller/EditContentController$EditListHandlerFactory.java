/*
 * Builds the list handler that sorts the content list on the edit screen, choosing the sort rule
 * by the requested content type. The type is read from the request once, in the constructor, and
 * create() wraps the shared list adapter in the matching sort wrapper.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$WrapperFactory;
import com.obsatro.navui.mobileappkit.content.list.sort.RulebasedVoiceSortAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.sort.SortAdapterWrapper;

public class EditContentController$EditListHandlerFactory extends ListContentHandler$WrapperFactory {

    private final Content.Type contentType;


    public EditContentController$EditListHandlerFactory(final AppContext appContext, final ScreenRequest request, final ContentListAdapter contentListAdapter) {
        super(appContext, request, contentListAdapter);
        contentType = request.getContentType();
    }

    @Override
    public final ListHandler create() {
        // Voice content gets the rule-based voice sort. Every other type, including a null type,
        // falls through to the alphabetical comparator.
        if (contentType == Content.Type.VOICE) {
            return new RulebasedVoiceSortAdapterWrapper(appContext, contentListAdapter);
        } else {
            // The comparator is fetched from the ContentContext kit on each call, so each create()
            // builds a fresh wrapper.
            return new SortAdapterWrapper(appContext, contentListAdapter,
                    (ContentComparator) ((ContentContext) appContext.getKit(ContentContext.CLASS_NAME)).getContentComparator(
                            ContentComparator.Type.ALPHABETICAL_CONTENT));
        }
    }

}
