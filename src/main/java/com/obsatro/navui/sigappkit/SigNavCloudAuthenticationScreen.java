/*
 * Drives a login form for the NavCloud connector. onCreateView builds a NavAuthenticationView,
 * fills its model with labels and the last saved user name and password, and registers this screen
 * for its button and text callbacks. Typed text is buffered in the username and password fields
 * until the login button stores it in settings and passes it to the connector task created in
 * onCreateTasks. Connector state changes and consent prompts come back through the listener
 * methods, which turn each state into a status string on the model and show a consent dialog whose
 * buttons answer the task. A pub/sub flag is raised while the view exists and cleared in
 * onDestroyView.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.NavCloudAuthenticationScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnectorTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavAuthenticationView;
import com.obsatro.navui.viewkit.NavAuthenticationView$Attributes;
import com.obsatro.navui.viewkit.NavOnAuthenticationListener;

import java.util.Locale;

/**
 * Authentication screen for the NavCloud connection.
 */
public class SigNavCloudAuthenticationScreen extends SigAppScreen implements NavCloudAuthenticationScreen,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener, NavCloudConnectorStateListener, NavOnAuthenticationListener {

    /**
     * View model shared by the callbacks; it is set in onCreateView and cleared to null in
     * onDestroyView.
     */
    private Model<NavAuthenticationView$Attributes> model = null;
    private NavAuthenticationView authView;
    /**
     * Null when the task kit was not ready in onCreateTasks, or after onReleaseTasks, which is why
     * every use of it is guarded.
     */
    private NavCloudConnectorTask connectorTask = null;
    private Context viewContext;
    /**
     * Last text reported by the view's text-changed callbacks. Both start empty, so login is
     * refused until the callbacks have reported non-empty text for both.
     */
    private String username = "";
    private String password = "";

