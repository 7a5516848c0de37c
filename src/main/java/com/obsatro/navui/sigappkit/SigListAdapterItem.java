/*
 * Resets a recycled navigation list row to a blank default state before it is bound to new data.
 * If the view passes isBindable, the method takes the row's NavListItem model and sets it to
 * text-only, enabled and unchecked. It then clears every text field and both icon drawables and
 * empties the second-button listener collection. A reused row therefore shows nothing left over
 * from the item it displayed before. Views that fail isBindable are returned unchanged.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.appkit.ListAdapterItemControlBase;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;

/**
 * CHECKSTYLE:OFF
 */

public class SigListAdapterItem extends ListAdapterItemControlBase<NavListItem.Attributes>
{

    public SigListAdapterItem(final ControlContext context, final Context baseContext)
    {
        // Passes the attribute class and the control class, which the base class uses to build and
        // bind NavListItem rows.
        super(context, baseContext, NavListItem.Attributes.class, NavListItem.class);
    }

    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void resetView(final View convertView)
    {
        // A view that is not bindable has no NavListItem model to reset, so the method stops here
        // before getInterface is called.
        if (!isBindable(convertView)) {
            return;
        }

        Model<NavListItem.Attributes> itemModel = ViewUtil
                .<NavListItem> getInterface(convertView).getModel();

        // These three puts restore the non-text defaults that every row starts from.
        itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.TEXT_ONLY);
        itemModel.putBoolean(NavListItem.Attributes.ENABLED, true);
        itemModel.putBoolean(NavListItem.Attributes.CHECKED, false);
        itemModel.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, (String) null);
        itemModel.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, null);
        itemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, null);
        itemModel.putCharSequence(NavListItem.Attributes.ACTIVE_TEXT, (String) null);
        itemModel.putString(NavListItem.Attributes.SUB_TEXT_VALUE, (String) null);
        itemModel.putString(NavListItem.Attributes.SUB_TEXT_UNIT, (String) null);
        itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, (String) null);
        itemModel.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, (String) null);
        itemModel.putCharSequence(NavListItem.Attributes.TERTIARY_TEXT, (String) null);
        itemModel.putCharSequence(NavListItem.Attributes.MODIFY_BUTTON_TEXT, (String) null);
        // The collection is emptied in place, so listeners added for a previous item do not fire
        // for the next one; a null collection is skipped.
        final Collection listeners = itemModel.getModelCallbacks(
                NavListItem.Attributes.SECOND_BUTTON_LISTENER);
        if (listeners != null)
        {
            listeners.clear();
        }
    }

}
