/*
 * Sign-in screen that builds its login view's model, checks the typed email and password, and
 * hands valid credentials to an authenticator whose result it turns into a dialog or a move to the
 * next screen. onCreateView creates the view, wires the model callbacks (text watchers, button and
 * keyboard-action listeners) and restores field text, controller state, flow mode and navigation
 * targets from arguments or saved state. A sign-in attempt disables the screen controls through
 * setNewScreenPending(true), and onAuthenticationResult enables them again when the result
 * arrives, except after a successful startup-flow login, which ends by posting a flow-finished
 * event. onResume and onPause keep the pending state in step with the authenticator and schedule
 * or cancel a delayed refocus of the first unfinished field.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.DismissableDialog$ButtonType;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.PasswordRecoveryScreen;
import com.obsatro.navui.appkit.TomTomServicesScreen;
import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$LoginFlowFinished;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResultListener;
import com.obsatro.navui.mobileappkit.authenticator.TomTomAuthenticator;
import com.obsatro.navui.mobileappkit.controllers.InputFieldController;
import com.obsatro.navui.mobileappkit.controllers.UserAccountNotificationController;
import com.obsatro.navui.mobileappkit.util.EmailAddressUtils;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.utilkit.validator.Validator.ValidationIssue;
import com.obsatro.navui.utilkit.validator.ValidatorFactory;
import com.obsatro.navui.viewkit.NavUserLoginView;
import com.obsatro.navui.viewkit.NavUserLoginView.Attributes;
import com.obsatro.navui.viewkit.NavUserLoginView.Field;
import com.obsatro.navui.viewkit.NavUserLoginView.InputFocusListener;

import java.util.List;

/**
 * Acts as its own authentication result listener and input focus listener, so the authenticator
 * and the login view call back into the methods below.
 */
public class MobileUserLoginScreen extends MobileAppScreen implements UserLoginScreen, Authenticator$AuthenticationResultListener, InputFocusListener {
    /**
     * Navigation token put into the returnTo extra of the screen started after a successful
     * non-startup login; taken from saved state, then arguments, then getBackToken(), and saved
     * again in onSaveInstanceState.
     */
    private String backToken4;

