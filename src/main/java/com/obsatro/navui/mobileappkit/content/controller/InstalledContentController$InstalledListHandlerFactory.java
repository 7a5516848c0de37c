/*
 * Builds the chain of list handlers for the installed-content browse screen. create() stacks three
 * wrappers around one shared adapter: alphabetical sorting innermost, then a last-item wrapper,
 * then an active-item selection wrapper, and returns the outermost. The screen model given to the
 * constructor is passed to the two outer wrappers, and the screen request to both of them.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.list.BaseAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter;
import com.obsatro.navui.mobileappkit.content.list.LastItemAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$WrapperFactory;
import com.obsatro.navui.mobileappkit.content.list.SelectActiveItemAdapterWrapper;
import com.obsatro.navui.mobileappkit.content.list.sort.SortAdapterWrapper;
import com.obsatro.navui.viewkit.NavContentSelectionView;

public class InstalledContentController$InstalledListHandlerFactory extends ListContentHandler$WrapperFactory {

    private final Model<NavContentSelectionView.Attributes> screenModel;

    public InstalledContentController$InstalledListHandlerFactory(final AppContext appContext,
                                                                 final ScreenRequest request, final ContentListAdapter contentListAdapter,
                                                                 final Model<NavContentSelectionView.Attributes> screenModel) {
        super(appContext, request, contentListAdapter);
        this.screenModel = screenModel;
    }

    @Override
    public final BaseAdapterWrapper create() {
        // The comparator is looked up from the ContentContext kit on each call, so every create()
        // builds a fresh chain.
        final ContentContext contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);

        final ContentComparator contentComparator = contentContext
                .getContentComparator(ContentComparator.Type.ALPHABETICAL_CONTENT);

        final SortAdapterWrapper sortListHandler = new SortAdapterWrapper(appContext, contentListAdapter,
                contentComparator);
        // Each wrapper takes the previous one as its inner handler, so the order of these lines
        // sets the order of the chain. The optional argument is left empty here.
        final LastItemAdapterWrapper appendListHandler = new LastItemAdapterWrapper(appContext, screenRequest,
                sortListHandler, contentListAdapter, Optional.absent(), screenModel);
        final SelectActiveItemAdapterWrapper selectActiveListHandler = new SelectActiveItemAdapterWrapper(appContext, screenRequest,
                appendListHandler, contentListAdapter, screenModel);

        // Only the outermost wrapper is returned; the inner two are held only through it.
        return selectActiveListHandler;
    }


}
