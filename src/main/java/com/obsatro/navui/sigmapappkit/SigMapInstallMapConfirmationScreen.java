/*
 * A confirmation screen that shows the map installation confirmation message. onCreate pulls a
 * confirmation listener out of the screen arguments and refuses to start without one. onCreateView
 * builds a notification dialog with yes and no buttons and a don't-ask-again toggle. Yes closes
 * the screen and then notifies the listener, no only closes it, and the toggle writes a setting.
 * The button callbacks registered in onCreateView are removed again in onDestroyView.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.InstallMapConfirmationScreen;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.mapappkit.InstallMapConfirmationScreen$ConfirmationListener;

public class SigMapInstallMapConfirmationScreen extends SigAppScreen implements InstallMapConfirmationScreen {

    /**
     * Set in onCreateView and read in onDestroyView to unregister the button callbacks, so
     * onDestroyView expects the view to have been created.
     */
    private Model<NavNotificationDialog.Attributes> dialogModel = null;
    /**
     * Supplied through the screen arguments; it is the only party told when the user confirms.
     */
    InstallMapConfirmationScreen$ConfirmationListener confirmationListener;

    public SigMapInstallMapConfirmationScreen(final AppContext appContext, final SigMapAppContext sigMapAppContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // No Tasks

    }

    @Override
    public void onReleaseTasks() {
        // No Tasks

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // The listener travels as a Serializable in the arguments bundle under this key, so
        // whoever opens the screen must put it there.
        confirmationListener = (InstallMapConfirmationScreen$ConfirmationListener) arg
                .getSerializable("navui-install-map-confirmation-callback");
        // Failing here ensures the positive button never calls a missing listener.
        if (confirmationListener == null) {
            throw new IllegalArgumentException("SigMapInstallMapConfirmationScreen created without any listener"); //$NON-NLS-1$
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final ControlContext controlCtx = getContext().getViewKit().getControlContext();
        NavNotificationDialog dialog = controlCtx.newControl(NavNotificationDialog.class, container.getContext(),
                null);
        dialogModel = dialog.getModel();
        Context context = container.getContext();
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.MESSAGE,
                context.getString(R.string.navui_maps_installation_confirmation_message));
        // The progress indicator is switched off, so the dialog is a plain question with two
        // buttons.
        dialogModel.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, false);
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.POSITIVE_BUTTON_TEXT, context.getString(R.string.navui_yes));
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, positiveClickListener);
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_TEXT, context.getString(R.string.navui_no));
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_CLICK_LISTENER, negativeClickListener);
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.DONT_SHOW_AGAIN_TEXT,
                context.getString(R.string.navui_maps_installation_confirmation_dont_ask_me_again));
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.DONT_SHOW_AGAIN_CLICK_LISTENER, new NavOnToggleChangeListener() {
            @Override
            public void onToggleChange(View view, boolean isEnabled) {
                // The setting stores whether the dialog is enabled, so it holds the inverse of the
                // toggle: ticking don't-ask-again (isEnabled true) writes false, and unticking it
                // writes true.
                getContext().getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean(
                        "com.obsatro.navui.setting.long.map.installation.dialog.enabled", !isEnabled);

            }
        });
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAPINSTALLCONFIRMATION_SHOWN);
        }

        return dialog.getView();
    }


    @Override
    public void onDestroyView() {
        // Unregisters the two button callbacks added in onCreateView.
        dialogModel.removeModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, positiveClickListener);
        dialogModel.removeModelCallback(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_CLICK_LISTENER, negativeClickListener);

    }


    private final NavOnClickListener positiveClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            // The screen is closed before the listener is notified, so whatever the listener
            // starts happens after this dialog is finished.
            finish();
            confirmationListener.onConfirmationButton();
        }
    };

    private final NavOnClickListener negativeClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            // Declining only closes the screen; the listener is not called, so no installation
            // follows from this screen.
            finish();

        }
    };


    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        // Hide the back and map buttons in the chrome on this screen.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), SystemContext.ChromeState.Mode.GONE);
    }

}
