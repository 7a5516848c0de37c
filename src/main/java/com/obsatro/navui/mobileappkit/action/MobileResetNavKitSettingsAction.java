/*
 * Resets the navigation kit settings to factory defaults asynchronously. onAction obtains a
 * SettingTask, registers itself as the reset listener and starts the reset. onFactoryResetDone
 * then releases the task and notifies this action's listeners.
 */
package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ResetNavKitSettingsAction;
import com.obsatro.navui.sigappkit.action.SigObservableAction;
import com.obsatro.navui.taskkit.setting.SettingTask;

public class MobileResetNavKitSettingsAction extends SigObservableAction implements ResetNavKitSettingsAction, SettingTask.ResetListener
{
    private SettingTask settingTask;

    public MobileResetNavKitSettingsAction(AppContext appContext, Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction()
    {
        this.settingTask = getAppContext().getTaskKit().newTask(SettingTask.class);
        // Without a task, no reset starts and no reset listener is registered, yet onAction still
        // returns true.
        if (this.settingTask != null)
        {
            this.settingTask.addFactoryResetListener(this);
            this.settingTask.resetToFactoryDefault();
        }
        return true;
    }

    @Override
    public void onFactoryResetDone()
    {
        // Uses the task stored by onAction, which this action releases once the reset has
        // finished.
        this.settingTask.release();
        notifyListeners();
    }
}
