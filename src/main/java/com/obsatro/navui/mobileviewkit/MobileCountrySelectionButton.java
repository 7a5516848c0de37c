/*
 * A tappable row that shows a country flag image and a country name, both inflated from a layout.
 * setModel binds the name label to COUNTRY_NAME through a FilterModel mapped onto the label's
 * TEXT. It also listens to COUNTRY_FLAG_DRAWABLE so the image follows the model. A click on the
 * row is forwarded to each callback registered on the model under COUNTRY_SELECTOR_CLICKED.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavCountrySelectionButton;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

public class MobileCountrySelectionButton extends RelativeLayout implements OnClickListener, NavCountrySelectionButton {

    NavImage icon;
    private NavLabel label;
    Model<Attributes> model;
    private ViewContext viewContext;

    private Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null flag leaves whatever image is already shown.
            Drawable countryFlag = (Drawable) model.getObject(Attributes.COUNTRY_FLAG_DRAWABLE);
            if (countryFlag != null) {
                icon.setImageDrawable(countryFlag);
            }
        }
    };

    /**
     * Instantiates this view with an inflater.
     * @param vc the viewcontext
     * @param context the android context
     */
    public MobileCountrySelectionButton(final ViewContext vc, Context context) {
        this(vc, context, null);
    }

    public MobileCountrySelectionButton(final ViewContext vc, Context context, AttributeSet attrs) {
        this(vc, context, attrs, 0);
    }

    public MobileCountrySelectionButton(final ViewContext vc, Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is not passed on to the superclass.
        super(context, attrs);
        this.viewContext = vc;

        // The view handles its own clicks and hands them to the model's callbacks in onClick.
        this.setOnClickListener(this);

        LayoutInflater.from(context).inflate(R.layout.mobile_countryselectionbutton, this, true);
        icon = (NavImage) findViewById(R.id.mobile_countryselectionbutton_flag);
        label = (NavLabel) findViewById(R.id.mobile_countryselectionbutton_name);

    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            // Creates an empty BaseModel on first use so callers always get a model back.
            setModel(new BaseModel<Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Each call wraps the given model in a new FilterModel, so the label reads and writes
            // COUNTRY_NAME whenever it uses its own TEXT.
            FilterModel<NavLabel.Attributes, NavCountrySelectionButton.Attributes> labelModel = new FilterModel<NavLabel.Attributes, NavCountrySelectionButton.Attributes>(model, NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.COUNTRY_NAME);
            label.setModel(labelModel);
            this.model.addModelChangedListener(Attributes.COUNTRY_FLAG_DRAWABLE, modelChangedListener);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing without a model or without registered callbacks.
        if (model != null) {
            @SuppressWarnings("unchecked")
            Collection<NavOnClickListener> listeners = model.<NavOnClickListener>getModelCallbacks(Attributes.COUNTRY_SELECTOR_CLICKED);
            if (listeners != null) {
                for (NavOnClickListener listener : listeners) {
                    // The clicked view is passed on unchanged to each listener.
                    listener.onClick(view);
                }
            }
        }
    }
}
