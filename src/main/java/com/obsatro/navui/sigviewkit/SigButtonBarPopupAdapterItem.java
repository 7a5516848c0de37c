package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;
import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.appkit.ListAdapterItemControlBase;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavContextualMenuItem$CheckState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;

/**
 * Item of the SigButtonBarPopupAdapter, shown as a contextual menu item.<br>
 * Resetting a reused view clears its icon, sub menu, text and check state and enables it again.<br>
 */
public class SigButtonBarPopupAdapterItem extends ListAdapterItemControlBase<NavContextualMenuItem$Attributes> {

    /**
     * Instantiates a new item.
     * 
     * @param context
     *            the context
     * @param resourcesHelper
     *            the resources helper
     */
    public SigButtonBarPopupAdapterItem(ControlContext context, Context resourcesHelper) {
        // Supplies the attribute class and the control interface that views of this item are built
        // from.
        super(context, resourcesHelper, NavContextualMenuItem$Attributes.class, NavContextualMenuItem.class);
    }

    @Override
    public ListAdapterItemType getItemType() {
        // Its ordinal is the adapter's view type, so all items of this class share recycled views.
        return ListAdapterItemType.NavContextualMenuItem;
    }

    @Override
    public void resetView(View view) {
        // Views this item cannot bind are left as they are.
        if (isBindable(view)) {
            NavContextualMenuItem item = ViewUtil.getInterface(view);
            final Model<NavContextualMenuItem$Attributes> model = item.getModel();
            // Sets every attribute a previous item could have set, so bindData starts from the
            // same state a new view would have.
            model.putInt(NavContextualMenuItem$Attributes.ICON_ID, 0);
            model.putBoolean(NavContextualMenuItem$Attributes.ENABLED, true);
            model.putObject(NavContextualMenuItem$Attributes.SUB_MENU, null);
            model.putCharSequence(NavContextualMenuItem$Attributes.TEXT, null);
            model.putEnum(NavContextualMenuItem$Attributes.CHECK_STATE, NavContextualMenuItem$CheckState.NOT_SET);
        }
    }

}
