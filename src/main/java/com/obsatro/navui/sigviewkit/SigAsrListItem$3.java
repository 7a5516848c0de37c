/*
 * Applies the primary icon drawable from an ASR list item's model. The icon is shown when a
 * drawable is set and gone when it is null, and a shown icon also places the primary label beside
 * it.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;

class SigAsrListItem$3
  implements Model.ModelChangedListener
{
  final SigAsrListItem listItem;

  SigAsrListItem$3(SigAsrListItem listItem)
  {
    this.listItem = listItem;
  }
  
  @Override
  public void onModelChanged()
  {
    Drawable drawable = (Drawable)this.listItem.model.getObject(NavAsrListItem$Attributes.PRIMARY_ICON_DRAWABLE);
    this.listItem.primaryIcon.setImageDrawable(drawable);
    // 0 is View.VISIBLE and 8 is View.GONE; a null drawable still clears the image before the icon
    // is hidden.
    int visibility = drawable != null ? 0 : 8;
    this.listItem.primaryIcon.getView().setVisibility(visibility);
    if (visibility == 0) {
      // Place the primary label to the right of the icon
      ((RelativeLayout.LayoutParams)this.listItem.primaryLabel.getView().getLayoutParams()).addRule(1, R.id.asrListItemPrimaryIcon);
    }
  }
}
