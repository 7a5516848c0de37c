package com.obsatro.navui.signaturespeechplatformkit.audio;

import com.obsatro.navui.signaturespeechplatformkit.AudioFocusManager;

/**
 * Represents AudioFocus actions for the Focus states. This class provides a default implementation for
 * these AudioFocus actions. These can be overridden when subclassing this specific class.
 */
public class AudioFocusActionSet {

    /**
     * A delay of 0 means requestAudioFocus is called directly on the caller's thread, and no
     * executor is created.
     */
    private static final AudioFocusAction focusLostAction = new DelayedRequestAudioFocusAction(0);

    /**
     * One shared no-op instance serves gained, denied and released. A subclass replaces one of
     * them by overriding its getter.
     */
    private static final AudioFocusAction noOpAction = new AudioFocusAction() {
        @Override
        public void execute(final AudioFocusManager manager) {
            /* noop */
        }
    };

    /**
     * Requests the focus again right away (see {@link DelayedRequestAudioFocusAction})
     * @return the onFocusLost action
     */
    public AudioFocusAction getOnFocusLostAction() {
        return focusLostAction;
    }

    /**
     * Noop action
     * @return the onFocusResumed action
     */
    public AudioFocusAction getOnFocusGainedAction() {
        return noOpAction;
    }

    /**
     * Noop action
     * @return the onFocusDenied action
     */
    public AudioFocusAction getOnFocusDeniedAction() {
        return noOpAction;
    }

    /**
     * Noop action
     * @return the onFocusReleased action
     */
    public AudioFocusAction getOnFocusReleasedAction() {
        return noOpAction;
    }
}
