/*
 * Keeps one child view's visibility in step with one text attribute of an ASR list item: the view
 * is visible while the text is non-empty and gone otherwise. setModel makes one instance for each
 * attribute and view pair.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;

class SigAsrListItem$ViewUpdater
  implements Model.ModelChangedListener
{
  final SigAsrListItem listItem;
  private final View targetView;
  private final NavAsrListItem$Attributes attribute;
  
  public SigAsrListItem$ViewUpdater(SigAsrListItem listItem, NavAsrListItem$Attributes attribute, View targetView)
  {
    this.listItem = listItem;
    this.targetView = targetView;
    this.attribute = attribute;
  }
  
  @Override
  public void onModelChanged()
  {
    int visibility = ComparisonUtil.isNotEmpty(this.listItem.model.getCharSequence(this.attribute)) ? 0 : 8;
    // The view is only touched when its visibility differs.
    if (this.targetView.getVisibility() != visibility) {
      this.targetView.setVisibility(visibility);
    }
  }
}
