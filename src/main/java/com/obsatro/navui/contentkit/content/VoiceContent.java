package com.obsatro.navui.contentkit.content;

import android.net.Uri;

import com.obsatro.navui.contentkit.Content;

import java.util.Locale;

/**
 * A voice as content.
 */
public interface VoiceContent extends Content {

    /**
     * @return the location of the voice's thumbnail.
     */
    Uri getThumbnailUri();

    /**
     * @return the location of a sample of the voice.
     */
    Uri getVoiceSampleUri();

    /**
     * @return the language of the voice.
     */
    Locale getLocale();

    /**
     * @return true for a text-to-speech voice, false for a recorded one.
     */
    boolean isTts();

    /**
     * @return the gender of the voice.
     */
    boolean getGender();

    /**
     * @return true if the voice speaks the language of the app's user interface.
     */
    boolean isMatchingUiLanguage();

    /**
     * @param isMatchingUiLanguage whether the voice speaks the language of the app's user
     *            interface.
     */
    void setMatchingUiLanguage(boolean isMatchingUiLanguage);
}
