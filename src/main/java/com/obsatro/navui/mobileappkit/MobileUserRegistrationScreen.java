/*
 * Drives an account-creation form: it builds the registration view's model, wires validators and
 * listeners to the email, password, newsletter and country controls, and hands valid credentials
 * to an authenticator. Form state moves through a Bundle, saved in onSaveInstanceState and read
 * back in onCreateView, which also takes the screen arguments as saved state when there is none.
 * onCreateTasks picks a country only if none was restored. Submissions disable the controls until
 * onAuthenticationResult, which either continues the flow or opens an error or sign-in dialog.
 * onDialogResult then routes a sign-in choice to the login screen.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.appkit.events.ScreenEvents$LoginFlowFinished;
import com.obsatro.navui.appkit.DismissableDialog$ButtonType;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.CountrySelectionScreen;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.appkit.TomTomServicesScreen;
import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.appkit.UserRegistrationScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResultListener;
import com.obsatro.navui.mobileappkit.authenticator.TomTomAuthenticator;
import com.obsatro.navui.mobileappkit.controllers.InputFieldController;
import com.obsatro.navui.mobileappkit.controllers.UserAccountNotificationController;
import com.obsatro.navui.mobileappkit.util.EmailAddressUtils;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.LocationBase;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.utilkit.validator.Validator;
import com.obsatro.navui.utilkit.validator.ValidatorFactory;
import com.obsatro.navui.viewkit.NavUserRegistrationView;

import java.util.List;

/**
 * Acts as its own dialog-result, authentication-result and input-focus listener, so every callback
 * lands on this instance and shares its fields.
 */
