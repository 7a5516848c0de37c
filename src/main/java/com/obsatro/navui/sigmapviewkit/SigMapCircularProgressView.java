/*
 * Shows a centered vertical column made of a circular progress indicator, two text labels and a
 * button, all driven by one attribute model. The constructor inflates the layout and looks up the
 * children. setModel then gives each child a filtered model that maps the child's own attributes
 * onto this view's attributes, so writing MESSAGE here reaches the first label as its TEXT. Two
 * change listeners hide the button while its text is empty and disable it unless ENABLE_BUTTON is
 * true. getModel creates and binds a default model on first use.
 */
package com.obsatro.navui.sigmapviewkit;

import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.mapviewkit.NavCircularProgressView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavCircularProgressView;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMapCircularProgressView extends LinearLayout implements NavCircularProgressView
{
    Model<NavCircularProgressView$Attributes> model;
    NavButton button;
    private ViewContext viewContext;
    private NavCircularProgressIndicatorView progressIndicator;
    private NavLabel messageLabel;
    private NavLabel additionalMessageLabel;
    
    public SigMapCircularProgressView(ViewContext context, Context androidContext, AttributeSet attrs) {
        super(androidContext, attrs);
        this.viewContext = context;

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, and it must come before the lookups below, which would otherwise find
        // nothing.
        inflate(androidContext, R.layout.ab, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        progressIndicator = (NavCircularProgressIndicatorView) findViewById(R.id.op);

        messageLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.f);
        additionalMessageLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.ou);
        button = (NavButton) ViewUtil.findInterfaceById(this, R.id.d);

        // Centering the text inside each label matches the centered column set just above.
        messageLabel.setGravity(Gravity.CENTER);
        additionalMessageLabel.setGravity(Gravity.CENTER);
    }
    
    /**
     * <p>Construct a new SigMapCircularProgressView</p>
     * @param context Application or activity context for this view.
     */
    public SigMapCircularProgressView(ViewContext viewContext, Context context) {
        // Passes null attributes because this constructor is used when the view is built in code
        // rather than inflated from XML.
        this(viewContext, context, null);
    }
    
    @Override
    public Model<NavCircularProgressView$Attributes> getModel() {
        // Lazy creation goes through setModel, so the first getModel call both creates the model
        // and wires every child to it.
        if (model == null) {
            setModel(Model.getModel(NavCircularProgressView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavCircularProgressView$Attributes> model) {
        // The field is assigned before the null check, so passing null only clears the field and
        // binds nothing.
        this.model = model;
    
        if (this.model != null) {
            // Each FilterModel.create call names the child's attribute class, and each addFilter
            // pairs a child attribute (first) with this view's attribute (second).
            messageLabel.setModel(FilterModel.create(this.model, NavLabel.Attributes.class)
                .addFilter(NavLabel.Attributes.TEXT, NavCircularProgressView$Attributes.MESSAGE));
            additionalMessageLabel.setModel(FilterModel.create(this.model, NavLabel.Attributes.class)
                .addFilter(NavLabel.Attributes.TEXT, NavCircularProgressView$Attributes.ADDITIONAL_MESSAGE));
            progressIndicator.setModel(FilterModel.create(this.model, NavCircularProgressIndicatorView$Attributes.class)
               .addFilter(NavCircularProgressIndicatorView$Attributes.ICON, NavCircularProgressView$Attributes.ICON)
               .addFilter(NavCircularProgressIndicatorView$Attributes.PROGRESS_VALUE, NavCircularProgressView$Attributes.PROGRESS_VALUE));
            button.setModel(FilterModel.create(this.model, NavButton.Attributes.class)
                .addFilter(NavButton.Attributes.TEXT, NavCircularProgressView$Attributes.BUTTON_TEXT)
                .addFilter(NavButton.Attributes.CLICK_LISTENER, NavCircularProgressView$Attributes.BUTTON_CLICK_LISTENER));

            // When ComparisonUtil.isEmpty reports BUTTON_TEXT empty, the button becomes GONE,
            // which frees its space in the column rather than leaving a blank gap as INVISIBLE
            // would.
            this.model.addModelChangedListener(NavCircularProgressView$Attributes.BUTTON_TEXT, new ModelChangedListener() {

                @Override
                public void onModelChanged()
                {
                    // Reads the model field at the moment the listener fires, not the model that
                    // was passed in when it was registered.
                    ViewUtil.setViewVisibility(button.getView(), !ComparisonUtil.isEmpty(SigMapCircularProgressView.this.model.getString(NavCircularProgressView$Attributes.BUTTON_TEXT)) ? View.VISIBLE : View.GONE);

                }
            }
            );

            this.model.addModelChangedListener(NavCircularProgressView$Attributes.ENABLE_BUTTON, new ModelChangedListener() {
                @Override
                public void onModelChanged()
                {
                    // getBoolean returns a boxed Boolean that may be null, and null is treated as
                    // false, so the button stays disabled until ENABLE_BUTTON is set to true.
                    Boolean enableButton = SigMapCircularProgressView.this.model.getBoolean(NavCircularProgressView$Attributes.ENABLE_BUTTON);
                    button.getView().setEnabled(enableButton == null ? false : enableButton);
                }
                }
            );


        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }


}
