package com.obsatro.navui.promptkit;

/**
 * This interface provide the basic functionality to control different audible promptings that want to be active at the same time.
 * <p>
 * All audible promptings are controlled by a central audio policy. The audio source types by which the audio policy works, are represented by the values described in AudioSourceTypes.
 * <p>
 * The AudioPolicy functionality is meant to be used by every prompt instance that needs to request permission to play audio.
 *
 */
public interface AudioPolicy extends AudiblePrompt {

    /**
     * This method is used to register a callback in case a source changes its permission to play at runtime.
     *
     * @param sourceType    the source type to be listening to.
     * @param callback      the callback to receive the changes.
     */
    public void registerAudioClientCallbackListener(AudioPolicy$AudioSourceTypes sourceType, AudioPolicy$AudioClientCallback callback);


    /**
     * This method is used to unregister a callback.
     *
     * @param sourceType    The source type that is being listened to.
     * @param callback      The callback to be removed.
     */
    public void unregisterAudioClientCallbackListener(AudioPolicy$AudioSourceTypes sourceType, AudioPolicy$AudioClientCallback callback);


    /**
     * This method requests permission to play a certain source.
     *
     * @param desiredSource The desired audio source.
     */
    public void requestChangeSource(AudioPolicy$AudioSourceTypes desiredSource);

    /**
     * This method allows requesting a permission to play a certain source with its context.
     *
     * @param desiredSource The desired audio source.
     * @param interruptible true if the current source request can be interruptible.
     */
    public void requestChangeSource(AudioPolicy$AudioSourceTypes desiredSource, boolean interruptible);

    /**
     * This method allows the specific audio source to indicate it has stopped playing.
     *
     * @param  stoppedSource The source that has stopped.
     */
    public void onAudioSourceStopped(AudioPolicy$AudioSourceTypes stoppedSource);
}