	/**
	 * Builds the collaborators that need no view: the notification controller (the cast needs a
	 * MobileAppContext, otherwise a ClassCastException), the named settings store and pub-sub
	 * manager written after a successful login, and the authenticator, which onCreateView may
	 * restore and onDestroyView releases.
	 */
	public MobileUserLoginScreen(SigAppContext userContext) {
		super(userContext);
		notificationController = new UserAccountNotificationController((MobileAppContext)userContext, R.string.gQ);
		settings = userContext.getSystemPort().getSettings("com.obsatro.navui.settings");
		pubSubManager = userContext.getSystemPort().getPubSubManager();
        this.authenticator = new TomTomAuthenticator(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container must be non-null; its context serves every string and resource lookup
		// below and the connectivity check in the listeners.
		this.context = container.getContext();
		this.loginView = getContext().getViewKit().newView(NavUserLoginView.class, this.context, null);
        loginView.hideSoftInputIfShowing();

		// Field text, labels and listeners all go through this model rather than the view's
		// widgets, and the listeners read the credentials back from it.
		this.model = loginView.getModel();

        final Bundle args = getArguments();

        final String screenHeader = context.getString(R.string.dY);
        final String signInButtonLabel = context.getString(R.string.dZ);
        final String emailHintText = context.getString(R.string.bd);
        final String passwordHintText = context.getString(R.string.eR);
        final String forgotPasswordLabel = context.getString(R.string.ea);
        SpannableString forgotPasswordClickableLabel = null;
        // When the label exists it is wrapped so the whole text, from 0 to its length, is drawn in
        // the theme's link colour; otherwise the model gets a null label.
        if (forgotPasswordLabel != null) {
            int linkColor = context.getResources().getColor(Theme.getResourceId(context, R.attr.ay));
            forgotPasswordClickableLabel = new SpannableString(forgotPasswordLabel);
            forgotPasswordClickableLabel.setSpan(new ForegroundColorSpan(linkColor), 0, forgotPasswordClickableLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Each controller validates one field's text attribute in the model and tracks its input
        // mode; it is also registered below as that field's text watcher and receives focus
        // changes from onInputFocusChange.
        emailController = new InputFieldController<Attributes>(model, ValidatorFactory.createEmailValidator(), Attributes.EMAIL_TEXT, Attributes.EMAIL_INPUT_MODE, true);
        passwordController = new InputFieldController<Attributes>(model, ValidatorFactory.createPasswordValidator(), Attributes.PASSWORD_TEXT, Attributes.PASSWORD_INPUT_MODE, false);

        model.putString(Attributes.SCREEN_HEADER, screenHeader);
        model.putString(Attributes.EMAIL_HINT_TEXT, emailHintText);
        model.putString(Attributes.PASSWORD_HINT_TEXT, passwordHintText);

        model.putString(Attributes.LOGIN_ACCOUNT_BUTTON_LABEL, signInButtonLabel);
        model.putCharSequence(Attributes.FORGOT_PASSWORD_LABEL, forgotPasswordClickableLabel);
        model.addModelCallback(Attributes.FORGOT_PASSWORD_LISTENER, new ForgottenPasswordOnClickListener());
        model.addModelCallback(Attributes.EMAIL_TEXT_WATCHER, emailController);
        model.addModelCallback(Attributes.PASSWORD_TEXT_WATCHER, passwordController);
        // Checks run in a fixed order and the first failure wins: email characters or length, then
        // password characters, then password length, then network; any other issue type throws
        // IllegalStateException. For example a valid email with a password whose only issue is
        // INVALID_LENGTH shows the gT notification and skips sign-in. showError stays true only
        // when every check passes, and only then does sign-in start.
        model.addModelCallback(Attributes.LOGIN_ACCOUNT_BUTTON_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(View view) {
                final List<ValidationIssue> emailIssues = emailController.validate();
                final List<ValidationIssue> passwordIssues = passwordController.validate();

                boolean showError = true;
                if (emailIssues.contains(ValidationIssue.INVALID_CHARACTERS) || emailIssues.contains(ValidationIssue.INVALID_LENGTH)) {
                    notificationController.displayErrorNotification(R.string.gR);
                    showError = false;
                } else if (!emailIssues.isEmpty()) {
                    throw new IllegalStateException("Unsupported issue");
                } else if (passwordIssues.contains(ValidationIssue.INVALID_CHARACTERS)) {
                    notificationController.displayErrorNotification(R.string.gS);
                    showError = false;
                } else if (passwordIssues.contains(ValidationIssue.INVALID_LENGTH)) {
                    notificationController.displayErrorNotification(R.string.gT);
                    showError = false;
                } else if (!passwordIssues.isEmpty()) {
                    throw new IllegalStateException("Unsupported issue");
                } else {
                    // With no active network, or one that is not connected, the same no-connection
                    // dialog appears as for a NO_DATA_CONNECTION result.
                    final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        showDialog(R.string.eA, R.string.ez);
                        showError = false;
                    }
                }

                // Controls are disabled right after signIn is called; they come back through
                // setNewScreenPending(false) in onAuthenticationResult or onPause.
                if (showError) {
                    loginView.hideSoftInputIfShowing();
                    // Credentials are the current model texts turned into strings; both text
                    // attributes must be non-null here or toString throws.
                    authenticator.signIn(new UserCredentials(model.getCharSequence(Attributes.EMAIL_TEXT).toString(), model.getCharSequence(Attributes.PASSWORD_TEXT).toString()), MobileUserLoginScreen.this);
                    setNewScreenPending(true);
                } else {
                    // After any failed check, focus moves to the first field its controller
                    // reports invalid or empty, or the keyboard is hidden.
                    cancelPendingTasks();
                }
            }

        });
        // The email field's keyboard action only moves on to the password field; it starts no
        // validation.
        model.addModelCallback(Attributes.EMAIL_INPUT_ACTION_LISTENER, new NavInputFieldActionListener() {
            @Override
            public void onInputFieldAction(CharSequence text) {
                // go to password
                loginView.focusInputFieldAndShowSoftInput(Field.PASSWORD);
            }
        });
        // The password field's keyboard action repeats the sign-in button's checks and outcome
        // exactly, so the action key submits the form.
        model.addModelCallback(Attributes.PASSWORD_INPUT_ACTION_LISTENER, new NavInputFieldActionListener() {
            @Override
            public void onInputFieldAction(CharSequence text) {
                final List<ValidationIssue> emailIssues = emailController.validate();
                final List<ValidationIssue> passwordIssues = passwordController.validate();

                boolean showError = true;
                if (emailIssues.contains(ValidationIssue.INVALID_CHARACTERS) || emailIssues.contains(ValidationIssue.INVALID_LENGTH)) {
                    notificationController.displayErrorNotification(R.string.gR);
                    showError = false;
                } else if (!emailIssues.isEmpty()) {
                    throw new IllegalStateException("Unsupported issue");
                } else if (passwordIssues.contains(ValidationIssue.INVALID_CHARACTERS)) {
                    notificationController.displayErrorNotification(R.string.gS);
                    showError = false;
                } else if (passwordIssues.contains(ValidationIssue.INVALID_LENGTH)) {
                    notificationController.displayErrorNotification(R.string.gT);
                    showError = false;
                } else if (!passwordIssues.isEmpty()) {
                    throw new IllegalStateException("Unsupported issue");
                } else {
                    final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        showDialog(R.string.eA, R.string.ez);
                        showError = false;
                    }
                }

                if (showError) {
                    loginView.hideSoftInputIfShowing();
                    authenticator.signIn(new UserCredentials(model.getCharSequence(Attributes.EMAIL_TEXT).toString(), model.getCharSequence(Attributes.PASSWORD_TEXT).toString()), MobileUserLoginScreen.this);
                    setNewScreenPending(true);
                } else {
                    cancelPendingTasks();
                }

            }

        });

        // flow-mode is read from arguments first and then from saved state, so when both carry it
        // the saved value wins; with neither, flowMode keeps its SETTINGS_FLOW default.
        if (args != null && args.containsKey("flow-mode")) {
            this.flowMode = (FlowMode)args.getSerializable("flow-mode");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("flow-mode")) {
            this.flowMode = (FlowMode)savedInstanceState.getSerializable("flow-mode");
        }

        // my_drive_mode follows the same order, saved state winning over arguments.
        if (args != null && args.containsKey("my_drive_mode")) {
            this.myDriveMode = args.getBoolean("my_drive_mode");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("my_drive_mode")) {
            this.myDriveMode = savedInstanceState.getBoolean("my_drive_mode");
        }

        // For field text the order is reversed and arguments win over saved state. Email falls
        // back to the default address from EmailAddressUtils; the password has no fallback and is
        // left as the model holds it.
        if (args != null && args.containsKey("email-extra")) {
            model.putCharSequence(Attributes.EMAIL_TEXT, args.getString("email-extra"));
        } else if (savedInstanceState != null && savedInstanceState.containsKey("email-extra")) {
            model.putCharSequence(Attributes.EMAIL_TEXT, savedInstanceState.getString("email-extra"));
        } else {
            model.putCharSequence(Attributes.EMAIL_TEXT, EmailAddressUtils.getDefaultEmailAddress(getContext()));
        }

        if (args != null && args.containsKey("Password")) {
            model.putCharSequence(Attributes.PASSWORD_TEXT, args.getString("Password"));
        } else if (savedInstanceState != null && savedInstanceState.containsKey("Password")) {
            model.putCharSequence(Attributes.PASSWORD_TEXT, savedInstanceState.getString("Password"));
        }

        // Controller state uses the same arguments-first order, so a screen opened with bundles
        // shaped like those onSaveInstanceState writes resumes each field's validation state.
        if (args != null && args.containsKey("Email_Watcher")) {
            emailController.initializeStateFromBundle(args.getBundle("Email_Watcher"));
        } else if (savedInstanceState != null && savedInstanceState.containsKey("Email_Watcher")) {
            emailController.initializeStateFromBundle(savedInstanceState.getBundle("Email_Watcher"));
        }

        if (args != null && args.containsKey("Password_Watcher")) {
            passwordController.initializeStateFromBundle(args.getBundle("Password_Watcher"));
        } else if (savedInstanceState != null && savedInstanceState.containsKey("Password_Watcher")) {
            passwordController.initializeStateFromBundle(savedInstanceState.getBundle("Password_Watcher"));
        }

        // Forward intent and back token prefer saved state over arguments; only the back token has
        // a fallback, the value of getBackToken().
        if (savedInstanceState != null && savedInstanceState.containsKey("flow_forward_intent")) {
            this.forwardIntent = (Intent)savedInstanceState.getParcelable("flow_forward_intent");
        } else if (args != null && args.containsKey("flow_forward_intent")) {
            this.forwardIntent = (Intent)args.getParcelable("flow_forward_intent");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("return_to_screen_starting_flow_token")) {
            this.backToken4 = savedInstanceState.getString("return_to_screen_starting_flow_token");
        } else if (args != null && args.containsKey("return_to_screen_starting_flow_token")) {
            this.backToken4 = args.getString("return_to_screen_starting_flow_token");
        } else {
            this.backToken4 = getBackToken();
        }

        // Set after the controllers exist, since focus changes are forwarded to them.
        this.loginView.setFocusListener(this);

        // Only on recreation does the authenticator reload its saved state; it is handed this
        // screen as listener, as signIn does.
        if (savedInstanceState != null) {
            this.authenticator.onRestoreInstanceState(savedInstanceState, this);
        }

		return loginView.getView();
	}

