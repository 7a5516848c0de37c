/*
 * Decorates a list handler so that, once content arrives, one extra tagged row is appended to the
 * content list adapter. Its label and click action come from a LastItemModel, which defaults to
 * the content-selection shortcut. Done, error, progress and cancel go to the wrapped handler;
 * onDone forwards first so the extra row lands after the content rows. Clicks are routed by tag:
 * the extra row runs the model's action and keeps the prior selection index, while any other row
 * goes to the wrapped handler.
 */
package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.viewkit.NavContentSelectionView;
import com.obsatro.navui.controlport.NavListItem;


import com.obsatro.navui.contentkit.ContentContext;
import android.content.Context;
import android.view.View;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.List;

public class LastItemAdapterWrapper extends BaseAdapterWrapper {

    /**
     * Marks the appended row; onItemClick compares each clicked item's tag against this value.
     */
    static final String LAST_ITEM_TAG = "last_item_tag";
    private final ContentListAdapter contentListAdapter;
    private Context applicationContext;
    private ScreenRequest screenRequest;
    private LastItemAdapterWrapper$LastItemModel lastItemModel;
    private final Model<NavContentSelectionView.Attributes> selectionModel;

    public LastItemAdapterWrapper(AppContext appContext,
            ScreenRequest screenRequest, ListHandler listHandler,
            ContentListAdapter contentListAdapter,
            Optional<LastItemAdapterWrapper$LastItemModel> lastItemModel,
            Model<NavContentSelectionView.Attributes> model) {
        super(appContext, listHandler);
        this.contentListAdapter = contentListAdapter;
        this.applicationContext = appContext.getSystemPort().getApplicationContext();
        this.screenRequest = screenRequest;
        // Guava's Optional.or returns the given model when present, otherwise the default. The
        // default is constructed before the call either way.
        this.lastItemModel = lastItemModel.or(new LastItemAdapterWrapper$DefaultButtonModel(appContext));
        this.selectionModel = model;
    }

    @Override
    public void onDone(List<Content> contentList) {
        if (Log.debugEnabled) {
            new StringBuilder("We get ").append(contentList.size()).append(" to display items");
        }
        // The wrapped handler runs before the extra row is added, so the row is placed after
        // whatever content that handler put into the adapter.
        handler.onDone(contentList);

        ContentListAdapter adapter = contentListAdapter;
        int iconTextResId = lastItemModel.getResText(screenRequest);

        SigListAdapterItem listViewItem = new SigListAdapterItem(getAppContext().getViewKit()
                .getControlContext(), applicationContext);
        // The tag is what lets onItemClick tell this row apart from content rows.
        listViewItem.setTag(LAST_ITEM_TAG);
        listViewItem.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
        // The icon is read from the current theme's lastItemIcon attribute, so themes can supply
        // different drawables.
        int somePlusIconResId = ThemeAttributeResolver.create(applicationContext).resolve(
                R.attr.lastItemIcon);
        listViewItem.getModel().putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE,
                applicationContext.getResources().getDrawable(somePlusIconResId));
        final String lastItemText = applicationContext.getString(iconTextResId);
        listViewItem.getModel().putString(NavListItem.Attributes.PRIMARY_TEXT, lastItemText);
        // Each onDone call adds one such row; notifyDataSetChanged then makes the list view redraw
        // with it.
        adapter.add(listViewItem);
        contentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        handler.onError(error);
    }

    @Override
    public void onProgress(float progress) {
        handler.onProgress(progress);
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }

    @Override
    public void onItemClick(View itemView, Object item, int position) {
        // The selected index is set to the clicked position first. For the extra row it is then
        // put back, so clicking it never moves the selection: previous index 2, click at 5, index
        // ends at 2.
        int prevSelectedIndex = selectionModel
                .getInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX);
        selectionModel.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX,
                position);
        // Items are assumed to be ListAdapterItem; another type would fail this cast.
        ListAdapterItem listItem = (ListAdapterItem) item;

        if (LAST_ITEM_TAG.equals(listItem.getTag())) {
            selectionModel.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX,
                    prevSelectedIndex);
            Action action = lastItemModel.getAction(screenRequest);
            action.dispatchAction();
        } else {
            // Content rows keep the new selected index and go to the wrapped handler with their
            // position.
            handler.onItemClick(itemView, listItem, position);
        }
    }
}
