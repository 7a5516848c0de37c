/*
 * Drives the edit screen for installed content of one requested type, with the list in
 * multiple-selection mode. A delete directive is enabled only while at least one row is checked.
 * Clicking it dispatches a DeleteContent action with the selected content and the type, and on
 * completion the listener finishes the screen. Selected ids are written to the bundle in
 * onSaveInstanceState and handed to a new item factory in onCreateView, so checked rows carry over
 * on recreation. onCreateDirectives must run before the update and click callbacks, which read the
 * directive it stores.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;
import com.obsatro.navui.controlport.NavList;


import com.obsatro.navui.appkit.ContentSelectionScreen;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapterHelper;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$LoadingFactory;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.mobileappkit.content.list.item.EditListItemFactory;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.EnumSet;
import java.util.List;

public class EditContentController extends BaseContentController {

    /**
     * Set in onCreateDirectives. onUpdateDirectives dereferences it, so that callback must not run
     * earlier.
     */
    private Directive deleteDirective;

    public EditContentController(final AppContext appContext, final Content.Type type) {
        super(appContext);
    }

    @Override
    public final void onCreateView(final Model<NavContentSelectionView.Attributes> screenModel,
                                   final Context context, final Bundle bundle) {
        super.onCreateView(screenModel, context, bundle);
        // Multiple selection lets several rows be checked for a single delete.
        attributes.putEnum(NavContentSelectionView.Attributes.LIST_SELECTION_MODE, NavList.SelectionMode.MULTIPLE);
        // With a saved bundle, the saved ids go into a new EditListItemFactory. Without one, the
        // current item factory is kept.
        if (bundle != null) {
            final long[] selecedIds = bundle.getLongArray(SELECTED);
            final ImmutableSet.Builder builder = ImmutableSet.builder();
            // Each id is boxed into the set; for example, a saved array [7, 12] gives the set {7,
            // 12}.
            for (long id : selecedIds) {
                builder.add(id);
            }
            final ImmutableSet listIds = builder.build();
            listAdapter.setItemFactory(new EditListItemFactory(appContext, listAdapter, listIds));
        }
    }

    @Override
    public final void display(final Content.Type type, final ContentSelectionScreen$Mode mode) {
        // The mode argument is not used; the request always carries EDIT display mode with the
        // given type.
        requestContent(new ScreenRequest().withContentType(type).withDisplayMode(ContentSelectionScreen$DisplayMode.EDIT));
    }

    @Override
    protected final long startContentRequest(final ScreenRequest request) {
        // Asks only for installed content of the request's one type. Results reach the list
        // handler through DecoratePairInstalledContent.
        return contentContext.getInstalledContent(EnumSet
                .of(request.getContentType()), new DecoratePairInstalledContent(listHandler), false);
    }

    @Override
    public final void onCreateDirectives(final DirectiveSet directiveSet) {
        appContext.inflateDirectiveSet(R.xml.a, directiveSet);
        deleteDirective = directiveSet.find(R.id.l);
    }

    @Override
    public final void onUpdateDirectives(final DirectiveSet directiveSet) {
        // Enabled while at least one row is checked; with zero checked rows, delete is disabled.
        deleteDirective.setEnabled(ContentListAdapterHelper.isAnyContentSelected(listAdapter));
    }

    @Override
    public final void onDirectiveClick(final Directive directive) {
        // Identity comparison: only the exact object stored in onCreateDirectives triggers the
        // delete.
        if (directive == deleteDirective) {
            final ObservableAction delete = (ObservableAction) appContext.newAction(Uri.parse("action://DeleteContent"));
            // Parameters go in order: the selected content list, then the content type.
            delete.addParameter(ContentListAdapterHelper.getSelectedContentFromAdapter(listAdapter));
            delete.addParameter(screenRequest.getContentType());
            // Registered from a field rather than a new object, so this controller keeps a strong
            // reference to the listener for as long as the controller lives.
            delete.addListenerAsWeakReference(actionCompleteListener);
            delete.dispatchAction();

        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    final private ObservableAction$ActionCompleteListener actionCompleteListener = new EditContentController$1(this);

    /**
     * Bundle key for the array of selected content ids, shared by save and restore.
     */
    private static final String SELECTED = "SELECTED";

    /**
     * Creates list handler for the list.
     *
     * @param request Request for content.
     * @return List handler for the list.
     */

    @Override
    public final ListHandler createListHandler(final ScreenRequest request) {
        // Wraps the sorting handler from EditListHandlerFactory in a loading handler that also
        // receives the screen attributes.
        return new ListContentHandler$LoadingFactory(appContext, new EditContentController$EditListHandlerFactory(appContext, request, listAdapter)
                , attributes).create();

    }

    @Override
    protected final BaseListItemFactory createItemFactory() {
        // Passes no saved ids here; restored ids are supplied in onCreateView instead.
        return new EditListItemFactory(appContext, listAdapter, null);
    }

    @Override
    protected final NavOnListListener createListListener() {
        return new EditContentController$SelectedItemListener(this);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Collects the checked content. For example, checked items with ids 4 and 9 give the array
        // [4, 9], which is stored under SELECTED before the base class saves its own state.
        final List<Content> selectedItems = ContentListAdapterHelper.getSelectedContentFromAdapter(listAdapter);
        final long[] idList = new long[selectedItems.size()];
        int i = 0;
        for (Content item : selectedItems) {
            idList[i++] = item.getId();
        }
        outState.putLongArray(SELECTED, idList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void setTitleText(final Model<NavContentSelectionView.Attributes> screenModel, final Content.Type contentType) {
        // Resolves the header with the resolver's flag set to true and writes it to the screen
        // model's header title.
        final String headerText = ContentControllerTitleResolver.resolve(appContext, contentType, true);
        screenModel.putString(NavContentSelectionView.Attributes.HEADER_TITLE, headerText);
    }
}
