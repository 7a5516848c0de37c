/*
 * Builds an ASR list item from an inflated RelativeLayout holding an icon, primary and secondary
 * labels, a sub-text quantity and an ASR label. The constructor picks the alternate layout for the
 * alternate style, finds the child controls and applies single-line padding. setModel then maps
 * the item's attributes into each child's own model and registers listeners that switch
 * visibility, padding and label rules as values change. The listeners read the model field that
 * setModel sets.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavAsrListItem;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigAsrListItem
  extends SigView<NavAsrListItem$Attributes>
  implements NavAsrListItem
{
  private NavLabel asrLabel = null;
  /**
   * Package-visible so the listener classes can reach them.
   */
  NavQuantity subTextQuantity = null;
  NavLabel primaryLabel = null;
  private NavLabel secondaryLabel = null;
  NavImage primaryIcon = null;
  private final Model.ModelChangedListener secondaryTextListener = new SigAsrListItem$1(this);
  /**
   * Vertical padding read from the two-line attribute (12 px by default), used while secondary
   * text is present.
   */
  private final int collapsedPadding;
  /**
   * Vertical padding read from the single-line attribute (4 px by default), used while there is no
   * secondary text.
   */
  private final int expandedPadding;
  private final Model.ModelChangedListener subTextListener = new SigAsrListItem$2(this);
  private final Model.ModelChangedListener iconListener = new SigAsrListItem$3(this);

  /**
   * Applies the vertical padding on behalf of the secondary text listener.
   */
  static void updatePadding(SigAsrListItem item, boolean singleLine)
  {
    item.applyPadding(singleLine);
  }
  
  public SigAsrListItem(ViewContext viewContext, Context androidContext, AttributeSet attrs, int defStyle)
  {
    super(viewContext, androidContext, NavAsrListItem$Attributes.class);
    int layout = R.layout.sig_asr_list_item;
    if (defStyle == R.attr.asrListItemAlternateStyle) {
      layout = R.layout.sig_asr_list_item_alternate;
    }
    createView(RelativeLayout.class, attrs, defStyle, 0, layout);
    this.primaryIcon = ((NavImage)findInterface(R.id.asrListItemPrimaryIcon));
    this.primaryLabel = ((NavLabel)findInterface(R.id.asrListItemPrimaryText));
    this.secondaryLabel = ((NavLabel)findInterface(R.id.asrListItemSecondaryText));
    this.subTextQuantity = ((NavQuantity)findInterface(R.id.asrListItemSubText));
    this.asrLabel = ((NavLabel)findInterface(R.id.asrListItemAsrLabel));
    // Indexes 0 and 1 below follow the order of this attribute array.
    TypedArray styledAttrs = this.context.getTheme().obtainStyledAttributes(new int[] { R.attr.asrListItemTwoLineVerticalPadding, R.attr.asrListItemSingleLineVerticalPadding });
    this.collapsedPadding = styledAttrs.getDimensionPixelSize(0, 12);
    this.expandedPadding = styledAttrs.getDimensionPixelSize(1, 4);
    // The item starts with single-line padding until secondary text arrives.
    applyPadding(true);
    styledAttrs.recycle();
  }
  
  private void applyPadding(boolean singleLine)
  {
    if (singleLine) {
      this.rootView.setPadding(this.rootView.getPaddingLeft(), this.expandedPadding, this.rootView.getPaddingRight(), this.expandedPadding);
    } else {
      this.rootView.setPadding(this.rootView.getPaddingLeft(), this.collapsedPadding, this.rootView.getPaddingRight(), this.collapsedPadding);
    }
  }
  
  @Override
  public void setModel(Model<NavAsrListItem$Attributes> model)
  {
    this.model = model;
    if (this.model != null)
    {
      // The secondary text gets two listeners: this one for padding and the label rule, and a
      // ViewUpdater below for its visibility.
      this.model.addModelChangedListener(NavAsrListItem$Attributes.SECONDARY_TEXT, this.secondaryTextListener);
      // Each child control gets a filtered view of this model in which its TEXT maps to one of the
      // item's attributes. It is paired with a ViewUpdater that hides the control while that text
      // is empty.
      this.asrLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAsrListItem$Attributes.ASR_LABEL)));
      this.model.addModelChangedListener(NavAsrListItem$Attributes.ASR_LABEL, new SigAsrListItem$ViewUpdater(this, NavAsrListItem$Attributes.ASR_LABEL, this.asrLabel.getView()));
      this.primaryLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAsrListItem$Attributes.PRIMARY_TEXT)));
      this.model.addModelChangedListener(NavAsrListItem$Attributes.PRIMARY_TEXT, new SigAsrListItem$ViewUpdater(this, NavAsrListItem$Attributes.PRIMARY_TEXT, this.primaryLabel.getView()));
      this.secondaryLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAsrListItem$Attributes.SECONDARY_TEXT)));
      this.model.addModelChangedListener(NavAsrListItem$Attributes.SECONDARY_TEXT, new SigAsrListItem$ViewUpdater(this, NavAsrListItem$Attributes.SECONDARY_TEXT, this.secondaryLabel.getView()));
      // The quantity's unit and value map to the two sub-text attributes, and the shared
      // subTextListener watches both, so either one can make it visible.
      this.subTextQuantity.setModel(Model.filter(this.model, Model.map(NavQuantity.Attributes.UNIT, NavAsrListItem$Attributes.SUB_TEXT_UNIT), Model.map(NavQuantity.Attributes.VALUE, NavAsrListItem$Attributes.SUB_TEXT_VALUE)));
      this.model.addModelChangedListener(NavAsrListItem$Attributes.SUB_TEXT_UNIT, this.subTextListener);
      this.model.addModelChangedListener(NavAsrListItem$Attributes.SUB_TEXT_VALUE, this.subTextListener);
      this.model.addModelChangedListener(NavAsrListItem$Attributes.PRIMARY_ICON_DRAWABLE, this.iconListener);
    }
  }
}
