package com.obsatro.navui.appkit.action;

import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Stops recording a track and stores it under the name given in the URI.
 */
public interface StopTrackRecordingAction extends ObservableAction {
    TrackTask.TrackDetails getTrackDetails();

    String getDefaultTrackName();
}
