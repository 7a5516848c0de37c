package com.obsatro.navui.speechinputport;

/**
 * Interface definition for a recorded speech input object.
 */
public interface RecordedSpeechInput extends SpeechInput {

    /**
     * Provide a layer of indirection between the StockRecordedSpeechInput and
     * an implementation of how to get data from one or more filenames.
     */
    public interface RecordingProvider {
        /**
         * Get the next recording filepath to be read.
         * @return A valid filepath, or null
         */
        public String getNextRecordingFilepath();
    }

    /**
     * Sets the recording provider.
     *
     * @param recordingprovider The recording provider.
     */
    public void setRecordingProvider(final RecordingProvider recordingprovider);

    /**
     * Enables/disables whether the getAudioData() call emulates realtime or is as quick as possible.
     *
     * @param enabled True if emulates realtime, false otherwise.
     */
    public void emulateRealtimeInputDuration(boolean enabled);

}
