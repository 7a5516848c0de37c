/*
 * Starts recording a track through TrackTask and registers this action as the recording listener.
 * onAction returns as soon as the start request is made. The callback logs the error code and,
 * when a debug setting is on, shows it in a toast. Unlike the stop action, this callback does not
 * call notifyListeners.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.res.Resources;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.StartTrackRecordingAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask.TrackRecordingListener;
import com.obsatro.navui.util.Log;

/**
 * Top-level action for recording a track.
 */
public class SigStartTrackRecordingAction extends SigObservableAction implements StartTrackRecordingAction, TrackRecordingListener {

    /**
     * Constructor.
     * 
     * @param appContext
     *            the {@link AppContext}
     * @param action
     *            the {@link Uri}
     */
    public SigStartTrackRecordingAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        boolean actionHandled = false;

        try {
            TrackTask trackTask = getAppContext().getTaskKit().newTask(TrackTask.class);
            // This action is the listener, so the outcome arrives later in onTrackRecording.
            trackTask.startRecording(1, this);
            // The task is released right after the start request; the action does not wait for the
            // callback.
            trackTask.release();
            actionHandled = true;
        } catch (TaskNotReadyException e) {
            // Task is not ready, so abort this action.
        }

        // False only when the task kit was not ready.
        return actionHandled;
    }

    @Override
    public void onTrackRecording(int errorCode) {
        if (Log.debugEnabled) {
            Log.d(this, "onTrackRecording() err[" + errorCode + "]");
        }

        // The setting is read on each callback, so changing it takes effect without recreating the
        // action.
        SystemSettings debugError = getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // Defaults to false, so a missing setting means no toast.
        final boolean errorDebug = debugError.getBoolean("com.obsatro.navui.setting.DebugTracksErrorCodeToasts", false);

        if (errorDebug) {
            Resources resources = getAppContext().getSystemPort().getApplicationContext().getResources();
            String toastMessage = resources.getString(R.string.navui_track_recording);
            // The toast shows the resource text followed by the code, for example "...[3]" for
            // error code 3.
            getAppContext().getSystemPort().getNotificationMgr().makeText(toastMessage + "[" + errorCode + "]").show();
        }
    }
}
