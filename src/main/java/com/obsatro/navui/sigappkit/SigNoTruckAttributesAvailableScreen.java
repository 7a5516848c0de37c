/*
 * Shows a critical warning that no truck attributes are available, as a full-screen notification
 * dialog with a single OK button that finishes the screen. onCreateView builds and fills the
 * dialog model, onChromeState hides the back and map chrome, and onBackPressed consumes back
 * presses, so the button is the way off this screen.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.NoTruckAttributesAvailableScreen;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * Critical warning screen shown when no truck attributes are available.
 * 
 * @see NoTruckAttributesAvailableScreen
 */
public class SigNoTruckAttributesAvailableScreen extends SigAppScreen implements NoTruckAttributesAvailableScreen {

    /**
     * Construct the no truck attributes available screen instance.
     * 
     * @param context The ui context.
     */
    /* package */SigNoTruckAttributesAvailableScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();

        // The dialog is created from the view kit's control context using the container's context,
        // while its texts come from the application context's resources.
        final NavNotificationDialog dialog = getContext().getViewKit().getControlContext()
                .newControl(NavNotificationDialog.class, context, null);
        final Model<NavNotificationDialog.Attributes> model = dialog.getModel();
        final Resources resources = getContext().getSystemPort().getApplicationContext().getResources();
        // CRITICAL type marks this as a warning rather than an ordinary notice.
        model.putEnum(NavNotificationDialog.Attributes.TYPE, NavNotificationDialog.Type.CRITICAL);
        model.putCharSequence(NavNotificationDialog.Attributes.TITLE, resources
                .getString(R.string.navui_general_warning));
        model.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, resources
                .getString(R.string.navui_vehicle_no_truck_attributes_available));
        model.putString(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_TEXT, resources
                .getString(R.string.navui_button_ok));
        // The neutral button is the dialog's only button, and its listener calls finish() to close
        // the screen.
        model.addModelCallback(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_CLICK_LISTENER,
                new NavOnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        finish();
                    }
                });
        return dialog.getView();
    }

    @Override
    public void onChromeState(final ChromeState chromeState) {
        // Back and map chrome are hidden so that, together with onBackPressed, the OK button is
        // the exit this screen offers.
        chromeState.setBackBehaviour(ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(ChromeState.Mode.GONE);
        getContext().getSystemPort().mergeChromeState(chromeState);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, so back is reported as handled and does not leave
        // this warning.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // Not needed

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReleaseTasks() {
        // Not needed
    }
}