	/**
	 * This screen creates and releases no tasks; both hooks are empty.
	 */
	@Override
	public void onCreateTasks(TaskContext taskContext) {

	}

	@Override
	public void onReleaseTasks() {

	}

	@Override
	public void onResume() {
		// If a sign-in is still running, for example after the screen was recreated, controls stay
		// disabled and no refocus is scheduled; otherwise the first unfinished field is focused
		// after the delay read from R.integer.e.
		super.onResume();
        if (authenticator.isAuthenticating()) {
            setNewScreenPending(true);
        } else {
            if (loginView != null && loginView.getView() != null) {
                loginView.getView().postDelayed(focusRunnable, context.getResources().getInteger(R.integer.e));
            }
        }
	}

	@Override
	public void onPause() {
		// Removing the delayed refocus keeps it from firing while the screen is hidden. Pending
		// state is cleared even mid-sign-in; onResume sets it again if the authenticator still
		// reports authenticating.
		super.onPause();
        if (loginView != null && loginView.getView() != null) {
            loginView.getView().removeCallbacks(focusRunnable);
        }
        setNewScreenPending(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// model is null before onCreateView, and then nothing is saved. Empty email text is not
		// saved, so a restore falls back to the default email address. The password is never
		// saved, so it stays out of this bundle and of the screens it is handed to.
		if (model != null) {
			CharSequence email = model.getCharSequence(Attributes.EMAIL_TEXT);
			if (!TextUtils.isEmpty(email)) {
		        outState.putString("email-extra", email.toString());
			}

		    Bundle emailWatcherState = new Bundle();
		    emailController.onSaveInstanceState(emailWatcherState);
		    outState.putBundle("Email_Watcher", emailWatcherState);

		    Bundle passwordWatcherState = new Bundle();
		    passwordController.onSaveInstanceState(passwordWatcherState);
		    outState.putBundle("Password_Watcher", passwordWatcherState);

            // Written even when null; the key is then present, so onCreateView restores null
            // instead of falling back to getBackToken().
            outState.putString("return_to_screen_starting_flow_token", backToken4);
            if (forwardIntent != null) {
                outState.putParcelable("flow_forward_intent", forwardIntent);
            }
            // The authenticator adds its own state to the same bundle, read back by
            // onRestoreInstanceState in onCreateView.
            this.authenticator.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
        // loginView is used without a null check, so this relies on onCreateView having run.
        authenticator.release();
        loginView.hideSoftInputIfShowing();
	}

	@Override
	public void onAuthenticationResult(Authenticator$AuthenticationResult authenticationResult) {
	    switch(authenticationResult) {
	    case NO_DATA_CONNECTION:
        showDialog(R.string.eA, R.string.ez);
        break;
	    case INVALID_CREDENTIALS:
        showDialog(R.string.dI, R.string.dH);
        break;
	    case TOO_MANY_DEVICES:
        showDialog(R.string.ef, R.string.ee);
        break;
	    case CANCELED:
            break;
	    case CONNECTED:
	        // The analytics kit may be absent, in which case no event is sent.
	        final AnalyticsContext analytics = (AnalyticsContext) getContext().getKit(AnalyticsContext.className);
            if (analytics != null) {
                analytics.sendEvent("TomTom Account", "User logged into existing account", null, null);
            }

            // A login reached in my-drive mode also switches that service's setting on.
            if (this.myDriveMode) {
                settings.putBoolean("com.obsatro.mobile.setting.MY_DRIVE_SERVICE_ENABLED", true);
            }

            // Both subscription-ending flags are reset to false after login, one in settings and
            // one in the pub-sub manager; each is written only when it is currently true.
            if (settings.getBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_DIALOG_DISABLED", false)) {
                settings.putBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_DIALOG_DISABLED", false);
            }

            if (pubSubManager.getBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED", false)) {
                pubSubManager.putBoolean("com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED", false);
            }

	        // In the startup flow the event bus ends the login flow and the method returns before
	        // setNewScreenPending(false), so the controls stay disabled on this screen.
	        if (flowMode == FlowMode.STARTUP_FLOW) {
	            EventBus.getInstance().post(new ScreenEvents$LoginFlowFinished());
	            return;
	        } else {
                Intent intent;
                // The stored forward intent is used by reference, not copied, so the returnTo
                // extra and flag added below also stay on the field's intent.
                if (forwardIntent != null) {
                    intent = forwardIntent;
                } else {
                    intent = new Intent(TomTomServicesScreen.class.getSimpleName());
                }
                // An existing returnTo extra is kept; only an intent without one receives
                // backToken4.
                if (!intent.hasExtra("returnTo")) {
                    intent.putExtra("returnTo", backToken4);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                getContext().getSystemPort().startScreen(intent);
            }
	        break;
        default:
        // Any other result value gets the generic error dialog pair.
        showDialog(R.string.be, R.string.bf);
        break;
	    }

        setNewScreenPending(false);
	}

	/**
	 * Starts a dialog screen addressed by the dialog class's simple name in the dialog-screen
	 * category, with one neutral button labelled by R.string.P and the given title and message
	 * ids; its style id comes from resolving R.attr.x against the application context.
	 */
	final void showDialog(int titleStringId, int messageStringId) {
        final AttributeResolver resolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());
        final Intent intent = new Intent(DismissableDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("BUTTON_TYPE", DismissableDialog$ButtonType.NEUTRAL.toString());
        intent.putExtra("BUTTON_LABEL_ID", R.string.P);
        intent.putExtra("TITLE_LABEL_ID", titleStringId);
        intent.putExtra("MESSAGE_LABEL_ID", messageStringId);
        intent.putExtra("DIALOG_STYLE_ID", resolver.resolve(R.attr.x));
        getContext().getSystemPort().startScreen(intent);
	}

    @Override
    public void onInputFocusChange(Field field, boolean hasFocus) {
        if (Log.debugEnabled) {
            new StringBuilder("onInputFocusChange: ").append(field).append(" ").append(hasFocus);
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
                new StringBuilder("Unhandled Field focus change: ").append(field).append(" to ").append(hasFocus);
            }
            break;
        }
    }

    /**
     * Moves focus only: the email field comes first if its controller reports it invalid or empty,
     * then the password field by the same test; when both are valid and filled the keyboard is
     * hidden. Called after a failed check and by the delayed refocus from onResume.
     */
    final void cancelPendingTasks() {
        if (!emailController.isValid() || emailController.isEmpty()) {
            loginView.focusInputFieldAndShowSoftInput(Field.EMAIL);
        } else if (!passwordController.isValid() || passwordController.isEmpty()) {
            loginView.focusInputFieldAndShowSoftInput(Field.PASSWORD);
        } else {
            loginView.hideSoftInputIfShowing();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (flowMode == FlowMode.STARTUP_FLOW) {
            if (myDriveMode) {
                result = true;
                EventBus.getInstance().post(new ScreenEvents$LoginFlowFinished());
            }
        }
        return result;
    }

    @Override
    public void onChromeState(ChromeState chrome) {
        // Base chrome handling runs first, so the map mode set below is applied after it.
        super.onChromeState(chrome);

        // Hide the map during first time use flow.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            chrome.setMapBehaviour(Mode.GONE);
        }
    }

    /**
     * Single switch for the busy state: while true the notification controller shows progress and
     * the model disables the screen controls. model is set in onCreateView, so this needs that to
     * have run.
     */
    final void setNewScreenPending(boolean newScreenPending) {
        notificationController.setInProgress(newScreenPending);
        model.putBoolean(Attributes.SCREEN_CONTROLS_ENABLED, !newScreenPending);
    }

    /**
     * Opens the password recovery screen with the bundle this screen would save, whose keys match
     * those onCreateView reads from its arguments.
     */
    private final class ForgottenPasswordOnClickListener implements NavOnClickListener {
		@Override
		public final void onClick(View view) {
			Intent intent = new Intent(PasswordRecoveryScreen.class.getSimpleName());
			Bundle args = new Bundle();
			// Calling onSaveInstanceState here fills args with the email text, controller state,
			// back token, forward intent and authenticator state.
			onSaveInstanceState(args);
			if (model != null) {
				CharSequence email = model.getCharSequence(Attributes.EMAIL_TEXT);
				if (!TextUtils.isEmpty(email)) {
			        args.putString("email-extra", email.toString());
				}
			}
            // flow-mode is forwarded only in the startup flow; otherwise the recovery screen gets
            // no flow-mode extra.
            if (flowMode == FlowMode.STARTUP_FLOW) {
                intent.putExtra("flow-mode", flowMode);
            }
			intent.putExtras(args);
            // Started single-top, like the screen opened after a non-startup login.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startIntent(intent);
		}

	}

    /**
     * Delayed refocus posted in onResume and removed in onPause.
     */
    private final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            cancelPendingTasks();
        }
    };

    /**
     * Set in onCreateView; null until then.
     */
    InputFieldController<Attributes> emailController;
    InputFieldController<Attributes> passwordController;
    final UserAccountNotificationController notificationController;
    /**
     * Null before onCreateView, which is why onSaveInstanceState checks it.
     */
    Model<Attributes> model;
    Context context;
    NavUserLoginView loginView;
    /**
     * Only STARTUP_FLOW changes behaviour in this class: back press, map chrome, the CONNECTED
     * result and the recovery intent.
     */
    FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    /**
     * Optional screen to open after a non-startup login; null means the services screen is opened
     * instead.
     */
    private Intent forwardIntent;
    private final SystemSettings settings;
    private final SystemPubSubManager pubSubManager;
    /**
     * Set only from arguments or saved state in onCreateView.
     */
    private boolean myDriveMode = false;
    /**
     * Created in the constructor; onResume asks it whether a sign-in is still in progress.
     */
    final Authenticator authenticator;
}
