/*
 * Controls the browse screen for installed content of one type, with the list in single-selection
 * mode. It requests installed content for the type and feeds it through the handler chain from
 * InstalledListHandlerFactory, wrapped in a loading handler. A click on a new row opens the map
 * loading dialog through SelectContentListener. An edit directive, enabled only when the list has
 * more than one row, dispatches LaunchContentScreen in EDIT display mode. onCreateDirectives must
 * run before the update and click callbacks, which read the directive.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;
import com.obsatro.navui.controlport.NavList;




import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.contentkit.Content;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$LoadingFactory;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.mobileappkit.content.list.item.InstalledListItemFactory;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.EnumSet;

/**
 * Content controller for viewing and editing of the installed content.
 */
public class InstalledContentController extends BaseContentController {

    /**
     * Stored by onCreateDirectives and compared by identity in onDirectiveClick.
     */
    private Directive editDirective;

    /**
     * Constructor.
     *
     * @param appContext Application context.
     */

    public InstalledContentController(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public final void onCreateView(final Model<NavContentSelectionView.Attributes> screenModel,
                                   final Context context, final Bundle bundle) {
        super.onCreateView(screenModel, context, bundle);
        // Single selection marks one row at a time.
        attributes.putEnum(NavContentSelectionView.Attributes.LIST_SELECTION_MODE, NavList.SelectionMode.SINGLE);
    }

    @Override
    public final void display(final Content.Type type, final ContentSelectionScreen$Mode mode) {
        // The request also carries the attributes as its screen model; the mode argument is not
        // used.
        requestContent(new ScreenRequest().withContentType(type).withDisplayMode(ContentSelectionScreen$DisplayMode.BROWSE_INSTALLED)
                .withScreenModel(attributes));

    }

    @Override
    protected final long startContentRequest(final ScreenRequest request) {
        // Fetches only installed content of the request's type and passes the results to the list
        // handler through DecoratePairInstalledContent.
        return contentContext.getInstalledContent(EnumSet
                .of(request.getContentType()), new DecoratePairInstalledContent(listHandler), false);
    }

    @Override
    public final void onCreateDirectives(final DirectiveSet directiveSet) {
        appContext.inflateDirectiveSet(R.xml.g, directiveSet);
        editDirective = directiveSet.find(R.id.u);
    }

    @Override
    public final void onUpdateDirectives(final DirectiveSet directiveSet) {
        // Needs more than one row. With a count of 1 the test 1 > 1 is false and edit stays
        // disabled; with 2 rows it is enabled.
        editDirective.setEnabled(listAdapter.getCount() > 1);
    }

    @Override
    public final void onDirectiveClick(final Directive directive) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClick()").append(directive);
        }
        if (directive == editDirective) {
            // Parameters go in order: content type, settings flow, AVAILABLE mode, then EDIT
            // display. The action is dispatched at once rather than attached to the directive.
            final Action contentAction = appContext.newAction(Uri.parse("action://LaunchContentScreen"));
            contentAction.addParameter(screenRequest.getContentType());
            contentAction.addParameter(FlowMode.SETTINGS_FLOW);
            contentAction.addParameter(ContentSelectionScreen$Mode.AVAILABLE);
            contentAction.addParameter(ContentSelectionScreen$DisplayMode.EDIT);
            contentAction.dispatchAction();
        }
    }

    @Override
    public final ListHandler createListHandler(final ScreenRequest request) {
        // The attributes go both to the list factory, for its outer wrappers, and to the loading
        // factory.
        return new ListContentHandler$LoadingFactory(appContext, new InstalledContentController$InstalledListHandlerFactory(appContext, request, listAdapter, attributes)
                , attributes).create();
    }

    @Override
    protected final BaseListItemFactory createItemFactory() {
        return new InstalledListItemFactory(appContext, listAdapter);
    }


    @Override
    protected final NavOnListListener createListListener() {
        // Each call creates a new listener, which starts with no last selected row.
        return new InstalledContentController$SelectContentListener(appContext);
    }

}
