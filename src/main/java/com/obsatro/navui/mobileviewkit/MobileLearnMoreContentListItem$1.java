/*
 * Keeps the item's header label in step with the ITEM_HEADER attribute. Null or empty text clears
 * the label and sets it to GONE, so it takes no layout space. Any other text makes the label
 * visible and shows the text.
 */
package com.obsatro.navui.mobileviewkit;

import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavLearnMoreContentListItem;

class MobileLearnMoreContentListItem$1 implements Model.ModelChangedListener
{

    final MobileLearnMoreContentListItem  item;


    MobileLearnMoreContentListItem$1(final MobileLearnMoreContentListItem mobilelearnmorecontentlistitem)
    {
        super();
        this.item = mobilelearnmorecontentlistitem;
    }

    @Override
    public void onModelChanged()
    {
        // An empty header hides the header label.
        final CharSequence charSequence = this.item.model.getCharSequence(NavLearnMoreContentListItem.Attributes.ITEM_HEADER);
        // TextUtils.isEmpty is true for both null and a zero-length value, so either one hides the
        // header.
        if (TextUtils.isEmpty(charSequence))
        {
            // The old text is cleared so that it is not shown if the label is made visible later.
            this.item.headerLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, "");
            this.item.headerLabel.getView().setVisibility(View.GONE);
        }
        else
        {
            this.item.headerLabel.getView().setVisibility(View.VISIBLE);
            this.item.headerLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, charSequence);
        }
    }
}
