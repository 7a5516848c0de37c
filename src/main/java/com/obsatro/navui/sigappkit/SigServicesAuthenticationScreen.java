/*
 * Drives the live-services login screen: it builds an authentication view, fills it with localized
 * labels and with credentials taken from system settings or, failing that, from a JSON file in the
 * data files directory, and forwards login and logout clicks to a ServicesTask. Text typed in the
 * view comes back through the listener callbacks into the username and password fields, and the
 * login call sends those fields as they stand. The task reports each authentication state back.
 * The screen then shows a matching status string and, on success, writes the credentials to
 * settings so the next view opens prefilled. Status updates rely on onCreateView having run,
 * because the model, the status strings and the settings are only set there.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ServicesAuthenticationScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.liveservice.ServicesTask;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthenticationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthenticationListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAuthenticationView;
import com.obsatro.navui.viewkit.NavOnAuthenticationListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import com.obsatro.navui.viewkit.NavAuthenticationView$Attributes;

public class SigServicesAuthenticationScreen extends SigAppScreen implements ServicesAuthenticationScreen, ServicesTask$ServicesAuthenticationListener, NavOnAuthenticationListener {

    private NavAuthenticationView authView;

    /**
     * Null until onCreateTasks obtains a task, again after onReleaseTasks, and for good if the
     * task kit was not ready; the click handlers then do nothing.
     */
    private ServicesTask servicesTask = null;

    /**
     * Model of authView, set in onCreateView and cleared in onDestroyView;
     * onAuthenticationStateChange writes the status text into it.
     */
    private Model<NavAuthenticationView$Attributes> attributesModel = null;

    // name of the json file holding the login credentials
    private static final String LOGIN_DETAILS_JSON_FILE_NAME = "live_services_credentials.json";

    /**
     * Current credentials: seeded in onCreateView, replaced by each text-change callback, sent by
     * onLoginButtonClick and stored to settings on success.
     */
    private String username = "";

    private String password = "";

    private String loginMessage = null;

    private String usernameLabel = null;

    private String passwordLabel = null;

    private String loginLabel = null;

    private String logoutLabel = null;

    /**
     * Status texts loaded in onCreateView, one per authentication state; they stay null if the
     * container has no context.
     */
    private String statusNotPerformed = null;

    private String statusInProgress = null;

    private String statusSuccess = null;

    private String statusRefused = null;

    private String statusUnavailable = null;

    private String statusOtherError = null;

    private SystemSettings settings = null;

    SigServicesAuthenticationScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // A TaskNotReadyException is swallowed here, leaving servicesTask null so that login and
        // logout clicks are ignored.
        try {
            servicesTask = this.getContext().getTaskKit().newTask(ServicesTask.class);
            // Registering makes this screen receive onAuthenticationStateChange; onReleaseTasks
            // removes the listener before releasing the task.
            servicesTask.addAuthenticationListener(this);
        } catch (TaskNotReadyException e) {
        }

    }

    @Override
    public void onReleaseTasks() {
        if (servicesTask != null) {
            servicesTask.removeAuthenticationListener(this);
            servicesTask.release();
            servicesTask = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        authView = this.getContext().getViewKit().newView(NavAuthenticationView.class, context, null);
        attributesModel = authView.getModel();
        // Subscribes to the view's click and text-change callbacks; onDestroyView removes this
        // same callback.
        attributesModel.addModelCallback(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER, this);

        // When context is null the labels stay null, and those nulls are what the model receives
        // below.
        if (context != null) {
            loginMessage = context.getString(R.string.navui_auth_loginmsg);
            usernameLabel = context.getString(R.string.navui_auth_username);
            passwordLabel = context.getString(R.string.navui_auth_password);
            loginLabel = context.getString(R.string.navui_auth_login);
            logoutLabel = context.getString(R.string.navui_auth_logout);
            statusNotPerformed = context.getString(R.string.navui_auth_state_notperformed);
            statusInProgress = context.getString(R.string.navui_auth_state_progress);
            statusSuccess = context.getString(R.string.navui_auth_state_success);
            statusRefused = context.getString(R.string.navui_auth_state_refused);
            statusUnavailable = context.getString(R.string.navui_auth_state_unavailable);
            statusOtherError = context.getString(R.string.navui_auth_state_othererror);
        }

        if (attributesModel != null) {
            attributesModel.putString(NavAuthenticationView$Attributes.LOGIN_MSG, loginMessage);
            attributesModel.putString(NavAuthenticationView$Attributes.USERNAME, usernameLabel);
            attributesModel.putString(NavAuthenticationView$Attributes.PASSWORD, passwordLabel);
            attributesModel.putString(NavAuthenticationView$Attributes.LOGIN, loginLabel);
            attributesModel.putString(NavAuthenticationView$Attributes.LOGOUT, logoutLabel);
        }

        // The same settings object receives the credentials later, in the AUTH_SUCCESS branch.
        settings = this.getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // Ensure the correct value for data consent
        settings.putBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", true);
        // Both values default to an empty string when unset, so on a first run the code falls
        // through to the credentials file below.
        username = settings.getString("com.obsatro.navui.setting.DebugTrafficUserName", "");
        password = settings.getString("com.obsatro.navui.setting.DebugTrafficPassword", "");

        // Only the user name decides: a stored user name with an empty password still skips the
        // file.
        if (!ComparisonUtil.isNotEmpty(username)) {
            // no user name in the settings: try the credentials file in the data files directory
            final String jsonFilePath = getContext().getTaskKit().getSystemAdaptation().getDataFilesDir() + LOGIN_DETAILS_JSON_FILE_NAME;
            final File jsonCredentialsFile = new File(jsonFilePath);
            if (jsonCredentialsFile.exists()) {
                try {
                    // The \\A delimiter (start of input) makes the whole file a single token, so
                    // next() returns the full text; an empty file gives "", which JSONObject
                    // rejects with a JSONException.
                    final Scanner scanner = new Scanner(jsonCredentialsFile, "UTF-8").useDelimiter("\\A");
                    final String jsonStr;
                    try {
                        jsonStr = scanner.hasNext() ? scanner.next() : "";
                    } finally {
                        scanner.close();
                    }
                    final JSONObject credentialsObject = new JSONObject(jsonStr);
                    // Both keys are required, and getString throws JSONException if one is
                    // missing. Because username is assigned first, a file with only a username
                    // keeps that name while password keeps its settings value.
                    username = credentialsObject.getString("username");
                    password = credentialsObject.getString("password");
                    getContext().getSystemPort().getNotificationMgr().makeText(context.getString(R.string.navui_login_details_successfully_read)).show();
                } catch (final FileNotFoundException exception) {
                    getContext().getSystemPort().getNotificationMgr().makeText(context.getString(R.string.navui_login_details_missing)).show();
                } catch (final JSONException e) {
                    if (Log.errorEnabled) {
                        Log.e("SigServicesAuthenticationScreen", "Error parsing JSON file" + e);
                    }
                    getContext().getSystemPort().getNotificationMgr().makeText(context.getString(R.string.navui_login_parsing_error)).show();
                }
            } else {
                getContext().getSystemPort().getNotificationMgr().makeText(context.getString(R.string.navui_login_details_missing)).show();
            }
        }

        // The view shows whatever credentials were found, empty strings included, so the fields on
        // screen and the login call start from the same values.
        if (attributesModel != null) {
            attributesModel.putString(NavAuthenticationView$Attributes.USERNAME_TEXT, username);
            attributesModel.putString(NavAuthenticationView$Attributes.PASSWORD_TEXT, password);
        }
        return authView.getView();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView so the released view no longer calls back
        // into this screen.
        if (attributesModel != null) {
            attributesModel.removeModelCallback(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER, this);
            attributesModel = null;
        }

        authView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.LIVESERVICESSCREEN_SHOWN);
        }
    }

    @Override
    public void onLoginButtonClick() {
        // Sends the fields as last set by onCreateView or the text-change callbacks; nothing
        // happens when no task was obtained.
        if (servicesTask != null) {
            servicesTask.login(username, password);
        }
    }

    @Override
    public void onLogoutButtonClick() {
        if (servicesTask != null) {
            servicesTask.logout();
        }
    }

    @Override
    public void onUsernameTextChanged(final String newUsername) {
        username = newUsername;
    }

    @Override
    public void onPasswordTextChanged(final String newPassword) {
        password = newPassword;
    }

    @Override
    public void onAuthenticationStateChange(final ServicesTask$AuthenticationState state) {
        // Each state shows its own status string; only success and refusal are also logged as
        // events.
        switch (state) {

            case AUTH_NOT_PERFORMED: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusNotPerformed);
                break;
            }
            case AUTH_IN_PROGRESS: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusInProgress);
                break;
            }
            // Success is the only state that persists the credentials, under the same keys
            // onCreateView reads, so the next time the view opens it skips the JSON file.
            case AUTH_SUCCESS: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusSuccess);

                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.AUTHENTICATION_SUCCESS);
                }

                // Persist authentication credentials used for login
                settings.putString("com.obsatro.navui.setting.DebugTrafficUserName", username);
                settings.putString("com.obsatro.navui.setting.DebugTrafficPassword", password);

                break;
            }
            case AUTH_REFUSED: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusRefused);

                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.AUTHENTICATION_REFUSED);
                }

                break;
            }
            case AUTH_UNAVAILABLE: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusUnavailable);
                break;
            }
            case AUTH_OTHER_ERROR: {
                attributesModel.putString(NavAuthenticationView$Attributes.STATUS, statusOtherError);
                break;
            }
            // Any state not listed leaves the status text unchanged.
            default:
                break;
        }
    }
}
