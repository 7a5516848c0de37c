/*
 * Listens to the secondary text of an ASR list item. Non-empty text clears a layout rule on the
 * primary label and applies the two-line vertical padding, while empty or missing text applies the
 * single-line padding.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import android.widget.RelativeLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;

class SigAsrListItem$1
  implements Model.ModelChangedListener
{
  final SigAsrListItem listItem;

  SigAsrListItem$1(SigAsrListItem listItem)
  {
    this.listItem = listItem;
  }
  
  @Override
  public void onModelChanged()
  {
    if (ComparisonUtil.isNotEmpty(this.listItem.model.getCharSequence(NavAsrListItem$Attributes.SECONDARY_TEXT)))
    {
      // Clear the primary label's align-bottom rule
      ((RelativeLayout.LayoutParams)this.listItem.primaryLabel.getView().getLayoutParams()).addRule(4, 0);
      // false selects the two-line padding in applyPadding.
      SigAsrListItem.updatePadding(this.listItem, false);
    }
    else
    {
      SigAsrListItem.updatePadding(this.listItem, true);
    }
  }
}
