package com.obsatro.navui.sigtaskkit.managers;

/**
 * Listener interface through which to listen for changes in
 * track learning settings
 */
public interface SettingsManager$TrackLearningChangedListener {
    /**
     * Called when the track learning setting
     * has changed.
     *
     * @param isTrackLearningOn true if track learning is enabled
     */
    void onTrackLearningChanged(boolean isTrackLearningOn);
}
