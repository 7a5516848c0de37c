/*
 * Shows an export progress screen while queued exports run. When they finish it either hands every
 * exported file to the system share extension and closes, or shows a critical failure dialog that
 * closes the screen once dismissed. The export task is created in onCreateTasks with this screen
 * as its listener, and is unregistered and released in onReleaseTasks. The failedExportDialogShown
 * flag is saved to the instance state and restored in onCreateView, so onResume can post the
 * dialog again. onPause drops any pending post and cancels any open dialog.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ExportScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.ShareRequestUtil;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavExportView;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnCancelListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemShareExtension$ShareRequest;
import com.obsatro.navui.viewkit.NavExportView$Attributes;

class SigExportScreen extends SigAppScreen implements ExportScreen, LocationSetExchangeTask.ExportListener {
    /**
     * True while the failure dialog should be on screen; it is saved under
     * "FAILED_EXPORT_DIALOG_IS_SHOWN" and restored on view creation so the dialog comes back after
     * a restore.
     */
    private boolean failedExportDialogShown;
    private LocationSetExchangeTask exportTask;
    /**
     * Main-looper handler used only to post the failure dialog from onResume; onPause clears
     * everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable failureDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showExportFailedDialog();
        }
    };
    private Model<NavExportView$Attributes> model = null;
    /**
     * Dialog currently shown, if any; each call to showExportFailedDialog replaces it, and onPause
     * cancels it and clears the reference.
     */
    SystemNotificationManager.SystemNotificationDialog notificationDialog;

    SigExportScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Export results reach this screen only through the ExportListener callbacks registered
        // here.
        exportTask = taskContext.newTask(LocationSetExchangeTask.class);
        exportTask.addExportListener(this);
    }
    
    @Override
    public void onReleaseTasks() {
        // Guards against release without a prior onCreateTasks or a second release; the field is
        // nulled so a repeat call does nothing.
        if (exportTask != null) {
            exportTask.removeExportListener(this);
            exportTask.release();
            exportTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();
        // With no saved state the flag keeps its current value; a missing key reads as false.
        if (savedInstanceState != null) {
            failedExportDialogShown = savedInstanceState.getBoolean("FAILED_EXPORT_DIALOG_IS_SHOWN", false);
        }
        NavExportView exportView = getContext().getViewKit().newView(NavExportView.class, context, null);
        model = exportView.getModel();
        // When the view has no model, no progress message is set and no load event is logged, but
        // the view is still returned.
        if (model != null) {
            String message = context.getString(R.string.navui_export_in_progress);
            model.putString(NavExportView$Attributes.TEXT_MESSAGE, message);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.EXPORT_PROGRESSSCREEN_LOADED);
            }
        }
        return exportView.getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback, including a failureDialogRunnable posted by
        // onResume that has not run yet, so no dialog appears on a paused screen.
        handler.removeCallbacksAndMessages(null);
        if (notificationDialog != null) {
            notificationDialog.cancel();
            notificationDialog = null;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The dialog is posted rather than shown directly, so it appears after onResume returns;
        // the flag stays set until setNewScreenPending changes it.
        if (failedExportDialogShown) {
            handler.post(failureDialogRunnable);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("FAILED_EXPORT_DIALOG_IS_SHOWN", failedExportDialogShown);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroyView() {
        if (model != null) {
            model = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, reporting the back press as handled.
        return true;
    }

    @Override
    public void onChromeState(ChromeState chromeState) {
        // Hides both the back control and the map while this screen is shown.
        chromeState.setBackBehaviour(Mode.GONE);
        chromeState.setMapBehaviour(Mode.GONE);
    }

    @Override
    public void onExportComplete(TrackDetails trackDetails, String location) {
        if (Log.infoEnabled) {
            new StringBuilder("onExportComplete: ").append(trackDetails);
        }
    }

    @Override
    public void onExportFailed(TrackDetails trackDetails, LocationSetExchangeTask$LocationSetExchangeError errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder("onExportFailed: ").append(trackDetails).append(", error: ").append(errorCode);
        }
    }

    @Override
    public void onAllQueuedExportsComplete(List<LocationSetExchangeTask$ExportResult> successful, List<LocationSetExchangeTask$ExportResult> failed) {
        if (Log.infoEnabled) {
            new StringBuilder("onAllQueuedExportsComplete with ").append(successful != null ? successful.size() : 0)
                .append(" successful and ").append(failed != null ? failed.size() : 0).append(" failed.");
        }
        // Any failed export shows the failure dialog and leaves the screen open until the user
        // dismisses it. Otherwise, if some exports succeeded, their files are shared. For example,
        // with 2 successful, 0 failed and a share result of 0, setNewScreenPending(false) returns
        // false and finish() runs. With both lists empty, the screen finishes straight away.
        if (!ComparisonUtil.collectionIsEmpty(failed)) {
            setNewScreenPending(true);
        } else {
            if (!ComparisonUtil.collectionIsEmpty(successful)) {
                boolean interrupted = false;
                ArrayList<SystemShareExtension$ShareRequest> shareDetails = new ArrayList<SystemShareExtension$ShareRequest>();
                SystemShareExtension shareExtension = getContext().getSystemPort().getShareExtension();
                addShareRequests(shareDetails, successful);
                // Any nonzero result from the share extension counts as a failure and leads to the
                // failure dialog instead of finishing.
                int code = shareExtension.requestShareFiles(shareDetails);
                if (code != 0) {
                     interrupted = true; 
                }
                if (setNewScreenPending(interrupted)) {
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Adds one share request per successful result, in list order, built from its exported path.
     */
    private static void addShareRequests(List<SystemShareExtension$ShareRequest> shareRequests, List<LocationSetExchangeTask$ExportResult> successful) {
        for (LocationSetExchangeTask$ExportResult result : successful) {
            shareRequests.add(ShareRequestUtil.getExportShareRequest(result.getExportedPath()));
        }
    }

    // Remembers whether the failure dialog is shown and shows it when needed.
    private boolean setNewScreenPending(boolean isPending) {
        // The return value is the argument itself, so the caller can return early when the dialog
        // was shown.
        failedExportDialogShown = isPending;
        if (failedExportDialogShown) {
            showExportFailedDialog();
        }
        return isPending;
    }

    /**
     * Builds a cancelable, critical dialog whose OK button finishes the screen; the event is
     * logged every time the dialog is shown, including when it is shown again on resume.
     */
    final void showExportFailedDialog() {
        notificationDialog = getContext().getSystemPort().getNotificationMgr().getDialogBuilder().setCancelable(true).setCritical(true)
            .setMessage(R.string.navui_export_internal_error).setTitle(R.string.navui_internal_error_title)
            .setPositiveButton(R.string.navui_button_ok, new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {
                @Override
                    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int dialogId) {
                            finish();
                    }
            })
            .setOnCancelListener(new SystemNotificationManager$SystemNotificationDialog$OnCancelListener() {
                @Override
                public void onCancel(SystemNotificationManager.SystemNotificationDialog dialog) {
                    // Cancelling finishes the screen only while this screen still holds a dialog
                    // reference.
                    if (notificationDialog != null) {
                        finish();
                    }
                }
            }).show();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.EXPORT_PROGRESSSCREEN_FAILURE_DIALOG_SHOWN);
        }
    }
}
