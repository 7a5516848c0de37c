/*
 * List adapter item that shows one entry of a contextual menu through the NavContextualMenuItem
 * control. It reports its own item type, and resetView returns a reused view to plain defaults
 * before new data is bound.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.appkit.ListAdapterItemControlBase;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavContextualMenuItem$CheckState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;

public class SigContextualMenuAdapterItem extends ListAdapterItemControlBase<NavContextualMenuItem$Attributes> {

    /**
     * Creates a new instance of the {@link SigContextualMenuAdapterItem} class.
     * 
     * @param controlContext The current {@link ControlContext} to pass on to the
     *            item view.
     * @param context The Android context.
     */
    public SigContextualMenuAdapterItem(final ControlContext controlContext, final Context context) {
        // The attribute class and control class tell the base class which control to create and
        // which model keys it uses.
        super(controlContext, context, NavContextualMenuItem$Attributes.class, NavContextualMenuItem.class);
    }

    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavContextualMenuItem;
    }

    @Override
    public void resetView(final View view) {
        // Views that are not bindable are left untouched.
        if (isBindable(view)) {
            final NavContextualMenuItem menuItem = (NavContextualMenuItem) ViewUtil.getInterface(view);
            final Model<NavContextualMenuItem$Attributes> model = menuItem.getModel();
            // Each attribute is reset: no icon (id 0), enabled, no submenu, no text and check
            // state not set. This keeps values from an earlier item out of the reused view.
            model.putInt(NavContextualMenuItem$Attributes.ICON_ID, 0);
            model.putBoolean(NavContextualMenuItem$Attributes.ENABLED, true);
            model.putObject(NavContextualMenuItem$Attributes.SUB_MENU, null);
            model.putCharSequence(NavContextualMenuItem$Attributes.TEXT, null);
            model.putEnum(NavContextualMenuItem$Attributes.CHECK_STATE, NavContextualMenuItem$CheckState.NOT_SET);
        }
    }

}
