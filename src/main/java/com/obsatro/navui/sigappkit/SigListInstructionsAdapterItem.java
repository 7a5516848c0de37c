/*
 * Adapter item for rows of the instructions list, backed by NavListInstructionsItemView and its
 * attributes. Unlike SigListAdapterItem, its resetView clears no model fields; it only checks
 * isBindable when warnings are enabled.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.appkit.ListAdapterItemViewBase;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;

/**
 * CHECKSTYLE:OFF
 */

public class SigListInstructionsAdapterItem extends ListAdapterItemViewBase<NavListInstructionsItemView$Attributes>
{

    public SigListInstructionsAdapterItem(final ViewContext context, final Context baseContext)
    {
        super(context, baseContext, NavListInstructionsItemView$Attributes.class, NavListInstructionsItemView.class);
    }

    @Override
    public ListAdapterItemType getItemType() {
        // Returns the same item type as SigListAdapterItem, although these rows use
        // NavListInstructionsItemView.
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void resetView(final View convertView)
    {
        if (Log.warningEnabled && !isBindable(convertView)) {
            new StringBuilder("view ").append(convertView).append(" is not bindable !!");
        }
    }

}
