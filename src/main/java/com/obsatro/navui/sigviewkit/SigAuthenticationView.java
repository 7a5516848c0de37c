/*
 * Builds a login and logout screen from an inflated relative layout: it binds its four labels, two
 * buttons and two input fields to keys of one shared authentication model, and forwards button
 * clicks and text edits to every authentication listener registered on that model. The constructor
 * only inflates and looks up the controls; setModel does the binding and registers the four
 * listener objects, so no event is forwarded before a model is set. Each listener reads the outer
 * model field when it runs, so it sees the model from the latest setModel call, and it skips
 * forwarding while that model is null. After each button click the soft keyboard is hidden if
 * either input field has focus.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAuthenticationView$Attributes;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavAuthenticationView;
import com.obsatro.navui.viewkit.NavOnAuthenticationListener;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of {@link NavAuthenticationView}
 */
public class SigAuthenticationView extends SigView<NavAuthenticationView$Attributes> implements NavAuthenticationView {

    /**
     * The eight controls are resolved once in the constructor and never reassigned; setModel
     * dereferences every one of them, so each looked-up id must exist in the inflated layout with
     * the cast type.
     */
    private final NavLabel loginMessageLabel;
    private final NavLabel usernameLabel;
    private final NavLabel passwordLabel;
    private final NavInputField usernameField;
    private final NavInputField passwordField;
    private final NavButton loginButton;
    private final NavButton logoutButton;
    private final NavLabel statusLabel;

