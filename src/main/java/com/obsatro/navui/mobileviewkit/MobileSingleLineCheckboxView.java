/*
 * Combines a checkbox and a text label in one row and drives both from a single model of
 * NavSingleLineCheckboxView$Attributes. The constructors inflate the row layout and look up the
 * two children. setModel then gives each child a FilterModel over the shared model, pairing the
 * checkbox's CHECKED with CHECKBOX_VALUE and the label's TEXT with CHECKBOX_TEXT. A click on the
 * label flips CHECKED through the checkbox's model. getModel creates a BaseModel on first use, so
 * the children are wired even when no model was supplied.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import com.obsatro.navui.viewkit.NavSingleLineCheckboxView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSingleLineCheckboxView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A single line checkbox.
 */
public class MobileSingleLineCheckboxView extends LinearLayout implements NavSingleLineCheckboxView
{
    /**
     * Package-private and read by the change listener; it is null until setModel or getModel runs.
     */
    Model<NavSingleLineCheckboxView$Attributes> model;
    private ViewContext viewContext;

    /**
     * Found in the constructor; its model is replaced each time setModel receives a non-null
     * model.
     */
    NavCheckBox checkBox;

    private NavLabel label;

    /**
     * Constructor.
     * @param viewContext the view context.
     * @param context android context.
     */
    public MobileSingleLineCheckboxView(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Constructor.
     * @param viewContext the view context.
     * @param context android context.
     * @param attrs the Android attribute set.
     */
    public MobileSingleLineCheckboxView(final ViewContext viewContext, Context context,
            final AttributeSet attrs)
    {
        // Passes the singleLineCheckboxViewStyle theme attribute as the default style, so themed
        // styling applies when callers give none.
        this(viewContext, context, attrs, R.attr.singleLineCheckboxViewStyle);
    }

    /**
     * Constructor.
     * @param viewContext the view context.
     * @param context android context.
     * @param attrs the Android attribute set.
     * @param defStyle the style attribute.
     */
    @SuppressLint("NewApi")
    public MobileSingleLineCheckboxView(final ViewContext viewContext,
            final Context context,
            final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;

        int layout = R.layout.mobile_single_line_checkbox_view;
        // Attaches the layout's views as children of this row; the two lookups below only find
        // their views after this has run.
        inflate(context, layout, this);

        // findInterfaceById searches this row for the id; the cast assumes the view at that id
        // implements NavCheckBox.
        checkBox = (NavCheckBox)ViewUtil.findInterfaceById(this, R.id.mobile_single_line_checkbox);
        label = (NavLabel)ViewUtil.findInterfaceById(this, R.id.mobile_single_line_checkbox_label);
    }

    @Override
    public Model<NavSingleLineCheckboxView$Attributes> getModel()
    {
        if (model == null)
        {
            // Lazy creation goes through setModel, so the listener and child filter models are set
            // up the same way as for a supplied model.
            setModel(new BaseModel<NavSingleLineCheckboxView$Attributes>(NavSingleLineCheckboxView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavSingleLineCheckboxView$Attributes> newModel)
    {
        this.model = newModel;
        // A null model only clears the field; the label and checkbox keep whatever filter models
        // they already had.
        if (this.model != null)
        {
            // Listens only to CHECKBOX_VALUE, so changes to the text attribute do not trigger this
            // listener.
            this.model.addModelChangedListener(NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE, modelChangedListener);

            FilterModel<NavLabel.Attributes, NavSingleLineCheckboxView$Attributes> labelModel =
                    new FilterModel<NavLabel.Attributes, NavSingleLineCheckboxView$Attributes>(newModel, NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, NavSingleLineCheckboxView$Attributes.CHECKBOX_TEXT);
            label.setModel(labelModel);

            // Clicking the label toggles the checkbox.
            label.getView().setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads and writes through the checkbox's own filter model, whose CHECKED is
                    // paired with CHECKBOX_VALUE below; a stored false becomes true and the
                    // reverse.
                    boolean old = checkBox.getModel().getBoolean(NavCheckBox$Attributes.CHECKED);
                    checkBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, !old);
                }
            });

            FilterModel<NavCheckBox$Attributes, NavSingleLineCheckboxView$Attributes> checkBoxModel =
                    new FilterModel<NavCheckBox$Attributes, NavSingleLineCheckboxView$Attributes>(newModel, NavCheckBox$Attributes.class);
            checkBoxModel.addFilter(NavCheckBox$Attributes.CHECKED, NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE);
            checkBox.setModel(checkBoxModel);
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }

    private Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            // Kept boxed so the null check below can run before logging.
            Boolean checked = model.getBoolean(NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE);
            if (checked != null && Log.debugEnabled)
            {
                new StringBuilder("checkbox value changed: ").append(checked);
            }
        }
    };
}
