/*
 * An Android LinearLayout that implements NavUsageTrackingConsentView by inflating a layout into
 * itself and binding two labels and three buttons to one shared consent model. Each child gets its
 * own FilterModel over that model, which pairs the child's attribute names with consent
 * attributes, so callers set titles, texts and click listeners only on the consent model. The
 * model is either supplied through setModel or created on the first getModel call. Either way, the
 * children are bound inside setModel.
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
import com.obsatro.navui.viewkit.NavUsageTrackingConsentView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileUsageTrackingConsentView extends LinearLayout
        implements NavUsageTrackingConsentView {

    /**
     * The child controls are looked up once in the constructor and get fresh filter models on
     * every non-null setModel call.
     */
    private NavLabel titleLabel;
    private NavLabel consentTextLabel;
    private NavButton acceptButton;
    private NavButton declineButton;
    private NavButton learnMoreButton;
    /**
     * Only stored and returned by getViewContext; nothing else in this class reads it.
     */
    private ViewContext viewContext;
    /**
     * Null until setModel is called or getModel first runs.
     */
    private Model<NavUsageTrackingConsentView.Attributes> model;

    /**
     * The shorter constructors chain down with a null AttributeSet and defStyle 0.
     */
    public MobileUsageTrackingConsentView(ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileUsageTrackingConsentView(ViewContext viewContext, final Context context,
            final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileUsageTrackingConsentView(ViewContext viewContext, final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.viewContext = viewContext;

        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so the id lookups below search this view's own tree.
        final View view = inflate(context, R.layout.ae, this);
        this.titleLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.dK);
        this.consentTextLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.dJ);
        this.acceptButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.dG);
        this.declineButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.dH);
        this.learnMoreButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.dI);
    }

    @Override
    public Model<NavUsageTrackingConsentView.Attributes> getModel() {
        // The lazily created model goes through setModel rather than the field, so the children
        // are bound to it just as with a caller-supplied model.
        if (null == model) {
            setModel(new BaseModel<NavUsageTrackingConsentView.Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavUsageTrackingConsentView.Attributes> sourceModel) {
        this.model = sourceModel;

        // A null model is stored but the children keep whatever models they had before.
        if (model != null) {
            // title label
            final FilterModel<NavLabel.Attributes, NavUsageTrackingConsentView.Attributes> titleLabelModel = new FilterModel<NavLabel.Attributes, NavUsageTrackingConsentView.Attributes>(
                    model, NavLabel.Attributes.class);
            // The FilterModel wraps the shared model, and addFilter names the child attribute
            // first and the consent attribute second, so the label addresses TITLE under its own
            // TEXT name.
            titleLabelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.TITLE);
            titleLabel.setModel(titleLabelModel);

            // consent text label
            final FilterModel<NavLabel.Attributes, NavUsageTrackingConsentView.Attributes> consentTextLabelModel = new FilterModel<NavLabel.Attributes, NavUsageTrackingConsentView.Attributes>(
                    model, NavLabel.Attributes.class);
            consentTextLabelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.CONSENT_TEXT);
            consentTextLabel.setModel(consentTextLabelModel);

            // Each button maps both its click listener and its text, so the caller supplies the
            // behaviour as well as the caption through the consent model; the three button
            // bindings do not depend on each other's order.
            final FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes> declineButtonModel = new FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes>(
                    model, NavButton.Attributes.class);
            declineButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.DECLINE_BUTTON_LISTENER);
            declineButtonModel.addFilter(NavButton.Attributes.TEXT,
                    Attributes.DECLINE_BUTTON_LABEL);
            declineButton.setModel(declineButtonModel);

            final FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes> acceptButtonModel = new FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes>(
                    model, NavButton.Attributes.class);
            acceptButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.ACCEPT_BUTTON_LISTENER);
            acceptButtonModel.addFilter(NavButton.Attributes.TEXT, Attributes.ACCEPT_BUTTON_LABEL);
            acceptButton.setModel(acceptButtonModel);

            final FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes> learnMoreButtonModel = new FilterModel<NavButton.Attributes, NavUsageTrackingConsentView.Attributes>(
                    model, NavButton.Attributes.class);
            learnMoreButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.LEARN_MORE_BUTTON_LISTENER);
            learnMoreButtonModel.addFilter(NavButton.Attributes.TEXT,
                    Attributes.LEARN_MORE_BUTTON_LABEL);
            learnMoreButton.setModel(learnMoreButtonModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
