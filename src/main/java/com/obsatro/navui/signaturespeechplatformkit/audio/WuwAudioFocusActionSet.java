package com.obsatro.navui.signaturespeechplatformkit.audio;

/**
 * A specialized action set for the WUW audio focus manager. This class will allow the user to customize the
 * action for 'focus denied', which is when the focus could not be retrieved from another application. 
 *
 */
public class WuwAudioFocusActionSet extends AudioFocusActionSet {
    private final boolean enabled;
    
    private final int delayMillis;
    
    private AudioFocusAction delayedAction;
    
    /**
     *
     * @param enabled indicating if retrying of focus request after denial should be done 
     * @param delayMillis the delay in milliseconds before retrying
     */
    public WuwAudioFocusActionSet(boolean enabled, int delayMillis) {
        this.enabled = enabled;
        this.delayMillis = delayMillis;
        
        // When disabled, delayedAction stays null and is never returned.
        if (this.enabled) {
            // A negative delayMillis falls back to the 5000 ms default, and 0 retries at once.
            this.delayedAction = new DelayedRequestAudioFocusAction(this.delayMillis);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public AudioFocusAction getOnFocusDeniedAction() {
        // Only the denied action is customised. Lost, gained and released keep the base behaviour.
        return this.enabled ? this.delayedAction : super.getOnFocusDeniedAction();
    }
}
