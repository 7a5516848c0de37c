/*
 * Builds the services screen from an inflated layout and drives it entirely through one attribute
 * model. The constructors chain down to the four-argument one, which inflates the layout and looks
 * up the title, the services list, the email title, divider and text, and the two account buttons.
 * setModel gives each child control a FilterModel built on this view's model, pairing the child's
 * own attribute names with this view's attributes. It then registers listeners that show or hide
 * each element from a boolean attribute. getModel creates a BaseModel on first use and routes it
 * through setModel, so a supplied model and a lazily created one get the same wiring.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavTomTomServicesView;
import com.obsatro.navui.viewkit.NavTomTomServicesView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Mobile implementation of {@link NavTomTomServicesView}.
 */
public class MobileTomTomServicesView extends RelativeLayout implements NavTomTomServicesView {

    /**
     * Only returned from getViewContext; assigned once in the four-argument constructor.
     */
    private ViewContext viewContext;
    private NavLabel titleLabel;
    /**
     * These child references are filled in by the constructor from the inflated layout and are
     * then used by setModel and its listeners.
     */
    NavLabel emailTitleLabel;
    NavLabel emailTextLabel;
    NavList servicesList;
    View emailDivider;
    NavButton loginAccountButton;
    NavButton logoutAccountButton;
    /**
     * Null until setModel or getModel is called, and setModel(null) sets it back to null.
     */
    Model<NavTomTomServicesView.Attributes> model;

    /**
     * Constructs a MobileTomTomServicesView.
     * @param viewContext Context of NavView.
     * @param context Context of Android.
     */
    public MobileTomTomServicesView(final ViewContext viewContext, final Context context) {
        // Passes a null attribute set, so no XML attributes are applied.
        this(viewContext, context, null);
    }

    /**
     * Constructs a MobileTomTomServicesView.
     * @param viewContext Context of NavView.
     * @param context Context of Android.
     * @param attrs The attribute set.
     */
    public MobileTomTomServicesView(final ViewContext viewContext, final Context context,
            final AttributeSet attrs) {
        // A default style of 0 tells Android not to look up any default style attribute.
        this(viewContext, context, attrs, 0);
    }

    /**
     * Constructs a MobileTomTomServicesView.
     * @param viewContext Context of NavView.
     * @param context Context of Android.
     * @param attrs The attribute set.
     * @param defStyle The default style to apply to this view.
     */
    public MobileTomTomServicesView(final ViewContext viewContext, final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // Inflation attaches the layout's children to this view, so it has to run before the id
        // lookups below or they would find nothing.
        inflate(context, R.layout.mobile_tomtom_services_view, this);
        titleLabel = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_title);
        servicesList = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_list);
        emailTitleLabel = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_email_title);
        // The divider is fetched as a plain View; setModel gives it no model and only ever changes
        // its visibility.
        emailDivider = findViewById(R.id.mobile_tomtom_services_email_divider);
        emailTextLabel = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_email_text);
        loginAccountButton = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_login_button);
        logoutAccountButton = ViewUtil.findInterfaceById(this, R.id.mobile_tomtom_services_logout_button);
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public View getView() {
        // The layout is its own Android view, so callers that need a View get this object
        // directly.
        return this;
    }

    @Override
    public Model<NavTomTomServicesView.Attributes> getModel() {
        // On the first call an empty model is created; going through setModel rather than
        // assigning the field means the child models and visibility listeners are wired for it as
        // well.
        if (model == null) {
            setModel(new BaseModel<NavTomTomServicesView.Attributes>(NavTomTomServicesView.Attributes.class));
        }
        return model;
    }

    @Override
    public void setModel(final Model<NavTomTomServicesView.Attributes> model) {
        // The field is stored before the null check, so passing null clears it while the children
        // keep whatever models they were last given.
        this.model = model;
        if (this.model != null) {
            // Every FilterModel wraps the same parent model; addFilter pairs a child attribute
            // with a parent attribute, here the label's TEXT with this view's TITLE.
            final FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes> titleLabelModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavLabel.Attributes.class);
            titleLabelModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesView.Attributes.TITLE);
            titleLabel.setModel(titleLabelModel);

            final FilterModel<NavList.Attributes, NavTomTomServicesView.Attributes> servicesListModel = new FilterModel<NavList.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavList.Attributes.class);
            // The list takes both its adapter and its item callback from this view's model, so
            // both are supplied by whoever fills in that model.
            servicesListModel.addFilter(NavList.Attributes.LIST_ADAPTER,
                    NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_ADAPTER);
            servicesListModel.addFilter(NavList.Attributes.LIST_CALLBACK,
                    NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_CALLBACK);
            servicesList.setModel(servicesListModel);

            final FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes> emailTitleLabelModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavLabel.Attributes.class);
            emailTitleLabelModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesView.Attributes.EMAIL_TITLE);
            emailTitleLabel.setModel(emailTitleLabelModel);

            final FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes> emailTextLabelModel = new FilterModel<NavLabel.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavLabel.Attributes.class);
            emailTextLabelModel.addFilter(NavLabel.Attributes.TEXT, NavTomTomServicesView.Attributes.EMAIL_TEXT);
            emailTextLabel.setModel(emailTextLabelModel);

            final FilterModel<NavButton.Attributes, NavTomTomServicesView.Attributes> loginAccountButtonModel = new FilterModel<NavButton.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavButton.Attributes.class);
            // Each account button gets its label and its click listener from separate attributes,
            // so login and logout are configured independently.
            loginAccountButtonModel.addFilter(NavButton.Attributes.TEXT,
                    NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_LABEL);
            loginAccountButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_LISTENER);
            loginAccountButton.setModel(loginAccountButtonModel);

            final FilterModel<NavButton.Attributes, NavTomTomServicesView.Attributes> logoutAccountButtonModel = new FilterModel<NavButton.Attributes, NavTomTomServicesView.Attributes>(
                    model, NavButton.Attributes.class);
            logoutAccountButtonModel.addFilter(NavButton.Attributes.TEXT,
                    NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_LABEL);
            logoutAccountButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_LISTENER);
            logoutAccountButton.setModel(logoutAccountButtonModel);

            // Visibility is not passed through a filter; each visibility attribute gets its own
            // listener that reads the boolean and applies it to one child, for example true gives
            // VISIBLE and false gives GONE, which also removes the element from layout.
            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            // Reads the parameter rather than the field, so it uses the model
                            // this listener was registered on.
                            servicesList.getView().setVisibility(
                                    model.getBoolean(
                                            NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });

            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.EMAIL_TITLE_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            emailTitleLabel.getView().setVisibility(
                                    model.getBoolean(
                                            NavTomTomServicesView.Attributes.EMAIL_TITLE_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });

            // The divider is a plain View, so its visibility is set on it directly instead of
            // through getView().
            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.EMAIL_DIVIDER_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            emailDivider.setVisibility(model.getBoolean(
                                            NavTomTomServicesView.Attributes.EMAIL_DIVIDER_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });

            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.EMAIL_TEXT_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            emailTextLabel.getView().setVisibility(
                                    model.getBoolean(
                                            NavTomTomServicesView.Attributes.EMAIL_TEXT_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });

            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            loginAccountButton.getView().setVisibility(
                                    model.getBoolean(
                                            NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });

            // Each listener is registered under its own attribute, so a change to one visibility
            // attribute updates only its matching element.
            this.model.addModelChangedListener(NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_VISIBILITY,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            logoutAccountButton.getView().setVisibility(
                                    model.getBoolean(
                                            NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_VISIBILITY)
                                            ? VISIBLE
                                            : GONE);
                        }
                    });
        }
    }
}