    /* package */SigNavCloudAuthenticationScreen(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // create task only if context is ready
        try {
            // If newTask throws TaskNotReadyException, the catch below swallows it and
            // connectorTask stays null. Login, logout and consent then do nothing, while
            // onLoginButtonClick still shows the progress status.
            connectorTask = getSigAppContext().getTaskKit().newTask(NavCloudConnectorTask.class);
            connectorTask.addNavCloudConnectorStateListener(this);
        } catch (final TaskNotReadyException tnre) {

        }
        // The shown event is logged whenever tasks are created, including when the task could not
        // be made.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.NAVCLOUDSCREEN_SHOWN);
        }

    }

    @Override
    public void onReleaseTasks() {
        // The listener is removed before release so that no state callbacks reach this screen
        // after the task is dropped. Nulling the field makes this block run only once.
        if (connectorTask != null) {
            connectorTask.removeNavCloudConnectorStateListener(this);
            connectorTask.release();
            connectorTask = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final SystemSettings settings;
        // The container's context is kept for string lookups in later callbacks, such as status
        // updates and the consent dialog.
        this.viewContext = container.getContext();
        authView = getContext().getViewKit().newView(NavAuthenticationView.class, viewContext, null);
        model = authView.getModel();
        // With no model, none of the labels, prefilled text or action listener are set, but the
        // view is still returned.
        if (model != null) {
            model.addModelCallback(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER, this);
            model.putString(NavAuthenticationView$Attributes.LOGIN_MSG, viewContext.getString(R.string.navui_cloud_auth_loginmsg));
            model.putString(NavAuthenticationView$Attributes.USERNAME, viewContext.getString(R.string.navui_auth_username));
            model.putString(NavAuthenticationView$Attributes.PASSWORD, viewContext.getString(R.string.navui_auth_password));
            model.putString(NavAuthenticationView$Attributes.LOGIN, viewContext.getString(R.string.navui_auth_login));
            model.putString(NavAuthenticationView$Attributes.LOGOUT, viewContext.getString(R.string.navui_auth_logout));
            // Prefills the fields with the credentials that onLoginButtonClick saved under the
            // same two keys. An empty string is used when nothing has been saved yet.
            settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
            model.putString(NavAuthenticationView$Attributes.USERNAME_TEXT, settings
                    .getString("com.obsatro.navui.setting.DebugNavCloudUserName", ""));
            model.putString(NavAuthenticationView$Attributes.PASSWORD_TEXT, settings
                    .getString("com.obsatro.navui.setting.DebugNavCloudPassword", ""));
        }
        // Raised here and set back to false in onDestroyView, so the flag follows the lifetime of
        // this view.
        getContext().getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.debug_navcloud_login_enabled", true);
        return authView.getView();
    }

    @Override
    public void onLoginButtonClick() {
        // Example: user "a" with password "" takes the else branch, so nothing is stored, no login
        // is sent and the status asks for credentials.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Credentials are saved before login is called, so the next onCreateView prefills them
            // even if the login later fails.
            final SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
            settings.putString("com.obsatro.navui.setting.DebugNavCloudUserName", username);
            settings.putString("com.obsatro.navui.setting.DebugNavCloudPassword", password);
            if (connectorTask != null) {
                connectorTask.login(username, password);
            }
            // The status is set to in-progress even when connectorTask is null and no login was
            // sent. The connector's own state callbacks overwrite it later.
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_state_progress));
        } else {
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_enter_credentials));
        }

    }

    @Override
    public void onLogoutButtonClick() {
        if (connectorTask != null) {
            // Logout does not touch the status text; any change arrives through
            // onNavCloudConnectorState.
            connectorTask.logout();
        }
    }

    @Override
    public void onUsernameTextChanged(final String text) {
        this.username = text;
    }

    @Override
    public void onPasswordTextChanged(final String text) {
        this.password = text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag raised in onCreateView.
        getContext().getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.debug_navcloud_login_enabled", false);
        if (model != null) {
            // The callback is removed with the same listener that was added, so view actions stop
            // reaching this screen once its view is gone.
            model.removeModelCallback(NavAuthenticationView$Attributes.AUTH_SCREEN_ACTION_LISTENER, this);
            model = null;
        }
        // Hides the keyboard that the text fields may have opened.
        authView.hideSoftInputIfShowing();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final SystemNotificationDialog dialog, final int choice) {
        // choice carries the button code of the consent dialog built in onNavCloudConsent, where
        // this screen is the listener for both buttons.
        switch (choice) {
        case -1: // positive button
            if (connectorTask != null) {
                connectorTask.consent(true);
            }
            break;
        case -2: // negative button
            if (connectorTask != null) {
                connectorTask.consent(false);
            }
            // Declining consent also forces the not-connected status directly through this
            // screen's own state handler, rather than waiting for the connector to report it.
            onNavCloudConnectorState(NavCloudConnector.NavCloudConnectorState.NOT_CONNECTED_TO_SERVER);
            break;
        default:
            break;
        }
        // The dialog is cancelled for every choice, including unknown codes, because it was built
        // with setCancelable(false).
        dialog.cancel();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavCloudConnectorState(final NavCloudConnector.NavCloudConnectorState state) {
        // Maps each connector state to one status string on the model. States outside the listed
        // ones leave the previous status in place. It writes through the viewContext and model set
        // in onCreateView.
        switch (state) {
        case NO_DATA_CONNECTION:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_no_data_connection));
            break;
        case NEED_AUTHENTICATION:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext
                    .getString(R.string.navui_auth_need_authenication));
            break;
        case AUTHENTICATION_IN_PROGRESS:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_state_progress));
            break;
        case INVALID_CREDENTIALS:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_state_refused));
            break;
        case NEED_CONSENT:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_need_consent));
            break;
        case CONNECTED_TO_SERVER:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_connected_server));
            break;
        case NOT_CONNECTED_TO_SERVER:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_not_connected_server));
            break;
        case OTHER_ERROR:
            model.putString(NavAuthenticationView$Attributes.STATUS, viewContext.getString(R.string.navui_auth_state_othererror));
            break;
        default:
            break;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavCloudConsent(final String language) {
        // The message resource is formatted with the display name of the device's default locale.
        final String message = viewContext.getString(R.string.navui_navcloud_dialog, Locale.getDefault().getDisplayName());
        if (null != message) {
            // Because of setCancelable(false), the dialog stays until a button is pressed, and
            // both buttons report to onClick above.
            getContext().getSystemPort().getNotificationMgr().getDialogBuilder()
                    .setMessage(message)
                    .setPositiveButton(R.string.navui_button_ok, this)
                    .setNegativeButton(R.string.navui_button_cancel, this)
                    .setCancelable(false)
                    .show();
        }

    }


}
