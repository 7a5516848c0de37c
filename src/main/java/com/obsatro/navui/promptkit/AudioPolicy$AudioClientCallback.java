package com.obsatro.navui.promptkit;

/**
     * The Callback interface for source state changes.
     *
     */
public interface AudioPolicy$AudioClientCallback {

        /**
         * The <code>receiveEvent</code> is called with the state change result for the desired source type.
         */
        public void receiveEvent(AudioPolicy$AudioSourceTypes desiredSource, AudioPolicy$AudioClientCallback$CallbackEvent result, AudioPolicy$AudioClientCallback$Result resultType);
}
