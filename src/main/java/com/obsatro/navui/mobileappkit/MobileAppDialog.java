package com.obsatro.navui.mobileappkit;

import android.os.Bundle;

import com.obsatro.navui.appkit.AppDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemDialogFragment;
import com.obsatro.navui.systemport.SystemFragment;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * Base of the mobile app's dialogs: a screen whose content is the dialog built by
 * {@link #onCreateDialog}. A dialog is not cancelable unless it says so, and its result goes to
 * the dialog fragment that shows it.
 */
public abstract class MobileAppDialog extends MobileAppScreen implements AppDialog {

    private SystemFragment dialogFragment;

    protected MobileAppDialog(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void setFragment(final SystemFragment fragment) {
        super.setFragment(fragment);
        dialogFragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void setDialogResult(final int result, final Bundle data) {
        if (dialogFragment instanceof SystemDialogFragment) {
            ((SystemDialogFragment) dialogFragment).setResult(result, data);
        }
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
