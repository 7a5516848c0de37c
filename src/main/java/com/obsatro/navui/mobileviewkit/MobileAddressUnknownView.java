/*
 * Shows an address type icon, an address label and a search button inside a LinearLayout, all
 * driven by one shared model. The constructor inflates the layout and finds the three children.
 * setModel registers two listeners, one putting ADDRESS_TYPE_ICON_ID on the icon and one putting
 * TAG on the search button's view, and binds the label and button through FilterModels. getModel
 * creates a BaseModel on first use and routes it through setModel, so a default model is wired the
 * same way.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAddressUnknownView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * View implementation for the Address Unknown view.
 *
 */
public class MobileAddressUnknownView extends LinearLayout implements NavAddressUnknownView {

    Model<NavAddressUnknownView.Attributes> model;

    private ViewContext viewContext;

    private NavLabel addressTextLabel;

    NavImage addressTypeIcon;

    NavButton searchButton;

    /* Model callbacks that are registered only when there is a model set.
     */
    private Model.ModelChangedListener addressTypeIconListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // For example, an id of 0 or a missing value skips setImageResource, because 0 is
            // never a valid Android resource id. Any other value replaces the icon.
            Integer iconId = model.getInt(NavAddressUnknownView.Attributes.ADDRESS_TYPE_ICON_ID);
            if (iconId != null && iconId.intValue() != 0) {
                addressTypeIcon.setImageResource(iconId);
            } // a null or 0 icon id leaves the current image unchanged
        }
    };
    private Model.ModelChangedListener tagListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Stored as a boxed Integer on the button's View, so code holding that View can read
            // it back with getTag(); a null value leaves the previous tag unchanged.
            Integer tagValue = model.getInt(NavAddressUnknownView.Attributes.TAG);
            if (tagValue != null) {
                searchButton.getView().setTag(tagValue);
            }
        }
    };

    @SuppressWarnings({ "unchecked" })
    @Override
    public void setModel(Model<NavAddressUnknownView.Attributes> model) {
        this.model = model;

        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.ADDRESS_TYPE_ICON_ID, this.addressTypeIconListener);
            this.model.addModelChangedListener(Attributes.TAG, this.tagListener);

            // The label's TEXT resolves to ADDRESS_TEXT in the shared model, and the button's
            // CLICK_LISTENER and TEXT resolve to SEARCH_LISTENER and BUTTON_TEXT.
            FilterModel<NavLabel.Attributes, NavAddressUnknownView.Attributes> addressTextLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            addressTextLabelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.ADDRESS_TEXT);
            addressTextLabel.setModel(addressTextLabelModel);

            FilterModel<NavButton.Attributes, NavAddressUnknownView.Attributes> searchButtonModel = new FilterModel<NavButton.Attributes, Attributes>(model, NavButton.Attributes.class);
            searchButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, Attributes.SEARCH_LISTENER);
            searchButtonModel.addFilter(NavButton.Attributes.TEXT, Attributes.BUTTON_TEXT);
            searchButton.setModel(searchButtonModel);

        }
    }

    public MobileAddressUnknownView(ViewContext context, Context aContext) {
        this(context, aContext, null);
    }

    public MobileAddressUnknownView(ViewContext context, Context aContext, AttributeSet attrs) {
        // Passes R.attr.a as the default style attribute, so defaults from the theme apply when no
        // attrs are given.
        this(context, aContext, attrs, R.attr.a);
    }

    public MobileAddressUnknownView(ViewContext context, Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        viewContext = context;
        // The layout is attached to this view, so the children below are looked up from this.
        this.inflate(aContext, R.layout.b, this);
        addressTypeIcon = ViewUtil.<NavImage>findInterfaceById(this, R.id.dQ);
        addressTextLabel = ViewUtil.<NavLabel>findInterfaceById(this, R.id.dS);
        searchButton = ViewUtil.<NavButton>findInterfaceById(this, R.id.dR);

    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<NavAddressUnknownView.Attributes> getModel() {
        // A null model is replaced by a new BaseModel, which setModel then wires to the listeners
        // and children.
        if (this.model == null) {
            this.setModel(new BaseModel<NavAddressUnknownView.Attributes>(NavAddressUnknownView.Attributes.class));
        }
        return this.model;
    }

}
