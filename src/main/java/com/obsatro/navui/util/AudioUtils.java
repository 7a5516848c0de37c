package com.obsatro.navui.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Audio utilities.
 *
 */
public class AudioUtils {

    /**
     * Plays the click sound of the specified view.
     *
     * @param aView The view where the click sound is played.
     */
    public static void playClickSound(final View aView) {
        // A null view plays nothing and logs nothing. The event is logged only after the sound was
        // requested.
        if (aView != null) {
            aView.playSoundEffect(SoundEffectConstants.CLICK);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.AUDIO_CLICK);
            }
        }
    }

    /**
     * Plays the click sound of specified context.
     *
     * @param aContext The {@link Context} which will provide the {@link AudioManager}
     *            that is used for playing the click sound.
     */
    public static void playClickSound(final Context aContext) {
        if (aContext != null) {
            AudioManager am = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);
            // getSystemService can return null. In that case no sound is played and no event is
            // logged.
            if (am != null) {
                am.playSoundEffect(SoundEffectConstants.CLICK);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.AUDIO_CLICK);
                }
            }
        }
    }
}