    /**
     * The layout is inflated before the lookups, because findInterface searches the views that
     * createView produced.
     */
    public SigAuthenticationView(final ViewContext context, final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavAuthenticationView$Attributes.class);
        createView(RelativeLayout.class, attrs, defStyle, 0, R.layout.m);
        this.loginMessageLabel = (NavLabel) findInterface(R.id.jn);
        this.usernameLabel = (NavLabel) findInterface(R.id.mr);
        this.passwordLabel = (NavLabel) findInterface(R.id.mq);
        this.usernameField = (NavInputField) findInterface(R.id.fF);
        this.passwordField = (NavInputField) findInterface(R.id.fE);
        this.loginButton = (NavButton) findInterface(R.id.gS);
        this.logoutButton = (NavButton) findInterface(R.id.aH);
        this.statusLabel = (NavLabel) findInterface(R.id.md);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(final Model<NavAuthenticationView$Attributes> model) {
        // The model is stored before any wiring, because the listeners read this.model when they
        // fire; with a null model the child controls keep whatever models they already had.
        this.model = model;
        if (this.model != null) {
            // Each child gets a filtered model that maps one of its own keys onto a key of this
            // view's model; for example, the label's TEXT is served from LOGIN_MSG.
            this.loginMessageLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAuthenticationView$Attributes.LOGIN_MSG)));
            this.usernameLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAuthenticationView$Attributes.USERNAME)));
            this.passwordLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAuthenticationView$Attributes.PASSWORD)));
            this.statusLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavAuthenticationView$Attributes.STATUS)));

            this.loginButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavAuthenticationView$Attributes.LOGIN)));
            // The click callback goes on the button's own filtered model, which getModel() returns
            // only after the setModel call just above.
            this.loginButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this.loginClickListener);

            this.logoutButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavAuthenticationView$Attributes.LOGOUT)));
            this.logoutButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this.logoutClickListener);

            // The username field exposes five keys of the parent model: text, hint, text watcher,
            // action listener and cursor position.
            this.usernameField.setModel(Model.filter(this.model, Model.map(NavInputField.Attributes.TEXT, NavAuthenticationView$Attributes.USERNAME_TEXT), Model.map(
                    NavInputField.Attributes.HINT, NavAuthenticationView$Attributes.USERNAME_HINT), Model.map(NavInputField.Attributes.TEXT_WATCHER,
                    NavAuthenticationView$Attributes.USERNAME_TEXT_WATCHER), Model.map(NavInputField.Attributes.ACTION_LISTENER, NavAuthenticationView$Attributes.USERNAME_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavAuthenticationView$Attributes.USERNAME_CURSOR_POSITION)));
            // The view's own watcher is added to the parent model under USERNAME_TEXT_WATCHER,
            // which is the key that the field's TEXT_WATCHER maps to.
            this.model.addModelCallback(NavAuthenticationView$Attributes.USERNAME_TEXT_WATCHER, this.usernameTextWatcher);

            this.passwordField.setModel(Model.filter(this.model, Model.map(NavInputField.Attributes.TEXT, NavAuthenticationView$Attributes.PASSWORD_TEXT), Model.map(
                    NavInputField.Attributes.HINT, NavAuthenticationView$Attributes.PASSWORD_HINT), Model.map(NavInputField.Attributes.TEXT_WATCHER,
                    NavAuthenticationView$Attributes.PASSWORD_TEXT_WATCHER), Model.map(NavInputField.Attributes.ACTION_LISTENER, NavAuthenticationView$Attributes.PASSWORD_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavAuthenticationView$Attributes.PASSWORD_CURSOR_POSITION)));
            this.model.addModelCallback(NavAuthenticationView$Attributes.PASSWORD_TEXT_WATCHER, this.passwordTextWatcher);
        }
    }

    /**
     * Calls onLoginButtonClick on each listener registered under AUTH_SCREEN_ACTION_LISTENER;
     * emptyIfNull turns a missing callback collection into zero iterations.
     */
    private final NavOnClickListener loginClickListener = new NavOnClickListener() {
        @Override
        @SuppressWarnings("synthetic-access")
        public void onClick(final View view) {
            if (SigAuthenticationView.this.model != null) {
                for (final NavOnAuthenticationListener listener : ComparisonUtil.emptyIfNull(
                        SigAuthenticationView.this.model.<NavOnAuthenticationListener>getModelCallbacks(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER))) {
                    listener.onLoginButtonClick();
                }
            }
            // Runs even when no model is set, so a click always tries to dismiss the keyboard.
            hideSoftInputIfShowing();
        }
    };

    /**
     * Mirrors the login listener, but calls onLogoutButtonClick on the same set of registered
     * listeners.
     */
    private final NavOnClickListener logoutClickListener = new NavOnClickListener() {
        @Override
        @SuppressWarnings("synthetic-access")
        public void onClick(final View view) {
            if (SigAuthenticationView.this.model != null) {
                for (final NavOnAuthenticationListener listener : ComparisonUtil.emptyIfNull(
                        SigAuthenticationView.this.model.<NavOnAuthenticationListener>getModelCallbacks(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER))) {
                    listener.onLogoutButtonClick();
                }
            }
            hideSoftInputIfShowing();
        }
    };

    /**
     * Only afterTextChanged acts. It reads the username from the model's USERNAME_TEXT rather than
     * from the Editable argument, and sends nothing when that value is null; an empty string is
     * still forwarded.
     */
    private final NavTextWatcher usernameTextWatcher = new NavTextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // nothing
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // nothing
        }

        @Override
        @SuppressWarnings("synthetic-access")
        public void afterTextChanged(final Editable s) {
            if (SigAuthenticationView.this.model == null) {
                return;
            }
            final CharSequence username = SigAuthenticationView.this.model.getCharSequence(NavAuthenticationView$Attributes.USERNAME_TEXT);
            if (username != null) {
                for (final NavOnAuthenticationListener listener : ComparisonUtil.emptyIfNull(
                        SigAuthenticationView.this.model.<NavOnAuthenticationListener>getModelCallbacks(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER))) {
                    listener.onUsernameTextChanged(username.toString());
                }
            }
        }
    };

    /**
     * Same pattern as the username watcher, but it reads PASSWORD_TEXT and calls
     * onPasswordTextChanged.
     */
    private final NavTextWatcher passwordTextWatcher = new NavTextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // nothing
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // nothing
        }

        @Override
        @SuppressWarnings("synthetic-access")
        public void afterTextChanged(final Editable s) {
            if (SigAuthenticationView.this.model == null) {
                return;
            }
            final CharSequence password = SigAuthenticationView.this.model.getCharSequence(NavAuthenticationView$Attributes.PASSWORD_TEXT);
            if (password != null) {
                for (final NavOnAuthenticationListener listener : ComparisonUtil.emptyIfNull(
                        SigAuthenticationView.this.model.<NavOnAuthenticationListener>getModelCallbacks(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER))) {
                    listener.onPasswordTextChanged(password.toString());
                }
            }
        }
    };

    /**
     * Hides the soft input field if the specified inputfield has focus
     * @param inputField The inputfield which may have focus.
     */
    private void hideSoftInput(final NavInputField inputField) {
        // The hide request is sent only when this field's view has focus, using that view's window
        // token; a field without focus causes no call.
        if (inputField.getView().hasFocus()) {
            // rootView is inherited from the base view; its context supplies the input method
            // service.
            final InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft input field if it is being shown
     */
    @Override
    public void hideSoftInputIfShowing() {
        // Both fields are checked because either one may hold focus; at most one normally does, so
        // at most one hide request is made.
        hideSoftInput(usernameField);
        hideSoftInput(passwordField);
    }
}
