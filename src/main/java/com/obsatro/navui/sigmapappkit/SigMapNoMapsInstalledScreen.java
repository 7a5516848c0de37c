/*
 * Shows the no-maps dialog and routes its buttons to the update, home and settings screens.
 * onCreateView builds a notification dialog that starts with a progress indicator, and the task
 * hooks start and stop SigMapNoMapsInstalledController together with the screen's task context.
 * When the controller reports installed regions the screen finishes; otherwise it calls one of two
 * configuration methods, which replace the progress with a message and buttons. Those methods
 * write into dialogModel and viewContext, so they depend on onCreateView having run first.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SettingsScreen;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.NoMapsInstalledScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

public class SigMapNoMapsInstalledScreen extends SigAppScreen implements NoMapsInstalledScreen,
        SigMapNoMapsInstalledController.NoMapsInstalledControllerListener {

    /**
     * Created once per screen, and it holds this screen as its listener.
     */
    private final SigMapNoMapsInstalledController installedController;
    final SigMapAppContext appContext;

    /**
     * Both stay null until onCreateView assigns them.
     */
    private Model<NavNotificationDialog.Attributes> dialogModel = null;
    private Context viewContext = null;

    /**
     * Listener for positive button press
     */
    private final NavOnClickListener positiveClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View source) {
            // Opens the update screen, reusing it if it is already on top; this goes through the
            // system port directly rather than through startScreenWhenPossible.
            final Intent arguments = new Intent(UpdateScreen.class.getSimpleName());
            arguments.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            final SystemContext systemPort = getContext().getSystemPort();
            systemPort.startScreen(arguments);
        }

    };

    /**
     * Listener for negative button press
     */
    private final NavOnClickListener negativeClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View source) {
            // Declining leaves by the same path as the back key.
            cancelPendingTasks();
        }

    };

    /**
     * Listener for neutral button press
     */
    private final NavOnClickListener neutralClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View source) {
            final Intent settingsIntent = new Intent(SettingsScreen.class.getSimpleName());
            // Don't add this to the history because there is never a situation
            // where it make sense to go back to the last settings screen.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // Open the settings at the feature screen.
            final String settingsCategory = "@id/navui_feature_screen";
            settingsIntent.putExtra("setting", settingsCategory);

            appContext.startScreenWhenPossible(settingsIntent);
        }

    };

    /**
     * The controller is bound to this screen here, before any task context exists; listening
     * starts only in onCreateTasks.
     */
    public SigMapNoMapsInstalledScreen(final AppContext context, final SigMapAppContext appContext) {
        super(context);
        this.appContext = appContext;
        installedController = new SigMapNoMapsInstalledController(this, appContext);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // The controller creates its own map management task from this context, and onReleaseTasks
        // releases it.
        installedController.startListening(taskContext);
    }

    @Override
    public void onReleaseTasks() {
        installedController.stopListening();
    }

    @Override
    public void closeScreen() {

        // Called when installed regions are reported, so the dialog closes without user input.
        finish();
    }

    @Override
    public void showAddMapsScreenConfiguration() {
        // Add-maps variant: the positive button leads to the update screen and the negative button
        // leads home; no neutral text is set here.
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, viewContext
                .getString(R.string.navui_maps_no_maps_installed_message));

        // Clears the progress indicator that onCreateView turned on.
        dialogModel.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, false);

        dialogModel.putCharSequence(NavNotificationDialog.Attributes.POSITIVE_BUTTON_TEXT, viewContext
                .getString(R.string.navui_maps_no_maps_installed_add_maps_button));

        dialogModel.putCharSequence(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_TEXT, viewContext
                .getString(R.string.navui_maps_no_maps_installed_add_later_button));
    }

    @Override
    public void showNoMapsInstalledWarningScreenConfiguration() {
        // Warning variant: a negative OK button that returns home, plus a neutral settings button
        // that is added only under the condition below.
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, viewContext
                .getString(R.string.navui_no_region_map_item_installed_when_map_management_off));

        dialogModel.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, false);

        dialogModel.putCharSequence(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_TEXT, viewContext
                .getString(R.string.navui_button_ok));

        final SystemContext systemPort = getContext().getSystemPort();
        // The neutral button text is set only when the public feature visibility setting is true;
        // a missing setting counts as false.
        final boolean featureScreenVisible = systemPort.getSettings("com.obsatro.navui.public.settings").getBoolean(
                "com.obsatro.navui.setting.feature.VISIBILITY", false);
        if (featureScreenVisible) {
            dialogModel.putCharSequence(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_TEXT, viewContext
                    .getString(R.string.navui_configurable_features_label));
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        final ControlContext controlContext = getContext().getViewKit().getControlContext();
        // Kept for string lookups in the configuration methods.
        viewContext = parent.getContext();
        final NavNotificationDialog dialog = controlContext.newControl(NavNotificationDialog.class, viewContext, null);

        // Retrieve the model that allows to update the appearance
        dialogModel = dialog.getModel();
        // Progress shows until the controller's first report picks a configuration.
        dialogModel.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, true);

        // Registered here and removed in onDestroyView, pairing with each created view.
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, positiveClickListener);
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_CLICK_LISTENER, negativeClickListener);
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_CLICK_LISTENER, neutralClickListener);

        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.NOMAPSSCREEN_SHOWN);
        }

        // Return the view of the dialog to be shown
        return dialog.getView();
    }

    @Override
    public void onChromeState(final ChromeState chromeState) {

        // The passed chromeState is not read; the same GONE mode is applied every time.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), ChromeState.Mode.GONE);

    }

    @Override
    public void onDestroyView() {
        // Removes exactly the three listeners added in onCreateView; dialogModel itself stays
        // assigned.
        dialogModel.removeModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, positiveClickListener);
        dialogModel.removeModelCallback(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_CLICK_LISTENER, negativeClickListener);
        dialogModel.removeModelCallback(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_CLICK_LISTENER, neutralClickListener);
    }

    @Override
    public boolean onBackPressed() {
        cancelPendingTasks();
        // Returning true marks the back press as handled after redirecting home.
        return true;
    }

    final void cancelPendingTasks() {
        // Go back to the home screen.
        final Intent mainIntent = new Intent(HomeScreen.class.getSimpleName());
        // Don't add this to the history.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appContext.startScreenWhenPossible(mainIntent);
        // Requests SHOW_ON_REQUEST mode; in SigMapNoMapsController that mode means the screen
        // opens only through startNoMapScreenIfPossible, not on detection.
        appContext.setNoMapScreenDisplayMode(SigMapNoMapsController.NoMapScreenDisplayMode.SHOW_ON_REQUEST);
    }
}
