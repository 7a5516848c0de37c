/*
 * Shows a search provider's result list with a loading overlay, driven by one attribute model.
 * setModel passes the list title, adapter and callback to the list view, and the loading text to
 * the label, through FilterModels. It copies the two list options into the inner NavList's own
 * model and registers three listeners that keep the overlay and those options current. The
 * listener classes reach back into the package-visible fields model, listView and
 * loadingContainer, and call the two package-private setters.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavListView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.NavListView$Attributes;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

public class MobileSearchProviderDetailView
  extends RelativeLayout
  implements NavSearchProviderDetailView
{
  /**
   * The package-visible fields are the ones the listener classes read or change.
   */
  Model<NavSearchProviderDetailView$Attributes> model;
  private NavList navList;
  NavListView listView;
  ViewGroup loadingContainer;
  private NavLabel loadingLabel;
  private ViewContext viewContext;
  
  public MobileSearchProviderDetailView(ViewContext viewContext, Context context)
  {
    this(viewContext, context, null);
  }
  
  public MobileSearchProviderDetailView(ViewContext viewContext, Context context, AttributeSet attrs)
  {
    this(viewContext, context, attrs, 0);
  }
  
  public MobileSearchProviderDetailView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.viewContext = viewContext;
    inflate(context, R.layout.mobile_search_provider_detail_view, this);
    listView = ((NavListView)ViewUtil.findInterfaceById(this, R.id.search_provider_detail_list));
    // The NavList is looked up inside the list view's own view, so listView must be found first.
    navList = ((NavList)ViewUtil.findInterfaceById(listView.getView(), R.id.list_view_list));
    loadingContainer = ((ViewGroup)findViewById(R.id.search_provider_detail_loading_container));
    loadingLabel = ((NavLabel)findViewById(R.id.search_provider_detail_loading_label));
  }
  
  public ViewContext getViewContext()
  {
    return viewContext;
  }
  
  public Model<NavSearchProviderDetailView$Attributes> getModel()
  {
    // Creates an empty BaseModel on first use and wires it through setModel.
    if (model == null) {
      setModel(new BaseModel<>(NavSearchProviderDetailView$Attributes.class));
    }
    return model;
  }
  
  public View getView()
  {
    return this;
  }
  
  public void setModel(Model<NavSearchProviderDetailView$Attributes> detailViewModel)
  {
    model = detailViewModel;
    // With a null model only the field is cleared; no children or listeners are touched.
    if (model != null)
    {
      FilterModel listModel = new FilterModel(model, NavListView$Attributes.class);
      listModel.addFilter(NavListView$Attributes.TITLE, NavSearchProviderDetailView$Attributes.TITLE);
      listModel.addFilter(NavListView$Attributes.LIST_ADAPTER, NavSearchProviderDetailView$Attributes.LIST_ADAPTER);
      listModel.addFilter(NavListView$Attributes.LIST_CALLBACK, NavSearchProviderDetailView$Attributes.LIST_CALLBACK);
      listView.setModel(listModel);
      // Only apply the list options that the model actually carries
      Collection<NavSearchProviderDetailView$Attributes> keys = model.keySet();
      // For example, a model whose keySet lacks FAST_SCROLL_LIST_MODE_ENABLED leaves the NavList's
      // fast-scroll setting untouched until that attribute changes and its listener fires.
      if (keys.contains(NavSearchProviderDetailView$Attributes.FAST_SCROLL_LIST_MODE_ENABLED)) {
        setFastScrollEnabled(model.getBoolean(NavSearchProviderDetailView$Attributes.FAST_SCROLL_LIST_MODE_ENABLED));
      }
      if (keys.contains(NavSearchProviderDetailView$Attributes.LIST_SCROLL_BUTTONS_VISIBLE)) {
        setScrollButtonsVisible(model.getBoolean(NavSearchProviderDetailView$Attributes.LIST_SCROLL_BUTTONS_VISIBLE));
      }
      FilterModel labelModel = new FilterModel(model, NavLabel.Attributes.class);
      labelModel.addFilter(NavLabel.Attributes.TEXT, NavSearchProviderDetailView$Attributes.LOADING_TEXT);
      loadingLabel.setModel(labelModel);
      // LOADING_DATA is not applied here, so the overlay and list keep their layout visibility
      // until the attribute first changes. Each setModel call adds new listener instances.
      model.addModelChangedListener(NavSearchProviderDetailView$Attributes.LOADING_DATA, new MobileSearchProviderDetailView$1(this));
      model.addModelChangedListener(NavSearchProviderDetailView$Attributes.FAST_SCROLL_LIST_MODE_ENABLED, new MobileSearchProviderDetailView$2(this));
      model.addModelChangedListener(NavSearchProviderDetailView$Attributes.LIST_SCROLL_BUTTONS_VISIBLE, new MobileSearchProviderDetailView$3(this));
    }
  }
  
  final void setFastScrollEnabled(boolean enabled)
  {
    // Writes into the NavList's own model rather than the detail model, so the list sees the value
    // under its own attribute name.
    navList.getModel().putBoolean(NavList.Attributes.FAST_SCROLL_ENABLED, enabled);
  }
  
  final void setScrollButtonsVisible(boolean visible)
  {
    navList.getModel().putBoolean(NavList.Attributes.SCROLL_BUTTONS_VISIBLE, visible);
  }
}
