/*
 * Shows one row of a services list: a RelativeLayout with an icon, a switch, primary, description
 * and status labels, a button and a divider, all inflated from a layout resource. setModel wires a
 * single item model to these children in two ways. Text, selection and listener attributes go
 * through FilterModels that map item attributes onto each control's own attributes. The icon and
 * every visibility flag are applied by ModelChangedListeners that set the child views directly.
 * Clicks on the description are dispatched by hand to the callbacks stored under
 * DESCRIPTION_TEXT_LISTENER. getModel builds a BaseModel on first access if none was set.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavTomTomServicesListItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileTomTomServicesListItem extends RelativeLayout implements NavTomTomServicesListItem {

    private final ViewContext viewContext;
    private final NavLabel primaryLabel;
    private final NavLabel descriptionLabel;
    final NavLabel statusLabel;
    final NavButton button;
    Model<NavTomTomServicesListItem.Attributes> model;
    final NavSwitchButton primarySwitch;
    final NavImage icon;
    /**
     * This is a plain View, not a Nav control, so only the DIVIDER_VISIBILITY listener affects it.
     */
    final View divider;

    /**
     * Chains to the three-argument constructor with null attributes.
     */
    public MobileTomTomServicesListItem(ViewContext navViewContext, Context context) {
        this(navViewContext, context, null);
    }

    public MobileTomTomServicesListItem(ViewContext navViewContext, Context context, AttributeSet attrs) {
        // Chains to the full constructor with a defStyle of 0.
        this(navViewContext, context, attrs, 0);
    }

    public MobileTomTomServicesListItem(ViewContext navViewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before the lookups below, because each lookup
        // searches this view's tree.
        inflate(context, R.layout.Y, this);
        this.icon = ViewUtil.findInterfaceById(this, R.id.bQ);
        this.primarySwitch = ViewUtil.findInterfaceById(this, R.id.bR);
        this.primaryLabel = ViewUtil.findInterfaceById(this, R.id.bS);
        this.descriptionLabel = ViewUtil.findInterfaceById(this, R.id.bO);
        this.statusLabel = ViewUtil.findInterfaceById(this, R.id.bT);
        this.button = ViewUtil.findInterfaceById(this, R.id.bN);
        this.divider = findViewById(R.id.bP);

        this.viewContext = navViewContext;

    }

    @Override
    public Model<NavTomTomServicesListItem.Attributes> getModel() {
        if (model == null) {
            // Going through setModel means every filter and listener is in place before the model
            // is returned.
            setModel(new BaseModel<NavTomTomServicesListItem.Attributes>(NavTomTomServicesListItem.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavTomTomServicesListItem.Attributes> startModel) {
        this.model = startModel;
        if (this.model != null) {
            // The filters are built on the field; it was just set to startModel, so both names
            // refer to the same model here.
            FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes> filterModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes>(
                    model, NavLabel.Attributes.class);
            filterModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesListItem.Attributes.PRIMARY_TEXT);
            primaryLabel.setModel(filterModel);

            FilterModel<NavSwitchButton.Attributes, NavTomTomServicesListItem.Attributes> firstSwitchModel = new FilterModel<NavSwitchButton.Attributes, NavTomTomServicesListItem.Attributes>(
                    startModel, NavSwitchButton.Attributes.class);
            // Selection state and its change listener both reach the switch through the filter, so
            // the switch reads them from the item model.
            firstSwitchModel.addFilter(NavSwitchButton.Attributes.SELECTED,
                    NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_SELECTED);
            firstSwitchModel.addFilter(NavSwitchButton.Attributes.STATE_CHANGE_LISTENER,
                    NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_STATE_CHANGE_LISTENER);
            primarySwitch.setModel(firstSwitchModel);

            FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes> descriptionModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes>(
                    model, NavLabel.Attributes.class);
            descriptionModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesListItem.Attributes.DESCRIPTION_TEXT);
            descriptionLabel.setModel(descriptionModel);
            // The description gets a plain view click listener, not a filter attribute. The
            // callbacks are read from the field model at click time, so callbacks added after
            // setModel still run, and after a later setModel the newest model is used.
            descriptionLabel.getView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    for (Object callback : ComparisonUtil.emptyIfNull(
                            model.getModelCallbacks(NavTomTomServicesListItem.Attributes.DESCRIPTION_TEXT_LISTENER))) {
                        // Each callback is cast, so any stored object that is not a
                        // NavOnClickListener throws ClassCastException when the description is
                        // clicked. Listeners run in the order the model returns them, and each
                        // receives the clicked view.
                        NavOnClickListener listener = (NavOnClickListener) callback;
                        listener.onClick(view);
                    }
                }
            });

            FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes> statusModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesListItem.Attributes>(
                    model, NavLabel.Attributes.class);
            statusModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesListItem.Attributes.STATUS_TEXT);
            statusLabel.setModel(statusModel);

            FilterModel<NavButton.Attributes, NavTomTomServicesListItem.Attributes> buttonModel = new FilterModel<NavButton.Attributes, NavTomTomServicesListItem.Attributes>(
                    model, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavTomTomServicesListItem.Attributes.BUTTON_TEXT);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavTomTomServicesListItem.Attributes.BUTTON_LISTENER);
            button.setModel(buttonModel);

            this.model.addModelChangedListener(NavTomTomServicesListItem.Attributes.ICON, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // A null icon is ignored and the previous drawable stays shown; hiding the
                    // icon goes through ICON_VISIBILITY instead.
                    Drawable icondrawable = (Drawable) model.getObject(NavTomTomServicesListItem.Attributes.ICON);
                    if (icondrawable != null) {
                        icon.setImageDrawable(icondrawable);
                    }
                }
            });

            model.addModelChangedListener(NavTomTomServicesListItem.Attributes.ICON_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean iconVisible = model.getBoolean(NavTomTomServicesListItem.Attributes.ICON_VISIBILITY);
                    // true maps to VISIBLE and false to GONE, so a hidden icon takes no space and
                    // the row's other children can lay out over its place.
                    icon.getView().setVisibility(iconVisible ? View.VISIBLE : View.GONE);
                }

            });

            model.addModelChangedListener(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean switchVisible = model.getBoolean(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_VISIBILITY);
                    // The switch is hidden with GONE, so its space in the row is released; it is
                    // not merely made invisible.
                    primarySwitch.getView().setVisibility(switchVisible ? View.VISIBLE : View.GONE);
                }

            });

            model.addModelChangedListener(NavTomTomServicesListItem.Attributes.STATUS_TEXT_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean statusVisible = model.getBoolean(NavTomTomServicesListItem.Attributes.STATUS_TEXT_VISIBILITY);
                    // The status label's visibility is set only from this flag, independent of
                    // whether STATUS_TEXT holds text.
                    statusLabel.getView().setVisibility(statusVisible ? View.VISIBLE : View.GONE);
                }

            });

            model.addModelChangedListener(NavTomTomServicesListItem.Attributes.BUTTON_TEXT_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean buttonVisible = model.getBoolean(NavTomTomServicesListItem.Attributes.BUTTON_TEXT_VISIBILITY);
                    // This listens to BUTTON_TEXT_VISIBILITY but hides the whole button view, not
                    // only its text.
                    button.getView().setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
                }

            });

            model.addModelChangedListener(NavTomTomServicesListItem.Attributes.DIVIDER_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean dividerVisible = model.getBoolean(NavTomTomServicesListItem.Attributes.DIVIDER_VISIBILITY);
                    // The divider is toggled directly because it has no model of its own.
                    divider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
                }

            });
        }

    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

}