public class MobileUserRegistrationScreen extends MobileAppScreen implements DialogResultListener, UserRegistrationScreen,
        Authenticator$AuthenticationResultListener, NavUserRegistrationView.InputFocusListener {

    /**
     * Bundle and intent key for returnToToken; it is passed on unchanged to the next screen as
     * "returnTo" or to the login screen under this same key.
     */
    private static final String RETURN_TO_SCREEN_FOR_FORWARD_FLOW_TOKEN = "return_to_screen_starting_flow_token";

    /**
     * Checks the password field and keeps its watcher state; it is created in onCreateView, so it
     * is null until then.
     */
    InputFieldController<NavUserRegistrationView.Attributes> passwordController;

    /**
     * Same role for the email field; its validate() result decides which error is shown on submit.
     */
    InputFieldController<NavUserRegistrationView.Attributes> emailController;

    /**
     * Shows inline error messages and the in-progress state that setNewScreenPending switches.
     */
    final UserAccountNotificationController notificationController;

    /**
     * Performs account creation and reports back through onAuthenticationResult; its own state is
     * saved only while a request is running.
     */
    final Authenticator authenticator;

    NavUserRegistrationView registrationView;

    Model<NavUserRegistrationView.Attributes> model;

    /**
     * Assigned only at the end of selectCountry; it is sent with the credentials and written to
     * saved state as its ISO code.
     */
    ISO3166Map.CountryId countryId;

    /**
     * Taken from the container in onCreateView and used for string lookups, the network check and
     * country names.
     */
    Context context;

    private final SystemPubSubManager pubSubManager;

    private final SystemSettings settings;

    /**
     * Final fallback in selectCountry and onCreateTasks when no other country code can be used.
     */
    private final static String defaultIsoCode = ISO3166Map.CountryId.COUNTRY_GBR.getIsoCode();

    /**
     * Keys under which the form's fields and controller states are saved and restored;
     * onCreateView reads back each key that onSaveInstanceState writes.
     */
    private static final String EXTRA_PASSWORD = "Password";

    private static final String EXTRA_EMAIL_ADDRESS = "email-extra";

    private static final String EXTRA_EMAIL_WATCHER_STATE = "Email_Watcher";

    private static final String EXTRA_PASSWORD_WATCHER_STATE = "Password_Watcher";

    private static final String EXTRA_PASSWORD_HIDING_FLAG = "Password_Hiding_Flag";

    private static final String EXTRA_NEWSLETTER_FLAG = "Newsletter_Flag";

    private static final String EXTRA_COUNTRY = "selected-country";

    /**
     * Optional intent started after a successful account creation instead of the services screen.
     */
    private static final String EXTRA_FLOW_FORWARD_INTENT = "flow_forward_intent";

    /**
     * Holds a FlowMode; only read in onCreateView when the key is present, so the default stays
     * otherwise.
     */
    private static final String EXTRA_FLOW_MODE = "flow-mode";

    private static final String EXTRA_MY_DRIVE_MODE = "my_drive_mode";

    /**
     * Intent action for the error dialog, set once in the static block below to the dialog class's
     * simple name.
     */
    private static final String ACTION_ERROR_DIALOG;

    /**
     * Read from the arguments only; when true, a successful creation also turns on the setting
     * passed to settings.putBoolean below.
     */
    private boolean myDriveMode;

    private String returnToToken;

    private Intent flowForwardIntent;

    /**
     * Unless a saved FlowMode says otherwise, the screen runs in the settings flow; STARTUP_FLOW
     * hides the map and ends with a login-finished event.
     */
    FlowMode flowMode = FlowMode.SETTINGS_FLOW;

    /**
     * Posted with a delay in onResume and removed in onPause, so it runs only while the screen is
     * resumed; it moves focus to the first field that still needs input.
     */
    private final Runnable focusRunnable = new Runnable() {

        @Override
        public void run() {
            cancelPendingTasks();
        }
    };

    static {
        ACTION_ERROR_DIALOG = DismissableDialog.class.getSimpleName();
    }

    /**
     * Builds the parts that need no view: notification controller, settings store, pub-sub manager
     * and authenticator. View-dependent fields wait for onCreateView.
     */
    public MobileUserRegistrationScreen(SigAppContext appContext) {
        super(appContext);
        // The cast requires the app context passed in to also be a MobileAppContext.
        notificationController = new UserAccountNotificationController((MobileAppContext) appContext,
                R.string.create_account_notification);
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        pubSubManager = appContext.getSystemPort().getPubSubManager();
        authenticator = new TomTomAuthenticator(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        registrationView = getContext().getViewKit().newView(NavUserRegistrationView.class, context, null);
        model = registrationView.getModel();

        Bundle arguments = getArguments();
        // Drive mode comes only from the arguments, never from the saved state, and stays false if
        // the key is missing.
        if (arguments != null && arguments.containsKey(EXTRA_MY_DRIVE_MODE)) {
            myDriveMode = arguments.getBoolean(EXTRA_MY_DRIVE_MODE, false);
        }

        // With no saved state, the arguments are treated as saved state, so an intent carrying the
        // keys written by onSaveInstanceState restores the same form.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        final String screenHeader = context.getString(R.string.create_account_header);
        final String createAccountButtonLabel = context.getString(R.string.create_account_button);
        final String emailHint = context.getString(R.string.email_hint);
        final String passwordHint = context.getString(R.string.password_hint);
        final String checkboxDescription = context.getString(R.string.newsletter_checkbox_description);

        // The email controller ties the email text and input-mode attributes to an email
        // validator; the password controller does the same with a password validator.
        emailController = new InputFieldController<NavUserRegistrationView.Attributes>(model,
                ValidatorFactory.createEmailValidator(), NavUserRegistrationView.Attributes.EMAIL_TEXT,
                NavUserRegistrationView.Attributes.EMAIL_INPUT_MODE, true);
        passwordController = new InputFieldController<NavUserRegistrationView.Attributes>(model,
                ValidatorFactory.createPasswordValidator(), NavUserRegistrationView.Attributes.PASSWORD_TEXT,
                NavUserRegistrationView.Attributes.PASSWORD_INPUT_MODE, false);

        model.putString(NavUserRegistrationView.Attributes.SCREEN_HEADER, screenHeader);
        model.putString(NavUserRegistrationView.Attributes.EMAIL_HINT_TEXT, emailHint);
        model.putString(NavUserRegistrationView.Attributes.PASSWORD_HINT_TEXT, passwordHint);
        model.putString(NavUserRegistrationView.Attributes.CREATE_ACCOUNT_BUTTON_LABEL, createAccountButtonLabel);
        model.putString(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_DESCRIPTION, checkboxDescription);
        // The newsletter box starts checked; restored state below may overwrite it.
        model.putBoolean(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED, true);

        model.addModelCallback(NavUserRegistrationView.Attributes.EMAIL_TEXT_WATCHER, emailController);
        // Pressing the keyboard action in the email field moves focus to the password field and
        // opens the soft keyboard.
        model.addModelCallback(NavUserRegistrationView.Attributes.EMAIL_INPUT_ACTION_LISTENER,
                new NavInputFieldActionListener() {

                    @Override
                    public void onInputFieldAction(final CharSequence text) {
                        registrationView.focusInputFieldAndShowSoftInput(NavUserRegistrationView.Field.PASSWORD);
                    }
                });
        model.addModelCallback(NavUserRegistrationView.Attributes.PASSWORD_TEXT_WATCHER, passwordController);
        // The keyboard action in the password field submits the form, applying the same checks as
        // the create-account button.
        model.addModelCallback(NavUserRegistrationView.Attributes.PASSWORD_INPUT_ACTION_LISTENER,
                new NavInputFieldActionListener() {

                    @Override
                    public void onInputFieldAction(final CharSequence text) {
                        /* Validate the input and create the account. */
                        List<Validator.ValidationIssue> emailIssues = emailController.validate();
                        List<Validator.ValidationIssue> passwordIssues = passwordController.validate();

                        boolean continueToLogin = true;

                        // Email problems come first: with INVALID_CHARACTERS or INVALID_LENGTH the
                        // email error is shown and the password is not reported; any other
                        // non-empty email issue list throws.
                        if (emailIssues.contains(Validator.ValidationIssue.INVALID_CHARACTERS) ||
                                emailIssues.contains(Validator.ValidationIssue.INVALID_LENGTH)) {
                            notificationController.displayErrorNotification(R.string.invalid_email_error);
                            continueToLogin = false;
                        } else if (emailIssues.isEmpty()) {
                            // Password checks run in order, so a password with both bad characters
                            // and a bad length reports only the characters error.
                            if (passwordIssues.contains(Validator.ValidationIssue.INVALID_CHARACTERS)) {
                                continueToLogin = false;
                                notificationController.displayErrorNotification(R.string.password_invalid_characters_error);
                            } else if (passwordIssues.contains(Validator.ValidationIssue.INVALID_LENGTH)) {
                                continueToLogin = false;
                                notificationController.displayErrorNotification(R.string.password_invalid_length_error);
                            } else if (passwordIssues.isEmpty()) {
                                /* All fields are validated, check connectivity before creating the account. */
                                ConnectivityManager connectivityManager = ((ConnectivityManager)context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE));
                                NetworkInfo activeNetwork = connectivityManager
                                        .getActiveNetworkInfo();
                                // No active network, or one that is not connected, counts as
                                // offline and opens the no-connection dialog instead of
                                // submitting.
                                boolean connected = activeNetwork != null && activeNetwork.isConnected();
                                /* No data connection. */
                                if (!connected) {
                                    continueToLogin = false;
                                    showErrorDialog(R.string.no_connection_title, R.string.no_connection_message);
                                }
                            } else {
                                // Only the two known issue types are handled; any other issue ends
                                // in an IllegalStateException.
                                throw new IllegalStateException("Unsupported issue");
                            }
                        } else {
                            throw new IllegalStateException("Unsupported issue");
                        }

                        // On success the keyboard is hidden, the credentials, country and
                        // newsletter choice go to the authenticator, and the controls are disabled
                        // until the result arrives; on failure focus moves to the field that needs
                        // fixing.
                        if (continueToLogin) {
                            registrationView.hideSoftInputIfShowing();
                            authenticator.createAccount(new UserCredentials(model.getCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT)
                                    .toString(), model.getCharSequence(NavUserRegistrationView.Attributes.PASSWORD_TEXT)
                                    .toString()), countryId, model
                                    .getBoolean(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED), MobileUserRegistrationScreen.this);
                            setNewScreenPending(true);
                        } else {
                            cancelPendingTasks();
                        }
                    }
                });

        model.addModelCallback(NavUserRegistrationView.Attributes.PASSWORD_HIDING_CHANGE_LISTENER,
                new NavOnToggleChangeListener() {

                    @Override
                    public void onToggleChange(View view, boolean hidePassword) {
                        // A checked toggle hides the password, an unchecked one shows it in plain
                        // text.
                        registrationView.setPasswordInputFieldType(hidePassword ? NavInputField$InputFieldType.PASSWORD : NavInputField$InputFieldType.VISIBLE_PASSWORD);
                    }
                });
        // The create-account button runs the same validation, connectivity check and submission as
        // the password field's keyboard action.
        model.addModelCallback(NavUserRegistrationView.Attributes.CREATE_ACCOUNT_BUTTON_LISTENER,
                new NavOnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        /* Validate the input and create the account. */
                        List<Validator.ValidationIssue> emailIssues = emailController.validate();
                        List<Validator.ValidationIssue> passwordIssues = passwordController.validate();

                        boolean continueToLogin = true;

                        if (emailIssues.contains(Validator.ValidationIssue.INVALID_CHARACTERS) ||
                                emailIssues.contains(Validator.ValidationIssue.INVALID_LENGTH)) {
                            notificationController.displayErrorNotification(R.string.invalid_email_error);
                            continueToLogin = false;
                        } else if (emailIssues.isEmpty()) {
                            if (passwordIssues.contains(Validator.ValidationIssue.INVALID_CHARACTERS)) {
                                continueToLogin = false;
                                notificationController.displayErrorNotification(R.string.password_invalid_characters_error);
                            } else if (passwordIssues.contains(Validator.ValidationIssue.INVALID_LENGTH)) {
                                continueToLogin = false;
                                notificationController.displayErrorNotification(R.string.password_invalid_length_error);
                            } else if (passwordIssues.isEmpty()) {
                                /* All fields are validated, check connectivity before creating the account. */
                                ConnectivityManager connectivityManager = ((ConnectivityManager)context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE));
                                NetworkInfo activeNetwork = connectivityManager
                                        .getActiveNetworkInfo();
                                boolean connected = activeNetwork != null && activeNetwork.isConnected();
                                /* No data connection. */
                                if (!connected) {
                                    continueToLogin = false;
                                    showErrorDialog(R.string.no_connection_title, R.string.no_connection_message);
                                }
                            } else {
                                throw new IllegalStateException("Unsupported issue");
                            }
                        } else {
                            throw new IllegalStateException("Unsupported issue");
                        }

                        if (continueToLogin) {
                            registrationView.hideSoftInputIfShowing();
                            authenticator.createAccount(new UserCredentials(model.getCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT)
                                .toString(), model.getCharSequence(NavUserRegistrationView.Attributes.PASSWORD_TEXT)
                                .toString()), countryId, model
                                .getBoolean(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED), MobileUserRegistrationScreen.this);
                            setNewScreenPending(true);
                        } else {
                            cancelPendingTasks();
                        }
                    }
                });

        // Restores the form; selectCountry runs first because it sets countryId, which the country
        // button's listener and onSaveInstanceState read.
        if (savedInstanceState != null) {
            selectCountry(savedInstanceState.getString(EXTRA_COUNTRY));
            String savedEmailAddress = savedInstanceState.getString(EXTRA_EMAIL_ADDRESS);
            // An empty or missing saved email is replaced by the default email address, so the
            // field is never left blank after a restore that has no email.
            if (!TextUtils.isEmpty(savedEmailAddress)) {
                model.putCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT, savedEmailAddress);
            } else {
                model.putCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT, EmailAddressUtils.getDefaultEmailAddress(getContext()));
            }
            model.putCharSequence(NavUserRegistrationView.Attributes.PASSWORD_TEXT, savedInstanceState.getString(EXTRA_PASSWORD));
            // Each controller receives the nested bundle its own onSaveInstanceState wrote.
            emailController.initializeStateFromBundle(savedInstanceState.getBundle(EXTRA_EMAIL_WATCHER_STATE));
            passwordController.initializeStateFromBundle(savedInstanceState.getBundle(EXTRA_PASSWORD_WATCHER_STATE));
            // Both flags default to true when absent, matching the initial checked newsletter
            // state.
            model.putBoolean(NavUserRegistrationView.Attributes.PASSWORD_HIDING_CHECKED,
                    savedInstanceState.getBoolean(EXTRA_PASSWORD_HIDING_FLAG, true));
            model.putBoolean(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED,
                    savedInstanceState.getBoolean(EXTRA_NEWSLETTER_FLAG, true));
            returnToToken = savedInstanceState.getString(RETURN_TO_SCREEN_FOR_FORWARD_FLOW_TOKEN);
            flowForwardIntent = savedInstanceState.getParcelable(EXTRA_FLOW_FORWARD_INTENT);
            // flowMode changes only when the key exists, so an intent without it keeps
            // SETTINGS_FLOW.
            if (savedInstanceState.containsKey(EXTRA_FLOW_MODE)) {
                flowMode = (FlowMode)savedInstanceState.getSerializable(EXTRA_FLOW_MODE);
            }
            // Lets the authenticator pick up a request that was running when the state was saved,
            // with this screen as its listener.
            authenticator.onRestoreInstanceState(savedInstanceState, this);
        } else {
            // Without any state or arguments only the email is filled in; the country is left for
            // onCreateTasks.
            model.putCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT, EmailAddressUtils.getDefaultEmailAddress(getContext()));
        }

        // Focus changes of the input fields are sent to onInputFocusChange from here on.
        registrationView.setFocusListener(this);
        return registrationView.getView();
    }

    /**
     * Resolves an ISO code to a country, puts its name and flag into the model and registers the
     * country button's listener.
     */
    private void selectCountry(String countryIsoCode) {
        ISO3166Map.CountryId tempCountryId;
        String tempIsoCode = countryIsoCode;
        /* Fall back to the default country if the given code is not known */
        while ((tempCountryId = ISO3166Map.getCountryId(tempIsoCode)) == null) {
            tempIsoCode = defaultIsoCode;
        }
        String country = ISO3166Util.getCountryName(context, tempCountryId);
        int resId = ISO3166Util.getCountryFlag(context, tempCountryId);

        Drawable flag = null;
        // A flag resource id of 0 leaves the flag null, so the button shows the name only.
        if (resId != 0) {
            flag = context.getResources().getDrawable(resId);
        }

        if (Log.debugEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("Putting into model: ").append(tempIsoCode).append(" ").append(country)
                    .append(" ").append(resId);
        }
        model.putString(NavUserRegistrationView.Attributes.COUNTRY_BUTTON_NAME, country);
        model.putObject(NavUserRegistrationView.Attributes.COUNTRY_BUTTON_FLAG, flag);
        // The listener saves the whole form into a bundle and sends it with the current country
        // code to the country selection screen, so the state can return under the same keys
        // onCreateView reads.
        model.addModelCallback(NavUserRegistrationView.Attributes.COUNTRY_BUTTON_LISTENER,
                new NavOnClickListener() {

                    @Override
                    public void onClick(View widget) {
                        Bundle stateBundle = new Bundle();
                        onSaveInstanceState(stateBundle);
                        Intent intent = new Intent(
                                CountrySelectionScreen.class.getSimpleName());
                        intent.putExtras(stateBundle);
                        // Reads countryId at click time, which the assignment at the end of this
                        // method has already set.
                        intent.putExtra(EXTRA_COUNTRY, countryId.getIsoCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The flow mode is passed on only in the startup flow; other flows leave
                        // the key absent.
                        if (flowMode == FlowMode.STARTUP_FLOW) {
                            intent.putExtra(EXTRA_FLOW_MODE, flowMode);
                        }
                        startIntent(intent);
                    }
                });
        // Set last so that a later click on the country button sends this country.
        this.countryId = tempCountryId;
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // initialise country from the current position, the last used country or the default one
        if (TextUtils.isEmpty(model.getString(NavUserRegistrationView.Attributes.COUNTRY_BUTTON_NAME))) {
            String newCountryCode = null;
            CurrentPositionTask currentPositionTask = taskContext.newTask(CurrentPositionTask.class);
            Position currentPosition = currentPositionTask.getCurrentPosition();
            if (Log.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("getPositionCountryIso() - position: ").append(currentPosition);
            }
            // The position counts only if it exists, has an accuracy and type other than
            // NO_POSITION, and names a known country.
            boolean isValid = (currentPosition != null)
                    && currentPosition.getAccuracy() != LocationBase.Accuracy.NO_POSITION
                    && currentPosition.getPositionType() != LocationBase.PositionType.NO_POSITION
                    && currentPosition.getCountry() != null
                    && currentPosition.getCountry() != ISO3166Map.CountryId.COUNTRY_UNKNOWN;
            if (isValid) {
                newCountryCode = currentPosition.getCountry().getIsoCode();
            }
            // The task is released before any selectCountry call, since only the country code is
            // still needed.
            currentPositionTask.release();
            if (!TextUtils.isEmpty(newCountryCode)) {
                selectCountry(newCountryCode);
            } else {
                // get last country set by user
                String lastCountryCode = settings.getString(
                        "com.obsatro.navui.setting.last.country.code", null);
                if (!TextUtils.isEmpty(lastCountryCode)) {
                    selectCountry(lastCountryCode);
                // just select the default one (Great Britain)
                } else {
                    selectCountry(defaultIsoCode);
                }
            }
        }
    }

    @Override
    public void onReleaseTasks() {
    }

    /**
     * Saves the form only after onCreateView has made a model; empty email or password text is
     * left out, so a restore falls back to the default email address.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (this.model != null) {
            final CharSequence emailAddress = model.getCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT);
            if (!TextUtils.isEmpty(emailAddress)) {
                outState.putString(EXTRA_EMAIL_ADDRESS, emailAddress.toString());
            }
            final CharSequence password = model.getCharSequence(NavUserRegistrationView.Attributes.PASSWORD_TEXT);
            if (!TextUtils.isEmpty(password)) {
                outState.putString(EXTRA_PASSWORD, password.toString());
            }

            Bundle emailState = new Bundle();
            emailController.onSaveInstanceState(emailState);
            outState.putBundle(EXTRA_EMAIL_WATCHER_STATE, emailState);

            Bundle passwordState = new Bundle();
            passwordController.onSaveInstanceState(passwordState);
            outState.putBundle(EXTRA_PASSWORD_WATCHER_STATE, passwordState);

            // Boolean.TRUE.equals turns a missing model value into false rather than failing on
            // unboxing.
            outState.putBoolean(
                    EXTRA_PASSWORD_HIDING_FLAG,
                    Boolean.TRUE.equals(model
                            .getBoolean(NavUserRegistrationView.Attributes.PASSWORD_HIDING_CHECKED)));

            outState.putBoolean(
                    EXTRA_NEWSLETTER_FLAG,
                    Boolean.TRUE.equals(model
                            .getBoolean(NavUserRegistrationView.Attributes.CHECKBOX_NEWSLETTER_CHECKED)));

            // countryId has to be set by now, which selectCountry does in onCreateView or
            // onCreateTasks.
            outState.putString(EXTRA_COUNTRY, countryId.getIsoCode());
            outState.putString(RETURN_TO_SCREEN_FOR_FORWARD_FLOW_TOKEN, returnToToken);
            if (flowForwardIntent != null) {
                outState.putParcelable(EXTRA_FLOW_FORWARD_INTENT, flowForwardIntent);
            }

            // Authenticator state is written only while a request is running.
            if (authenticator.isAuthenticating()) {
                authenticator.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (authenticator.isAuthenticating()) {
            setNewScreenPending(true);
        } else {
            registrationView.getView().postDelayed(focusRunnable,
                    context.getResources().getInteger(R.integer.input_focus_delay));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        registrationView.getView().removeCallbacks(focusRunnable);
        setNewScreenPending(false);
    }

    /**
     * Opens a dismissable dialog with one neutral button, the given title and message string ids,
     * and the theme's dialog style.
     */
    final void showErrorDialog(int title, int message) {
        AttributeResolver resolver = ThemeAttributeResolver.create(getContext()
                .getSystemPort().getApplicationContext());
        Intent intent = new Intent(ACTION_ERROR_DIALOG);
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("BUTTON_TYPE",
                DismissableDialog$ButtonType.NEUTRAL.toString());
        intent.putExtra("BUTTON_LABEL_ID", R.string.error_dialog_button);
        intent.putExtra("TITLE_LABEL_ID", title);
        intent.putExtra("MESSAGE_LABEL_ID", message);
        intent.putExtra("DIALOG_STYLE_ID",
                resolver.resolve(R.attr.dialog_style));
        getContext().getSystemPort().startScreen(intent);
    }

    /**
     * Focus goes to the email field while the email is invalid or empty; otherwise to the password
     * field if it is invalid or empty; with both fields valid the keyboard is hidden.
     */
    final void cancelPendingTasks() {
        if (emailController.isValid() && !emailController.isEmpty()) {
            if (!passwordController.isValid() || passwordController.isEmpty()) {
                registrationView.focusInputFieldAndShowSoftInput(NavUserRegistrationView.Field.PASSWORD);
            } else {
                registrationView.hideSoftInputIfShowing();
            }
        } else {
            registrationView.focusInputFieldAndShowSoftInput(NavUserRegistrationView.Field.EMAIL);
        }
    }

    @Override
    public void onInputFocusChange(NavUserRegistrationView.Field field, boolean hasFocus) {
        if (Log.debugEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("onInputFocusChange: ").append(field).append(" ").append(hasFocus);
        }
        switch (field) {
        case EMAIL:
            emailController.onFocusChanged(hasFocus);
            break;
        case PASSWORD:
            passwordController.onFocusChanged(hasFocus);
            break;
        default:
            if (Log.errorEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("Unhandled Field focus change: ").append(field).append(" to ").append(hasFocus);
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        registrationView.hideSoftInputIfShowing();
        authenticator.release();
    }

    @Override
    public String getName() {
        return UserRegistrationScreen.class.getSimpleName();
    }

    @Override
    public void onChromeState(SystemContext.ChromeState state) {
        super.onChromeState(state);
        if (flowMode == FlowMode.STARTUP_FLOW) {
            state.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        }
    }

    @Override
    public void onAuthenticationResult(Authenticator$AuthenticationResult result) {
        switch (result) {
        case CONNECTED:
            // Posts the login-finished event and returns early, skipping
            // setNewScreenPending(false), so the controls stay disabled.
            if (flowMode == FlowMode.STARTUP_FLOW) {
                EventBus.getInstance().post(new ScreenEvents$LoginFlowFinished());
                return;
            } else {
                // In the other flows a success enables the setting named here when in drive mode,
                // sends an analytics event if that kit is present, clears the two
                // subscription-ending flags and moves on.
                if (myDriveMode) {
                    settings.putBoolean("com.obsatro.mobile.setting.MY_DRIVE_SERVICE_ENABLED", true);
                }
                AnalyticsContext analyticsContext = (AnalyticsContext)getContext().getKit(
                        AnalyticsContext.className);
                if (analyticsContext != null) {
                    analyticsContext.sendEvent("TomTom Account",
                            "User created new account", null, null);
                }
                /* Re-enable the subscription ending dialog and home bar */
                if (settings.getBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_DIALOG_DISABLED", false)) {
                    settings.putBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_DIALOG_DISABLED", false);
                }

                if (pubSubManager.getBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED", false)) {
                    pubSubManager.putBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED", false);
                }

                // Continues to the forward intent if one was given, otherwise to the services
                // screen, passing the return token as "returnTo".
                Intent continueFlow = flowForwardIntent != null ? flowForwardIntent
                        : new Intent(TomTomServicesScreen.class.getSimpleName());
                getContext().getSystemPort().startScreen(continueFlow.putExtra("returnTo",
                        returnToToken)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
            break;
        case INVALID_CREDENTIALS:
            showErrorDialog(R.string.invalid_credentials_title, R.string.invalid_credentials_message);
            break;
        case NO_DATA_CONNECTION:
            showErrorDialog(R.string.no_connection_title, R.string.no_connection_message);
            break;
        case OTHER_ERROR:
            showErrorDialog(R.string.account_error_title, R.string.account_error_message);
            break;
        case USERNAME_ALREADY_EXISTS: {
            // Opens a cancelable result dialog whose neutral button returns 2 and whose negative
            // button returns -1; onDialogResult handles only 2, opening the login screen.
            AttributeResolver resolver = ThemeAttributeResolver.create(context);
            Intent intent = new Intent(ResultDialog.class.getSimpleName()).setFlags(
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP).addCategory(
                    "com.obsatro.navui.appkit.category.DialogScreen").putExtra("CRITICAL", false)
                    .putExtra("CANCELABLE", true).putExtra("TITLE_LABEL_ID",
                            R.string.account_exists_title).putExtra("DIALOG_STYLE_ID",
                            resolver.resolve(R.attr.dialog_style)).putExtra(
                            "MESSAGE_LABEL_ID", R.string.account_exists_message).putExtra(
                            "NEUTRAL_BUTTON_LABEL_ID", R.string.account_exists_sign_in_button).putExtra(
                            "NEUTRAL_BUTTON_RESULT",
                            2).putExtra(
                            "NEGATIVE_BUTTON_LABEL_ID", R.string.account_exists_cancel_button).putExtra(
                            "NEGATIVE_BUTTON_RESULT", -1);
            getContext().getSystemPort().startScreen(intent);
            break;
        }
        // A canceled request shows nothing; the controls are just re-enabled.
        case CANCELED:
            break;
        case TOO_MANY_DEVICES:
            showErrorDialog(R.string.too_many_devices_title, R.string.too_many_devices_message);
            break;
        default:
            // Any result not listed above ends in an IllegalStateException.
            throw new IllegalStateException("Account creation finished with unknown result: " + result);
        }
        setNewScreenPending(false);
    }

    @Override
    public void onDialogResult(int resultCode, Bundle data) {
        if (Log.entryEnabled) {
            final StringBuilder builder = new StringBuilder();
            builder.append("onDialogResult - resultCode:").append(resultCode).append(" data:").append(data);
        }
        switch (resultCode) {
        case 2:
            // Carries the typed email, return token, optional forward intent, flow mode and drive
            // mode to the login screen under the keys this screen itself reads.
            String emailExtra = model.getCharSequence(NavUserRegistrationView.Attributes.EMAIL_TEXT).toString();
            Intent intent = new Intent(UserLoginScreen.class.getSimpleName()).putExtra(
                    RETURN_TO_SCREEN_FOR_FORWARD_FLOW_TOKEN, returnToToken);
            if (flowForwardIntent != null) {
                intent.putExtra(EXTRA_FLOW_FORWARD_INTENT, flowForwardIntent);
            }
            intent.putExtra(EXTRA_FLOW_MODE, flowMode);
            intent.putExtra(EXTRA_EMAIL_ADDRESS, emailExtra);
            intent.putExtra(EXTRA_MY_DRIVE_MODE, myDriveMode);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().getSystemPort().startScreen(intent);
            break;

        default:
            break;
        }
    }

    /**
     * Switches the notification's in-progress state and disables the model's screen controls while
     * a request is pending, enabling them again when it is not.
     */
    final void setNewScreenPending(boolean pending) {
        notificationController.setInProgress(pending);
        model.putBoolean(NavUserRegistrationView.Attributes.SCREEN_CONTROLS_ENABLED, !pending);
    }
}
