/*
 * Adapts a VoiceContent to the prompt kit's Voice interface by forwarding calls to the wrapped
 * object, which getVoiceContent hands back later. Most getters read straight through, and
 * getShortName returns the same value as getName. setIsInMapping writes the matching-UI-language
 * flag into the wrapped content, so the change is visible to every holder of that VoiceContent.
 * Some answers are fixed: never preinstalled, always valid, all distance units supported, and
 * parceling always throws.
 */
package com.obsatro.navui.mobilecontentkit.voice;

import android.os.Parcel;

import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceDistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceType;

import java.util.Locale;

/**
 * Wrapper that keeps the {@link VoiceContent} to retrieve the 
 * information from. Also responsible for converting the data.
 *
 */
public class ContentVoiceConverter$VoiceWrapper implements Voice {

    private VoiceContent voiceContent;

    public ContentVoiceConverter$VoiceWrapper(final VoiceContent _voiceContent) {
        voiceContent = _voiceContent;
    }

    @Override
    public int getId() {
        long id = voiceContent.getId();
        // The narrowing cast keeps only the low 32 bits, so 4294967297 becomes 1.
        return (int) id;
    }

    @Override
    public boolean getGender() {
        return voiceContent.getGender();
    }

    @Override
    public String getName() {
        return voiceContent.getName();
    }

    @Override
    public Locale getLocale() {
        return voiceContent.getLocale();
    }

    @Override
    public boolean preInstalled() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel _dest, final int _flags) {
        throw new UnsupportedOperationException(
                "Converted Voice doesn't support parceling");
    }

    @Override
    public Voice$VoiceType getType() {
        // TTS content maps to TTS, and every other voice counts as canned.
        if (voiceContent.isTts()) {
            return Voice$VoiceType.TTS;
        } else {
            return Voice$VoiceType.CannedVoice;
        }
    }

    @Override
    public boolean isInMapping() {
        return voiceContent.isMatchingUiLanguage();
    }

    @Override
    public void setIsInMapping(final boolean _matchingUi) {
        voiceContent.setMatchingUiLanguage(_matchingUi);
    }

    @Override
    public Voice$VoiceDistanceUnit getSupportedUnit() {
        return Voice$VoiceDistanceUnit.ALL;
    }

    @Override
    public String getShortName() {
        return voiceContent.getName();
    }

    /**
     * Gets the wrapped voice content.
     * 
     * @return The wrapped voice content.
     */
    public VoiceContent getVoiceContent() {
        return voiceContent;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
