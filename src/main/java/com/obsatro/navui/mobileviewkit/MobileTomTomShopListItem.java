/*
 * Renders one shop list row with a primary label, a secondary label and a button, all driven by
 * one attribute model. The four-argument constructor inflates the row layout, finds the three
 * children and resolves an enabled and a disabled text color from the current theme. setModel
 * gives each child a FilterModel exposing the row's text, button text and click listener
 * attributes, then registers listeners that show or hide the secondary text and apply the enabled
 * state. getModel creates a BaseModel on first use and sends it through setModel, so the wiring is
 * the same either way.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavTomTomShopListItem;
import com.obsatro.navui.viewkit.NavTomTomShopListItem;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Mobile implementation of {@link NavTomTomShopListItem}.
 */
public class MobileTomTomShopListItem extends RelativeLayout implements NavTomTomShopListItem {
    /**
     * Null until set; the listeners below read this field rather than a captured parameter, so
     * they see whichever model is stored when they run.
     */
    Model<NavTomTomShopListItem.Attributes> model;
    NavLabel primaryTextLabel;
    NavLabel secondaryTextLabel;
    NavButton primaryButton;
    private final ViewContext viewContext;
    /**
     * Theme color values resolved once in the constructor and applied to the primary text whenever
     * ITEM_ENABLED changes.
     */
    int enabledTextColor;
    int disabledTextColor;

    /**
     * Construct a MobileTomTomShopListItem.
     *
     * @param viewContext
     *            Context of NavView.
     * @param context
     *            Context of Android.
     */
    public MobileTomTomShopListItem(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    /**
     * Construct a MobileTomTomShopListItem.
     *
     * @param viewContext
     *            Context of NavView.
     * @param context
     *            Context of Android.
     * @param attrs
     *            The attribute set.
     */
    public MobileTomTomShopListItem(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Construct a MobileTomTomShopListItem.
     *
     * @param viewContext
     *            Context of NavView.
     * @param context
     *            Context of Android.
     * @param attrs
     *            The attribute set.
     * @param defStyle
     *            The default style to apply to this view.
     */
    public MobileTomTomShopListItem(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Inflate before looking up the children, otherwise the lookups below would find nothing.
        inflate(context, R.layout.mobile_tomtom_shop_list_item, this);
        this.primaryTextLabel = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_shop_list_item_primary_text);
        this.secondaryTextLabel = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_shop_list_item_secondary_text);
        this.primaryButton = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_shop_list_item_primary_button);

        this.viewContext = viewContext;

        // Resolve the styled text colors
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        // The same TypedValue is reused, so each data value is copied out right after its own
        // resolve call; passing true follows attribute references through to the final value.
        theme.resolveAttribute(R.attr.tomtomShopListItemEnabledTextColor, typedValue, true);
        this.enabledTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.tomtomShopListItemDisabledTextColor, typedValue, true);
        this.disabledTextColor = typedValue.data;
    }

    @Override
    public Model<NavTomTomShopListItem.Attributes> getModel() {
        // On the first call an empty model is created and passed through setModel, so the filters
        // and listeners are set up for it too.
        if (this.model == null) {
            setModel(new BaseModel<NavTomTomShopListItem.Attributes>(NavTomTomShopListItem.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        // The layout is its own Android view, so this row is returned as is.
        return this;
    }

    @Override
    public void setModel(final Model<NavTomTomShopListItem.Attributes> model) {
        this.model = model;
        // A null model is still stored but skips all wiring, leaving the children on the models
        // they were last given.
        if (this.model != null) {
            // Primary text filter
            final FilterModel<NavLabel.Attributes, NavTomTomShopListItem.Attributes> primaryTextModel = new FilterModel<NavLabel.Attributes, NavTomTomShopListItem.Attributes>(this.model,
                    NavLabel.Attributes.class);
            primaryTextModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopListItem.Attributes.PRIMARY_TEXT);
            this.primaryTextLabel.setModel(primaryTextModel);
            // Secondary text filter
            final FilterModel<NavLabel.Attributes, NavTomTomShopListItem.Attributes> secondaryTextModel = new FilterModel<NavLabel.Attributes, NavTomTomShopListItem.Attributes>(
                    this.model, NavLabel.Attributes.class);
            secondaryTextModel
                    .addFilter(NavLabel.Attributes.TEXT, NavTomTomShopListItem.Attributes.SECONDARY_TEXT);
            this.secondaryTextLabel.setModel(secondaryTextModel);
            // Primary button filter
            final FilterModel<NavButton.Attributes, NavTomTomShopListItem.Attributes> primaryButtonModel = new FilterModel<NavButton.Attributes, NavTomTomShopListItem.Attributes>(
                    this.model, NavButton.Attributes.class);
            primaryButtonModel.addFilter(NavButton.Attributes.TEXT,
                    NavTomTomShopListItem.Attributes.PRIMARY_BUTTON_TEXT);
            // The button's click listener comes from the row's model, so click handling is
            // supplied by whoever fills in that model.
            primaryButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavTomTomShopListItem.Attributes.PRIMARY_BUTTON_LISTENER);
            this.primaryButton.setModel(primaryButtonModel);

            this.model.addModelChangedListener(NavTomTomShopListItem.Attributes.SECONDARY_TEXT_VISIBILITY,
                    new Model.ModelChangedListener() {

                        @Override
                        public void onModelChanged() {
                            // True shows the secondary text; false hides it with GONE, which
                            // removes it from layout instead of leaving a blank gap.
                            final Boolean visible = MobileTomTomShopListItem.this.model
                                    .getBoolean(NavTomTomShopListItem.Attributes.SECONDARY_TEXT_VISIBILITY);
                            MobileTomTomShopListItem.this.secondaryTextLabel.getView().setVisibility(
                                    visible.booleanValue() ? View.VISIBLE : View.GONE);
                        }
                    });

            this.model.addModelChangedListener(NavTomTomShopListItem.Attributes.ITEM_ENABLED,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            // For example, ITEM_ENABLED set to false paints the primary text in
                            // disabledTextColor and disables the button, while the secondary text
                            // and the row view itself are left unchanged; true restores
                            // enabledTextColor and re-enables the button.
                            final Boolean enabled = MobileTomTomShopListItem.this.model
                                    .getBoolean(NavTomTomShopListItem.Attributes.ITEM_ENABLED);

                            // Set primary text color depending on enabled state
                            if (enabled) {
                                MobileTomTomShopListItem.this.primaryTextLabel
                                        .setTextColor(MobileTomTomShopListItem.this.enabledTextColor);
                            } else {
                                MobileTomTomShopListItem.this.primaryTextLabel
                                        .setTextColor(MobileTomTomShopListItem.this.disabledTextColor);
                            }

                            // Set button enabled state depending on
                            // enabled state
                            MobileTomTomShopListItem.this.primaryButton.getView().setEnabled(enabled);
                        }
                    });
        }
    }

    @Override
    public ViewContext getViewContext() {
        // Returns the context given at construction, which is final and never changes afterwards.
        return this.viewContext;
    }
}
