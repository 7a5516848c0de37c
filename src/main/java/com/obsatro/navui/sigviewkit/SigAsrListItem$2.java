/*
 * Shows the item's sub-text quantity when its unit or its value is non-empty and hides it
 * otherwise, changing the view only when its visibility differs. One instance serves both the unit
 * and the value attribute.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;

class SigAsrListItem$2
  implements Model.ModelChangedListener
{
  final SigAsrListItem listItem;

  SigAsrListItem$2(SigAsrListItem listItem)
  {
    this.listItem = listItem;
  }
  
  @Override
  public void onModelChanged()
  {
    // 8 is View.GONE and 0 is View.VISIBLE, so an empty quantity takes no space.
    int visibility = 8;
    if ((ComparisonUtil.isNotEmpty(this.listItem.model.getString(NavAsrListItem$Attributes.SUB_TEXT_UNIT))) || (ComparisonUtil.isNotEmpty(this.listItem.model.getString(NavAsrListItem$Attributes.SUB_TEXT_VALUE)))) {
      visibility = 0;
    }
    View view = this.listItem.subTextQuantity.getView();
    if (view.getVisibility() != visibility) {
      view.setVisibility(visibility);
    }
  }
}
