/*
 * Adapts a shop list item view for use in a list. It keeps a lazily created model and an opaque
 * tag, and it creates a new view for each getView call. When a recycled view is bound, the item's
 * model data is copied into the view's model. The view's primary-button listeners are then
 * replaced with the item's own. resetView clears only the primary text of a bindable view.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.core.Model$ModelCallback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTomTomShopListItem;
import com.obsatro.navui.viewkit.NavTomTomShopListItem.Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

/**
 * An implementation of {@link ListAdapterItem} for 
 * {@link com.obsatro.navui.viewkit.NavTomTomShopListItem}.
 */
public class MobileTomTomShopAdapterItem implements ListAdapterItem {

    private ViewContext viewContext;
    private Context context;
    /**
     * Stays null until the first getModel call, then that same instance is reused for the item's
     * lifetime.
     */
    private BaseModel<Attributes> model;
    private Object tag = null;

    public MobileTomTomShopAdapterItem(ViewContext viewContext, Context context) {
        this.viewContext = viewContext;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Builds a new view on every call; reuse of existing views happens only through bindData
        // and resetView.
        NavTomTomShopListItem listItem = viewContext.newView(NavTomTomShopListItem.class, context,
                null);
        return listItem.getView();
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public Model<Attributes> getModel() {
        // Lazy creation means values set through getModel before binding land in the same model
        // that bindData later copies from.
        if (model == null) {
            model = new BaseModel<Attributes>(Attributes.class);
        }
        return model;
    }

    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void bindData(View convertView) {
        if (!isBindable(convertView)) {
            if (Log.W) {
                StringBuilder sb = new StringBuilder();
                sb.append("view ").append(convertView).append(" is not bindable !!");
            }
        } else {
            NavTomTomShopListItem shopListItem = (NavTomTomShopListItem) convertView;
            shopListItem.getModel().replaceData(this.getModel());

            // Copy the primary button listeners from this item's model to the view's model
            Model<Attributes> view = shopListItem.getModel();
            Model<Attributes> src = this.getModel();
            final Attributes primaryButtonListener = Attributes.PRIMARY_BUTTON_LISTENER;
            Collection<Model$ModelCallback> callbacksviewcurrent =
                    view.getModelCallbacks(primaryButtonListener);

            // Empties the view's existing listener collection so a recycled view doesn't keep
            // listeners from a previously bound item; a null result means there is nothing to
            // clear.
            if (callbacksviewcurrent != null) {
                callbacksviewcurrent.clear();
            }
            Collection<Model$ModelCallback> callbacks =
                    src.getModelCallbacks(primaryButtonListener);
            // For example, a view holding listener A bound to an item with B and C ends with B and
            // C; with null source callbacks it ends with none.
            if (callbacks != null) {
                for (Model$ModelCallback curr : callbacks) {
                    view.addModelCallback(primaryButtonListener, curr);
                }
            }

        }

    }

    @Override
    public boolean isBindable(View convertView) {
        // The type check is the only bindability rule; a null view fails instanceof and returns
        // false.
        return convertView instanceof NavTomTomShopListItem;
    }

    @Override
    public void resetView(View convertView) {
        if (!isBindable(convertView)) {
            if (Log.W) {
                StringBuilder sb = new StringBuilder();
                sb.append("view ").append(convertView).append(" is not bindable !!");
            }
        } else {
            NavTomTomShopListItem shopListItem = (NavTomTomShopListItem) convertView;
            Model<Attributes> model = shopListItem.getModel();
            // Only the primary text is cleared here; other attributes keep their values until the
            // next bindData replaces the data.
            model.putCharSequence(Attributes.PRIMARY_TEXT, null);

        }
    }
}
