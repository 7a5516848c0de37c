/*
 * Android registration screen that inflates its layout and looks up its child controls once in the
 * constructor. It then binds every control to one screen model when setModel is called. Each
 * control gets a FilterModel over that shared model, and the filter pairs the control's own
 * attribute keys with screen attribute keys. Two helper listeners hook in: one toggles the
 * newsletter box when its label is clicked, and the other enables or disables the controls when
 * SCREEN_CONTROLS_ENABLED changes. Focus changes on the email and password fields go to an
 * optional InputFocusListener, and helper methods show or hide the soft keyboard for those fields.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavCountrySelectionButton;
import com.obsatro.navui.viewkit.NavUserRegistrationView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileUserRegistrationView extends RelativeLayout implements View.OnFocusChangeListener, NavUserRegistrationView {

    /**
     * Optional. While it is null, onFocusChange forwards nothing.
     */
    private NavUserRegistrationView.InputFocusListener focusListener;

    /**
     * These controls and the model are package-visible because the click and enable-state listener
     * classes read them directly.
     */
    NavInputField emailField;
    NavInputField passwordField;
    NavCheckBox newsletterCheckBox;
    NavButton createAccountButton;
    NavCountrySelectionButton countrySelectionButton;
    NavCheckBox passwordHidingCheckBox;
    NavLabel newsletterLabel;
    /**
     * Stays null until setModel is called, or until getModel creates a default model.
     */
    Model<NavUserRegistrationView.Attributes> model;
    private final ViewContext viewContext;
    /**
     * Fetched once in the constructor and used only to show or hide the keyboard for the two input
     * fields.
     */
    private final InputMethodManager inputMethodManager;
    private NavScrollControl scrollControl;
    private NavLabel screenHeaderLabel;

    public MobileUserRegistrationView(ViewContext context, Context androidContext) {
        // Delegates with a null AttributeSet and then defStyle 0, so every path ends in the
        // four-argument constructor.
        this(context, androidContext, null);
    }

    public MobileUserRegistrationView(ViewContext context, Context androidContext, AttributeSet set) {
        this(context, androidContext, set, 0);
    }

    /**
     * Order matters here. The layout must be inflated into this view before findInterfaceById can
     * locate the children, and the focus listeners can only be attached once the fields are found.
     * Each cast assumes the view in the layout implements the matching control interface.
     */
    public MobileUserRegistrationView(ViewContext context, Context androidContext, AttributeSet set, int defStyle) {
        super(androidContext, set, defStyle);

        this.viewContext = context;
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inflate(androidContext, R.layout.mobile_user_registration_view, this);

        screenHeaderLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_header);
        emailField = (NavInputField) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_email);
        passwordField = (NavInputField) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_password);
        passwordHidingCheckBox = (NavCheckBox) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_password_hiding);
        countrySelectionButton = (NavCountrySelectionButton) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_country);
        // The country button's background is replaced by a list-selector drawable built from the
        // theme attribute listSelectorAccentColor.
        countrySelectionButton.getView().setBackgroundDrawable(AccentColorUtils
                    .createListSelectorDrawable(androidContext, R.attr.listSelectorAccentColor));
        newsletterCheckBox = (NavCheckBox) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_newsletter_checkbox);
        newsletterLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_newsletter_label);
        createAccountButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_create_account);
        scrollControl = (NavScrollControl) ViewUtil.findInterfaceById(this, R.id.mobile_user_registration_scroll);
        scrollControl.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This view is the focus listener for both input fields and reports their changes through
        // onFocusChange.
        emailField.getView().setOnFocusChangeListener(this);
        passwordField.getView().setOnFocusChangeListener(this);
    }

    @Override
    public Model<NavUserRegistrationView.Attributes> getModel() {
        // On first access, an empty BaseModel is created and passed through setModel, so the
        // controls get wired and callers never receive null.
        if (model == null) {
            setModel(new BaseModel<NavUserRegistrationView.Attributes>(NavUserRegistrationView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavUserRegistrationView.Attributes> model) {
        // A null model only clears the field. Filter models and listeners bound earlier are not
        // removed.
        this.model = model;
        if (this.model != null) {

            // Each block wraps the same screen model in a FilterModel typed to one control's
            // attribute enum. Each addFilter call pairs a control key with a screen key; for
            // example, the header label's TEXT is paired with SCREEN_HEADER.
            FilterModel<NavLabel.Attributes, NavUserRegistrationView.Attributes> headerModel = new FilterModel<NavLabel.Attributes, NavUserRegistrationView.Attributes>(model, NavLabel.Attributes.class);
            headerModel.addFilter(NavLabel.Attributes.TEXT, NavUserRegistrationView.Attributes.SCREEN_HEADER);
            screenHeaderLabel.setModel(headerModel);

            FilterModel<NavInputField.Attributes, NavUserRegistrationView.Attributes> emailModel = new FilterModel<NavInputField.Attributes, NavUserRegistrationView.Attributes>(model, NavInputField.Attributes.class);
            emailModel.addFilter(NavInputField.Attributes.TEXT, NavUserRegistrationView.Attributes.EMAIL_TEXT);
            emailModel.addFilter(NavInputField.Attributes.HINT, NavUserRegistrationView.Attributes.EMAIL_HINT_TEXT);
            emailModel.addFilter(NavInputField.Attributes.INPUT_MODE, NavUserRegistrationView.Attributes.EMAIL_INPUT_MODE);
            emailModel.addFilter(NavInputField.Attributes.TEXT_WATCHER, NavUserRegistrationView.Attributes.EMAIL_TEXT_WATCHER);
            emailModel.addFilter(NavInputField.Attributes.ACTION_LISTENER, NavUserRegistrationView.Attributes.EMAIL_INPUT_ACTION_LISTENER);
            emailField.setModel(emailModel);

            FilterModel<NavInputField.Attributes, NavUserRegistrationView.Attributes> passwordModel = new FilterModel<NavInputField.Attributes, NavUserRegistrationView.Attributes>(model, NavInputField.Attributes.class);
            passwordModel.addFilter(NavInputField.Attributes.TEXT, NavUserRegistrationView.Attributes.PASSWORD_TEXT);
            passwordModel.addFilter(NavInputField.Attributes.HINT, NavUserRegistrationView.Attributes.PASSWORD_HINT_TEXT);
            passwordModel.addFilter(NavInputField.Attributes.INPUT_MODE, NavUserRegistrationView.Attributes.PASSWORD_INPUT_MODE);
            passwordModel.addFilter(NavInputField.Attributes.TEXT_WATCHER, NavUserRegistrationView.Attributes.PASSWORD_TEXT_WATCHER);
            passwordModel.addFilter(NavInputField.Attributes.ACTION_LISTENER, NavUserRegistrationView.Attributes.PASSWORD_INPUT_ACTION_LISTENER);
            passwordField.setModel(passwordModel);

            FilterModel<NavCheckBox$Attributes, NavUserRegistrationView.Attributes> passwordHidingModel = new FilterModel<NavCheckBox$Attributes, NavUserRegistrationView.Attributes>(model, NavCheckBox$Attributes.class);
            passwordHidingModel.addFilter(NavCheckBox$Attributes.CHECKED, NavUserRegistrationView.Attributes.PASSWORD_HIDING_CHECKED);
            passwordHidingModel.addFilter(NavCheckBox$Attributes.STATE_CHANGE_LISTENER, NavUserRegistrationView.Attributes.PASSWORD_HIDING_CHANGE_LISTENER);
            passwordHidingCheckBox.setModel(passwordHidingModel);

            FilterModel<NavCountrySelectionButton.Attributes, NavUserRegistrationView.Attributes> countryButtonModel = new FilterModel<NavCountrySelectionButton.Attributes, NavUserRegistrationView.Attributes>(model, NavCountrySelectionButton.Attributes.class);
            countryButtonModel.addFilter(NavCountrySelectionButton.Attributes.COUNTRY_NAME, NavUserRegistrationView.Attributes.COUNTRY_BUTTON_NAME);
            countryButtonModel.addFilter(NavCountrySelectionButton.Attributes.COUNTRY_FLAG_DRAWABLE, NavUserRegistrationView.Attributes.COUNTRY_BUTTON_FLAG);
            countryButtonModel.addFilter(NavCountrySelectionButton.Attributes.COUNTRY_SELECTOR_CLICKED, NavUserRegistrationView.Attributes.COUNTRY_BUTTON_LISTENER);
            countrySelectionButton.setModel(countryButtonModel);

            // Only CHECKED is paired for the newsletter box. Unlike the password-hiding box, it
            // has no state change listener key.
            FilterModel<NavCheckBox$Attributes, NavUserRegistrationView.Attributes> newsletterCheckBoxModel = new FilterModel<NavCheckBox$Attributes, NavUserRegistrationView.Attributes>(model, NavCheckBox$Attributes.class);
            newsletterCheckBoxModel.addFilter(NavCheckBox$Attributes.CHECKED, NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED);
            newsletterCheckBox.setModel(newsletterCheckBoxModel);

            FilterModel<NavLabel.Attributes, NavUserRegistrationView.Attributes> newsletterLabelModel = new FilterModel<NavLabel.Attributes, NavUserRegistrationView.Attributes>(model, NavLabel.Attributes.class);
            newsletterLabelModel.addFilter(NavLabel.Attributes.TEXT, NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_DESCRIPTION);
            newsletterLabel.setModel(newsletterLabelModel);
            // setOnClickListener replaces any listener set by an earlier setModel call. Clicking
            // the label flips the newsletter box's CHECKED value.
            newsletterLabel.getView().setOnClickListener(new MobileUserRegistrationView$1(this));

            FilterModel<NavButton.Attributes, NavUserRegistrationView.Attributes> createAccountModel = new FilterModel<NavButton.Attributes, NavUserRegistrationView.Attributes>(model,
                NavButton.Attributes.class);
            createAccountModel.addFilter(NavButton.Attributes.TEXT, NavUserRegistrationView.Attributes.CREATE_ACCOUNT_BUTTON_LABEL);
            createAccountModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavUserRegistrationView.Attributes.CREATE_ACCOUNT_BUTTON_LISTENER);
            createAccountButton.setModel(createAccountModel);

            // This callback is added to the scroll control's own model, not to the screen model,
            // and the adapter it adds ignores every scroll event.
            scrollControl.getModel().addModelCallback(NavScrollControl.Attributes.SCROLL_LISTENER, new MobileUserRegistrationView$ScrollListenerAdapter((byte) 0));

            // The enabled state of all controls follows SCREEN_CONTROLS_ENABLED through this
            // listener.
            model.addModelChangedListener(NavUserRegistrationView.Attributes.SCREEN_CONTROLS_ENABLED, new MobileUserRegistrationView$2(this));

        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    /**
     * Focus is requested first because the input method manager shows the keyboard for the focused
     * view. The flags value 0 asks for no extra behaviour.
     */
    private void showSoftInput(View inputView) {
        inputView.requestFocus();
        inputMethodManager.showSoftInput(inputView, 0);
    }

    private void hideSoftInput(View inputView) {
        // Does nothing unless this field has focus, so calling it for both fields only affects the
        // one being edited. The keyboard is hidden through the field's window token before focus
        // is cleared.
        if (inputView.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            inputView.clearFocus();
        }
    }

    @Override
    public void focusInputFieldAndShowSoftInput(NavUserRegistrationView.Field inputField) {
        // EMAIL and PASSWORD select their own field, and any other Field value falls back to the
        // email field. A null argument throws NullPointerException at the switch.
        switch (inputField) {
            case EMAIL:
                showSoftInput(emailField.getView());
                break;
            case PASSWORD:
                showSoftInput(passwordField.getView());
                break;
            default:
                showSoftInput(emailField.getView());
        }
    }
    
    @Override
    public void setPasswordInputFieldType(NavInputField$InputFieldType inputType) {
        // A null type falls back to DEFAULT, and the typeface is reset to DEFAULT after the type
        // changes.
        passwordField.setInputFieldType(inputType == null ? NavInputField$InputFieldType.DEFAULT : inputType);
        passwordField.setNavTypeface(NavTypeface.DEFAULT);
        // The cast assumes the password control's view is an EditText.
        EditText inputView = (EditText)passwordField.getView();
        // With 8 characters entered, the selection is set to 8, which places the cursor after the
        // last character.
        inputView.setSelection(inputView.length()); // Move cursor to end of input field
    }

    @Override
    public void hideSoftInputIfShowing() {
        // Both fields are checked, and only the focused one triggers a hide, so this does nothing
        // when neither field has focus.
        hideSoftInput(emailField.getView());
        hideSoftInput(passwordField.getView());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only events from the email or password field are forwarded, each mapped to its Field
        // value along with the new focus state. Other views, a null view and a missing listener
        // are ignored.
        if (null != focusListener) {
            if (null != v) {
                if (v.equals(emailField.getView())) {
                    focusListener.onInputFocusChange(NavUserRegistrationView.Field.EMAIL, hasFocus);
                }
                if (v.equals(passwordField.getView())) {
                    focusListener.onInputFocusChange(NavUserRegistrationView.Field.PASSWORD, hasFocus);
                }
            }

        }

    }

    @Override
    public void setFocusListener(NavUserRegistrationView.InputFocusListener focusListener) {
        // Replaces any earlier listener. Passing null stops forwarding.
        this.focusListener = focusListener;

    }

}
