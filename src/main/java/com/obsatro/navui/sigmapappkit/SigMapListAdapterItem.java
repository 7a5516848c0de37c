/*
 * Connects a list entry to a NavListMapItem view. bindData copies the entry's click-listener
 * callbacks onto the view's own model and remembers the view, so tags set later also reach it.
 * resetView removes the callbacks the entry currently holds and sets every displayed attribute
 * back to a default, so a recycled view carries nothing over.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItemViewBase;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import com.obsatro.navui.mapviewkit.NavListMapItem$SelectionType;

public class SigMapListAdapterItem extends ListAdapterItemViewBase<NavListMapItem$Attributes>
{
    /**
     * The view most recently passed to bindData; null until the first bind.
     */
    private NavListMapItem mapItem;

    public SigMapListAdapterItem(ViewContext context, Context androidContext)
    {
        super(context, androidContext, NavListMapItem$Attributes.class, NavListMapItem.class);
    }

    /**
     * Keeps the bound view's tag the same as this item's tag when the tag changes after binding.
     */
    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);
        if (mapItem != null)
        {
            mapItem.setTag(tag);
        }
    }

    @Override
    public ListAdapterItem.ListAdapterItemType getItemType()
    {
        return ListAdapterItem.ListAdapterItemType.NavListItem;
    }

    @Override
    public void bindData(View view)
    {
        super.bindData(view);
        // Any other view type is rejected with a RuntimeException before anything is changed.
        if (!(view instanceof NavListMapItem))
        {
            throw new RuntimeException("View passed to bindData is not NavMapListItem.");
        }
        Model<NavListMapItem$Attributes> itemModel = ((NavListMapItem) view).getModel();
        // The callbacks are read from this item's model at bind time; a missing callback list
        // counts as none.
        for (Model$ModelCallback callback : ComparisonUtil.emptyIfNull(
                getModel().getModelCallbacks(NavListMapItem$Attributes.CLICK_LISTENER)))
        {
            itemModel.addModelCallback(NavListMapItem$Attributes.CLICK_LISTENER, callback);
        }
        mapItem = (NavListMapItem) view;
        // The current tag is copied here because setTag forwards only to a view that is already
        // bound.
        mapItem.setTag(getTag());
    }

    @Override
    public void resetView(View view)
    {
        if (!(view instanceof NavListMapItem))
        {
            throw new RuntimeException("View passed to resetView is not NavMapListItem.");
        }
        Model<NavListMapItem$Attributes> itemModel = ((NavListMapItem) view).getModel();
        // Removes the callbacks this item holds now, so any added after bindData are removed as
        // well.
        for (Model$ModelCallback callback : ComparisonUtil.emptyIfNull(
                getModel().getModelCallbacks(NavListMapItem$Attributes.CLICK_LISTENER)))
        {
            itemModel.removeModelCallback(NavListMapItem$Attributes.CLICK_LISTENER, callback);
        }
        // Defaults: enabled, texts cleared and enabled, no selection, unchecked, no progress,
        // button hidden but enabled, and button text an empty string rather than null.
        itemModel.putBoolean(NavListMapItem$Attributes.ENABLED, true);
        itemModel.putCharSequence(NavListMapItem$Attributes.NAME_TEXT, null);
        itemModel.putString(NavListMapItem$Attributes.MAP_SIZE_VALUE, null);
        itemModel.putString(NavListMapItem$Attributes.MAP_SIZE_UNIT, null);
        itemModel.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, null);
        itemModel.putBoolean(NavListMapItem$Attributes.ENABLE_TEXTS, true);
        itemModel.putEnum(NavListMapItem$Attributes.SELECTION_TYPE, NavListMapItem$SelectionType.NO_SELECTION);
        itemModel.putBoolean(NavListMapItem$Attributes.CHECKED, false);
        itemModel.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, false);
        itemModel.putInt(NavListMapItem$Attributes.PROGRESS_VALUE, 0);
        itemModel.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, false);
        itemModel.putBoolean(NavListMapItem$Attributes.ENABLE_BUTTON, true);
        itemModel.putBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, false);
        itemModel.putCharSequence(NavListMapItem$Attributes.BUTTON_TEXT, "");
    }
}
