/*
 * Stops track recording under the name given in the action URI's "name" query and exposes the
 * result to observers. The constructor rejects a missing or empty name. onAction asks TrackTask to
 * stop, with this action as listener. onTrackRecorded keeps the track details for error codes 0
 * and 2 only, optionally shows the code in a toast, and notifies listeners. Listeners then read
 * getTrackDetails and getDefaultTrackName.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.StopTrackRecordingAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask.TrackRecordedListener;
import com.obsatro.navui.util.Log;

/**
 * Top-level action for stopping recording a track.
 */
public class SigStopTrackRecordingAction extends SigObservableAction implements StopTrackRecordingAction, TrackRecordedListener {
    /**
     * Null until a callback arrives with an accepted error code; other codes leave it unchanged.
     */
    private TrackDetails trackDetails;
    private String trackName;

    public SigStopTrackRecordingAction(AppContext appContext, Uri action) {
        super(appContext, action);
        trackDetails = null;
        trackName = null;
        // getQueryParameter returns the decoded value, so an encoded name arrives here in plain
        // form.
        trackName = action.getQueryParameter("name");
        if (TextUtils.isEmpty(trackName)) {
            throw new IllegalArgumentException("Action created without specifying 'name' parameter");
        }
    }

    @Override
    protected boolean onAction() {
        boolean actionHandled = false;

        try {
            TrackTask trackTask = getAppContext().getTaskKit().newTask(TrackTask.class);
            trackTask.stopRecording(trackName, this);
            trackTask.release();
            // True means the stop request was sent; the details arrive later through
            // onTrackRecorded.
            actionHandled = true;
        } catch (TaskNotReadyException e) {
            // Task is not ready, so abort this action.
        }

        return actionHandled;
    }

    @Override
    public void onTrackRecorded(TrackDetails trackDetails, int errorCode) {
        if (Log.debugEnabled) {
            Log.d(this, "onTrackRecorded() track[" + trackDetails + "] err[" + errorCode + "]");
        }
        // Only codes 0 and 2 store the details; any other code keeps the previous value, which is
        // null on the first callback.
        if (errorCode == 0 || errorCode == 2) {
            this.trackDetails = trackDetails;
        }
        SystemSettings debugError = getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        final boolean errorDebug = debugError.getBoolean("com.obsatro.navui.setting.DebugTracksErrorCodeToasts", false);
        // The toast appears only when the debug setting is on, which defaults to false.
        if (errorDebug) {
            Resources resources = getAppContext().getSystemPort().getApplicationContext().getResources();
            String toastMessage = resources.getString(R.string.navui_track_recorded);
            getAppContext().getSystemPort().getNotificationMgr().makeText(toastMessage + "[" + errorCode + "]").show();
        }
        // Listeners are notified for every error code, so they must handle null track details.
        notifyListeners();
    }

    @Override
    public TrackTask.TrackDetails getTrackDetails() {
        return trackDetails;
    }

    @Override
    public String getDefaultTrackName() {
        // The name from the URI, already decoded.
        return trackName;
    }
}
