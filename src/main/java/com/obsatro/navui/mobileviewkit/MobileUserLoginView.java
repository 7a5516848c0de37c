/*
 * An Android RelativeLayout that implements NavUserLoginView, a login form with a header, email
 * and password fields, a forgot-password button and a login button inside a scroll control.
 * setModel binds every child to the login model through FilterModels that pair child attributes
 * with login attributes. It also enables or disables the interactive controls when
 * SCREEN_CONTROLS_ENABLED changes. The view registers itself as the focus listener of both input
 * fields and reports their focus changes to an optional InputFocusListener. It also shows or hides
 * the soft keyboard through InputMethodManager on request.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavUserLoginView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileUserLoginView extends RelativeLayout
        implements View.OnFocusChangeListener, NavUserLoginView {

    private NavLabel headerLabel;
    /**
     * Unlike headerLabel and scrollControl, these fields and model are package-private and so
     * reachable from other classes in this package.
     */
    NavInputField emailField;
    NavInputField passwordField;
    NavButton forgotPasswordButton;
    NavButton loginButton;
    private NavScrollControl scrollControl;

    /**
     * The enable listener reads this field when it fires, not the model it was registered on.
     */
    Model<NavUserLoginView.Attributes> model;
    /**
     * Null until setFocusListener is called; while null, focus changes are dropped.
     */
    private NavUserLoginView.InputFocusListener focusListener;

    private ViewContext viewContext;

    /**
     * The shorter constructors chain down with a null AttributeSet and defStyle 0.
     */
    public MobileUserLoginView(ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileUserLoginView(ViewContext viewContext, final Context context,
            final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileUserLoginView(ViewContext viewContext, final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;

        // Passing this as root attaches the inflated children directly, so the lookups below can
        // search this view.
        inflate(context, R.layout.af, this);

        headerLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.bY);
        emailField = (NavInputField) ViewUtil.findInterfaceById(this, R.id.bZ);
        passwordField = (NavInputField) ViewUtil.findInterfaceById(this, R.id.ca);
        forgotPasswordButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.cb);
        loginButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.bX);
        scrollControl = (NavScrollControl) ViewUtil.findInterfaceById(this, R.id.cc);

        // The cast needs the scroll control's view to be a ScrollView and throws
        // ClassCastException otherwise; over-scroll effects are then turned off.
        ScrollView scrollView = (ScrollView)(scrollControl.getView());
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A View holds one OnFocusChangeListener, so this replaces any listener set earlier on
        // these views and routes their focus changes to onFocusChange.
        emailField.getView().setOnFocusChangeListener(this);
        passwordField.getView().setOnFocusChangeListener(this);
    }

    @Override
    public Model<NavUserLoginView.Attributes> getModel() {
        // Goes through setModel so the lazily created model is bound to the children as well.
        if (null == model) {
            setModel(new BaseModel<NavUserLoginView.Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavUserLoginView.Attributes> sourceModel) {
        this.model = sourceModel;

        final FilterModel<NavLabel.Attributes, NavUserLoginView.Attributes> filterHeaderLabel;
        final FilterModel<NavInputField.Attributes, NavUserLoginView.Attributes> filterEmail;
        final FilterModel<NavInputField.Attributes, NavUserLoginView.Attributes> filterPassword;
        final FilterModel<NavButton.Attributes, NavUserLoginView.Attributes> filterForgotPasswordButton;
        final FilterModel<NavButton.Attributes, NavUserLoginView.Attributes> filterButton;

        // With a null model the field is cleared but the children and listeners stay bound as
        // before.
        if (model != null) {
            // Each FilterModel wraps the shared model. In each addFilter the child attribute comes
            // first and the login attribute second.
            filterHeaderLabel = new FilterModel<NavLabel.Attributes, NavUserLoginView.Attributes>(model, NavLabel.Attributes.class);
            filterHeaderLabel.addFilter(NavLabel.Attributes.TEXT, Attributes.SCREEN_HEADER);
            headerLabel.setModel(filterHeaderLabel);

            // The email and password fields take text, hint, input mode, text watcher and action
            // listener from the login model, so the caller drives all their behaviour there.
            filterEmail = new FilterModel<NavInputField.Attributes, NavUserLoginView.Attributes>(model, NavInputField.Attributes.class);
            filterEmail.addFilter(NavInputField.Attributes.TEXT, Attributes.EMAIL_TEXT);
            filterEmail.addFilter(NavInputField.Attributes.HINT, Attributes.EMAIL_HINT_TEXT);
            filterEmail.addFilter(NavInputField.Attributes.INPUT_MODE, Attributes.EMAIL_INPUT_MODE);
            filterEmail.addFilter(NavInputField.Attributes.TEXT_WATCHER, Attributes.EMAIL_TEXT_WATCHER);
            filterEmail.addFilter(NavInputField.Attributes.ACTION_LISTENER,
                    Attributes.EMAIL_INPUT_ACTION_LISTENER);
            emailField.setModel(filterEmail);

            filterPassword = new FilterModel<NavInputField.Attributes, NavUserLoginView.Attributes>(model, NavInputField.Attributes.class);
            filterPassword.addFilter(NavInputField.Attributes.TEXT, Attributes.PASSWORD_TEXT);
            filterPassword.addFilter(NavInputField.Attributes.HINT, Attributes.PASSWORD_HINT_TEXT);
            filterPassword.addFilter(NavInputField.Attributes.INPUT_MODE, Attributes.PASSWORD_INPUT_MODE);
            filterPassword.addFilter(NavInputField.Attributes.TEXT_WATCHER,
                    Attributes.PASSWORD_TEXT_WATCHER);
            filterPassword.addFilter(NavInputField.Attributes.ACTION_LISTENER,
                    Attributes.PASSWORD_INPUT_ACTION_LISTENER);
            passwordField.setModel(filterPassword);

            filterForgotPasswordButton = new FilterModel<NavButton.Attributes, NavUserLoginView.Attributes>(model, NavButton.Attributes.class);
            filterForgotPasswordButton.addFilter(NavButton.Attributes.TEXT,
                    Attributes.FORGOT_PASSWORD_LABEL);
            filterForgotPasswordButton.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.FORGOT_PASSWORD_LISTENER);
            forgotPasswordButton.setModel(filterForgotPasswordButton);

            filterButton = new FilterModel<NavButton.Attributes, NavUserLoginView.Attributes>(model, NavButton.Attributes.class);
            filterButton.addFilter(NavButton.Attributes.TEXT, Attributes.LOGIN_ACCOUNT_BUTTON_LABEL);
            filterButton.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.LOGIN_ACCOUNT_BUTTON_LISTENER);
            loginButton.setModel(filterButton);

            // This callback is registered on the scroll control's own model, not on the login
            // model, and its methods do nothing.
            scrollControl.getModel().addModelCallback(NavScrollControl.Attributes.SCROLL_LISTENER,
                    new ScrollListenerAdapter());

            // When SCREEN_CONTROLS_ENABLED changes, the two fields and two buttons are enabled or
            // disabled together, while the header and scroll control are left alone. For example,
            // setting it false greys out all four until it is set true again.
            model.addModelChangedListener(Attributes.SCREEN_CONTROLS_ENABLED,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            final Boolean enabled = model.getBoolean(Attributes.SCREEN_CONTROLS_ENABLED);
                            emailField.getView().setEnabled(enabled);
                            passwordField.getView().setEnabled(enabled);
                            forgotPasswordButton.getView().setEnabled(enabled);
                            loginButton.getView().setEnabled(enabled);
                        }
                    });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    /**
     * Focus is requested before showing the keyboard so the input method attaches to this view.
     * Gaining focus also fires onFocusChange with hasFocus true.
     */
    private void showSoftInput(final View focusView) {
        focusView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, 0);
    }

    /**
     * This acts only on a view that holds focus. The keyboard is hidden by that view's window
     * token, and clearFocus then fires onFocusChange with hasFocus false.
     */
    private void hideSoftInput(final View focusView) {
        if (focusView.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }
    }

    @Override
    public void focusInputFieldAndShowSoftInput(Field field) {
        // PASSWORD goes to the password field. EMAIL and any other value reach the email field
        // through default.
        switch (field) {
            case PASSWORD:
                showSoftInput(passwordField.getView());
                break;
            case EMAIL:
            default:
                showSoftInput(emailField.getView());
                break;
        }
    }

    @Override
    public void hideSoftInputIfShowing() {
        // Both fields are checked, but only a focused one is acted on, so the call does nothing
        // when neither field has focus.
        hideSoftInput(emailField.getView());
        hideSoftInput(passwordField.getView());
    }

    @Override
    public void onFocusChange(View v, final boolean hasFocus) {
        // Focus changes from views other than the two input fields are ignored, and so is every
        // change while no listener is set.
        if (focusListener != null) {
            if (v != null) {
                if (v.equals(emailField.getView())) {
                    focusListener.onInputFocusChange(Field.EMAIL, hasFocus);
                }
                if (v.equals(passwordField.getView())) {
                    focusListener.onInputFocusChange(Field.PASSWORD, hasFocus);
                }
            }
        }
    }

    @Override
    public void setFocusListener(NavUserLoginView.InputFocusListener listener) {
        // Passing null stops forwarding of focus changes.
        focusListener = listener;
    }

    /** Scroll listener that ignores all scroll events. */
    private static final class ScrollListenerAdapter implements NavOnScrollControlListener {
        @Override
        public final void onReachedTop() {
        }

        @Override
        public final void onReachedBottom() {
        }

        @Override
        public final void onScroll() {
        }
    }

}
