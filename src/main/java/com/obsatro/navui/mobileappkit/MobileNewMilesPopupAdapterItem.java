/*
 * A list item for a popup list. It keeps its data in its own lazily created model and copies that
 * data into a view when bound. getView always creates a new view. bindData replaces the view
 * model's data with this item's model, and resetView clears only the primary text. Views of any
 * other type are skipped with a warning check and no change.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavNewMilesPopupListItem$Attributes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavNewMilesPopupListItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileNewMilesPopupAdapterItem implements ListAdapterItem {

    private ViewContext viewContext;
    private BaseModel<NavNewMilesPopupListItem$Attributes> model;
    private Context context;
    private Object tag = null;

    public MobileNewMilesPopupAdapterItem(final ViewContext viewContext, final Context context) {
        this.viewContext = viewContext;
        this.context = context;
    }

    @Override
    public View getView(@SuppressWarnings("unused") final ViewGroup parent) {
        return viewContext.newView(NavNewMilesPopupListItem.class, context, null).getView();
    }

    @Override
    public void setTag(final Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Created on first call so callers can fill it before binding; the same instance is returned
     * every time afterwards.
     */
    @Override
    public Model<NavNewMilesPopupListItem$Attributes> getModel() {
        if (model == null) {
            model = new BaseModel<NavNewMilesPopupListItem$Attributes>(
                    NavNewMilesPopupListItem$Attributes.class);
        }
        return model;
    }

    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void bindData(final View view) {
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
            return;
        }
        final NavNewMilesPopupListItem playlistItem = (NavNewMilesPopupListItem) view;
        final Model<NavNewMilesPopupListItem$Attributes> model = playlistItem.getModel();
        // replaceData copies this item's data into the view's own model, so one view can be reused
        // for different items.
        model.replaceData(getModel());
    }

    @Override
    public void resetView(final View view) {
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
            return;
        }

        NavNewMilesPopupListItem playlistItem = (NavNewMilesPopupListItem) view;
        // Only the primary text is cleared; other attributes keep their last bound values until
        // the next bind.
        playlistItem.getModel().putCharSequence(NavNewMilesPopupListItem$Attributes.PRIMARY_TEXT,
                null);
    }

    @Override
    public boolean isBindable(final View view) {
        return view instanceof NavNewMilesPopupListItem;
    }
}
