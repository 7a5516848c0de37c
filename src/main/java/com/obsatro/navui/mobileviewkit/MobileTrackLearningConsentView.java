/*
 * Inflates the consent layout and binds its title, consent text and three buttons to one consent
 * model. setModel builds one FilterModel per control that exposes consent attributes under the
 * control's own TEXT or CLICK_LISTENER keys, so each button takes both its label and its click
 * listener from the model. getModel creates and binds a default BaseModel on first access, so the
 * view is bound even if no model was set.
 */
package com.obsatro.navui.mobileviewkit;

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
import com.obsatro.navui.viewkit.NavTrackLearningConsentView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The Class MobileTrackLearningConsentView to show the mobile Consent View.
 */
public class MobileTrackLearningConsentView extends LinearLayout implements NavTrackLearningConsentView
{
    /**
     * Null until setModel or the first getModel call assigns it.
     */
    private Model<NavTrackLearningConsentView.Attributes> model;

    private NavButton acceptButton;

    private NavButton declineButton;

    private NavButton learnMoreButton;

    private NavLabel titleLabel;

    private NavLabel consentTextLabel;

    /**
     * Kept only to be returned by getViewContext.
     */
    private ViewContext viewContext;

    /**
     * Instantiates a new mobile track learning consent view.
     * 
     * @param viewContext the viewContext
     * @param context the context
     */
    public MobileTrackLearningConsentView(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Instantiates a new mobile track learning consent view.
     *
     * @param viewContext the viewContext
     * @param context the context
     * @param attrs the attributes
     */
    public MobileTrackLearningConsentView(final ViewContext viewContext, final Context context, final AttributeSet attrs)
    {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Instantiates a new mobile track learning consent view.
     *
     * @param viewContect the viewContect
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the style
     */
    public MobileTrackLearningConsentView(final ViewContext viewContect, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.viewContext = viewContect;

        // inflate attaches the layout into this view and returns this view, so the lookups below
        // search the inflated children and depend on running after it.
        final View layoutView = inflate(context, R.layout.ac, this);
        titleLabel = ViewUtil.findInterfaceById(layoutView, R.id.dD);
        consentTextLabel = ViewUtil.findInterfaceById(layoutView, R.id.dC);
        acceptButton = ViewUtil.findInterfaceById(layoutView, R.id.dz);
        declineButton = ViewUtil.findInterfaceById(layoutView, R.id.dA);
        learnMoreButton = ViewUtil.findInterfaceById(layoutView, R.id.dB);

    }

    @Override
    public Model<NavTrackLearningConsentView.Attributes> getModel()
    {
        // Lazy default: setModel binds all five controls to the new BaseModel, so reading the
        // model first still yields a bound view.
        if (model == null)
        {
            final BaseModel<NavTrackLearningConsentView.Attributes> defaultModel = new BaseModel<NavTrackLearningConsentView.Attributes>(
                    NavTrackLearningConsentView.Attributes.class);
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
    public void setModel(final Model<NavTrackLearningConsentView.Attributes> model)
    {
        // Assigned before the null check, so setModel(null) clears the field and binds nothing; a
        // later getModel then creates a fresh default while the controls keep their earlier
        // filters.
        this.model = model;
        if (this.model != null)
        {
            {
                // Exposes the consent TITLE under the label's TEXT key; the consent text label
                // below is bound the same way to CONSENT_TEXT.
                final FilterModel<NavLabel.Attributes, NavTrackLearningConsentView.Attributes> filter =
                        new FilterModel<NavLabel.Attributes, NavTrackLearningConsentView.Attributes>(
                                this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTrackLearningConsentView.Attributes.TITLE);
                titleLabel.setModel(filter);
            }
            {
                final FilterModel<NavLabel.Attributes, NavTrackLearningConsentView.Attributes> filter =
                        new FilterModel<NavLabel.Attributes, NavTrackLearningConsentView.Attributes>(
                                this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTrackLearningConsentView.Attributes.CONSENT_TEXT);
                consentTextLabel.setModel(filter);
            }
            {// SIMPLE BINDING
                // Each of the three buttons gets its own filter pairing one listener attribute
                // with one label attribute, so decline, accept and learn more can each be labelled
                // and handled separately.
                final FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes> filter =
                        new FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes>(
                                this.model, NavButton.Attributes.class);
                filter.addFilter(NavButton.Attributes.CLICK_LISTENER,
                        NavTrackLearningConsentView.Attributes.DECLINE_BUTTON_LISTENER);
                filter.addFilter(NavButton.Attributes.TEXT,
                        NavTrackLearningConsentView.Attributes.DECLINE_BUTTON_LABEL);
                declineButton.setModel(filter);
            }

            {
                final FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes> filter = new FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes>(
                        this.model, NavButton.Attributes.class);
                filter.addFilter(NavButton.Attributes.CLICK_LISTENER,
                        NavTrackLearningConsentView.Attributes.ACCEPT_BUTTON_LISTENER);
                filter.addFilter(NavButton.Attributes.TEXT,
                        NavTrackLearningConsentView.Attributes.ACCEPT_BUTTON_LABEL);
                acceptButton.setModel(filter);
            }

            {
                final FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes> filter = new FilterModel<NavButton.Attributes, NavTrackLearningConsentView.Attributes>(
                        this.model, NavButton.Attributes.class);
                filter.addFilter(NavButton.Attributes.CLICK_LISTENER,
                        NavTrackLearningConsentView.Attributes.LEARN_MORE_BUTTON_LISTENER);
                filter.addFilter(NavButton.Attributes.TEXT,
                        NavTrackLearningConsentView.Attributes.LEARN_MORE_BUTTON_LABEL);
                learnMoreButton.setModel(filter);
            }
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }

}
