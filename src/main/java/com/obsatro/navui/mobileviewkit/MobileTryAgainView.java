/*
 * Shows either a wait indicator or a retry message with its button, switched by the IS_WAITING
 * attribute of one try-again model. setModel registers a listener that keeps the two states
 * mutually exclusive, then binds the label, button and wait view through FilterModels that expose
 * try-again attributes under each control's own keys. The same IS_WAITING value also drives the
 * wait view's bottom message visibility and its small spinner. getModel creates and binds a
 * default BaseModel on first access.
 */
package com.obsatro.navui.mobileviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavTryAgainView;
import com.obsatro.navui.viewkit.NavWaitView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The Class MobileTryAgainView to show the mobile Try Again View.
 */
public class MobileTryAgainView extends LinearLayout implements NavTryAgainView
{

    NavButton tryAgainButton;

    NavLabel messageLabel;

    NavWaitView waitView;

    Model<NavTryAgainView.Attributes> model;

    private ViewContext viewContext;

    /**
     * Instantiates a new mobile try again view.
     * 
     * @param viewContext the viewContext
     * @param context the context
     */
    public MobileTryAgainView(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Instantiates a new mobile try again view.
     *
     * @param viewContext the viewContext
     * @param context the context
     * @param attrs the attributes
     */
    public MobileTryAgainView(final ViewContext viewContext, final Context context, final AttributeSet attrs)
    {
        // Passes a theme attribute as the default style instead of 0, so a style set on that theme
        // attribute applies when the layout gives no explicit style.
        this(viewContext, context, attrs, R.attr.a);
    }

    /**
     * Instantiates a new mobile try again view.
     *
     * @param viewContect the viewContect
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the style
     */
    @SuppressLint("NewApi")
    public MobileTryAgainView(final ViewContext viewContect, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.viewContext = viewContect;

        // Inflates into this view itself; the three lookups below must come after it.
        inflate(context, R.layout.ad, this);

        messageLabel = ViewUtil.findInterfaceById(this, R.id.dF);
        tryAgainButton = ViewUtil.findInterfaceById(this, R.id.dE);
        waitView = ViewUtil.findInterfaceById(this, R.id.Q);

    }

    @Override
    public Model<NavTryAgainView.Attributes> getModel()
    {
        // Lazy default: setModel registers the listener and binds all three controls to the new
        // BaseModel.
        if (model == null)
        {
            final BaseModel<NavTryAgainView.Attributes> defaultModel = new BaseModel<NavTryAgainView.Attributes>(
                    NavTryAgainView.Attributes.class);
            setModel(defaultModel);
        }
        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavTryAgainView.Attributes> model)
    {
        // Assigned before the null check, so setModel(null) clears the field and binds nothing; a
        // later getModel then creates a fresh default.
        this.model = model;
        if (this.model != null)
        {
            {// SIMPLE MODEL BINDING
                // Example: IS_WAITING true shows the wait view and sets both the message and the
                // button to GONE; false does the reverse, so only one of the two states is on
                // screen at a time.
                this.model.addModelChangedListener(NavTryAgainView.Attributes.IS_WAITING, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        // Reads through the field rather than the setModel parameter, so it sees
                        // whichever model is current when the listener runs.
                        final Boolean isWaiting = MobileTryAgainView.this.model
                                .getBoolean(NavTryAgainView.Attributes.IS_WAITING);
                        waitView.getView().setVisibility(isWaiting ? View.VISIBLE : View.GONE);
                        messageLabel.getView().setVisibility(isWaiting ? View.GONE : View.VISIBLE);
                        tryAgainButton.getView().setVisibility(isWaiting ? View.GONE :  View.VISIBLE);
                    }
                });
            }

            {
                final FilterModel<NavLabel.Attributes, NavTryAgainView.Attributes> filter =
                        new FilterModel<NavLabel.Attributes, NavTryAgainView.Attributes>(
                                this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTryAgainView.Attributes.TRY_AGAIN_MESSAGE_TEXT);
                messageLabel.setModel(filter);
            }

            {
                final FilterModel<NavButton.Attributes, NavTryAgainView.Attributes> filter =
                        new FilterModel<NavButton.Attributes, NavTryAgainView.Attributes>(
                                this.model, NavButton.Attributes.class);
                filter.addFilter(NavButton.Attributes.TEXT, NavTryAgainView.Attributes.TRY_AGAIN_BUTTON_TEXT);
                filter.addFilter(NavButton.Attributes.CLICK_LISTENER,
                        NavTryAgainView.Attributes.TRY_AGAIN_BUTTON_LISTENER);
                tryAgainButton.setModel(filter);
            }

            {
                final FilterModel<NavWaitView.Attributes, NavTryAgainView.Attributes> filter =
                        new FilterModel<NavWaitView.Attributes, NavTryAgainView.Attributes>(
                                this.model, NavWaitView.Attributes.class);
                // The transparent background flag and wait message pass straight through from the
                // try-again model to the wait view.
                filter.addFilter(NavWaitView.Attributes.TRANSPARENT_BACKGROUND,
                        NavTryAgainView.Attributes.WAIT_TRANSPARENT_BACKGROUND);
                filter.addFilter(NavWaitView.Attributes.BOTTOM_MESSAGE_TEXT,
                        NavTryAgainView.Attributes.WAIT_MESSAGE_TEXT);
                // IS_WAITING is mapped to two wait view keys, so one change both shows the bottom
                // message and sets the small spinner flag.
                filter.addFilter(NavWaitView.Attributes.BOTTOM_MESSAGE_VISIBILITY,
                        NavTryAgainView.Attributes.IS_WAITING);
                filter.addFilter(NavWaitView.Attributes.SMALL_SPINNER,
                        NavTryAgainView.Attributes.IS_WAITING);

                waitView.setModel(filter);
            }
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }

}
