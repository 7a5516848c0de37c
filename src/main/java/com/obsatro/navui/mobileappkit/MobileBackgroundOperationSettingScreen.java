/*
 * Shows one toggle for background operation and keeps it in sync with a boolean in the app
 * settings store. onCreateView fills the view model with labels and the stored state, and
 * registers this object as the toggle listener. onSwitchButtonChange writes each change back. When
 * the toggle is turned on without a premium license, it also opens a freemium dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavBackgroundOperationSettingView$Attributes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.BackgroundOperationSettingScreen;
import com.obsatro.navui.appkit.FreemiumBackgroundOperationsDialog;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton.Enabled;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavBackgroundOperationSettingView;

public class MobileBackgroundOperationSettingScreen extends MobileAppScreen
        implements BackgroundOperationSettingScreen
        , NavOnSwitchButtonChangeListener {

    private NavBackgroundOperationSettingView settingView;

    private Context viewContext;

    public MobileBackgroundOperationSettingScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // no tasks yet
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle arguments)
    {
        viewContext = group.getContext();

        settingView = getContext().getViewKit().newView(NavBackgroundOperationSettingView.class, viewContext, null);
        Model<NavBackgroundOperationSettingView$Attributes> model = settingView.getModel();

        final String title = viewContext.getString(R.string.fw);
        final String settingLabel = viewContext.getString(R.string.fu);
        final String settingSummary = viewContext.getString(R.string.fv);
        model.putCharSequence(NavBackgroundOperationSettingView$Attributes.TITLE, title);
        model.putCharSequence(NavBackgroundOperationSettingView$Attributes.SETTING_LABEL, settingLabel);
        model.putCharSequence(NavBackgroundOperationSettingView$Attributes.SETTING_SUMARRY, settingSummary);

        boolean enabled = this.getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.BackgroundOperation", false);
        // RIGHT means enabled and LEFT disabled; a missing setting reads as false, so the toggle
        // then starts on LEFT.
        model.putEnum(NavBackgroundOperationSettingView$Attributes.TOGGLE_SELECTED, enabled ? Enabled.RIGHT : Enabled.LEFT);

        // Registering this object routes every toggle change to onSwitchButtonChange.
        model.addModelCallback(NavBackgroundOperationSettingView$Attributes.TOGGLE_STATE_CHANGE_LISTENER, this);

        return settingView.getView();
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }

    @Override
    public void onSwitchButtonChange(View switchButton, Enabled newState) {

        boolean enabled = Enabled.RIGHT.equals(newState);
        // The new value is saved before the license check, so it stays stored even when the
        // freemium dialog is then shown.
        this.getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.BackgroundOperation", enabled);

        if (enabled) {
            LicenseContext licenseContext =
                    (LicenseContext) this.getContext().getKit("LicenseContext");
            // If no license kit is registered, no dialog is shown; a premium license also skips
            // it.
            if (null != licenseContext && !licenseContext.isPremium()) {
                Intent intent = new Intent(FreemiumBackgroundOperationsDialog.class.getSimpleName());
                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                this.getContext().getSystemPort().startScreen(intent);
            }
        }

    }
}
