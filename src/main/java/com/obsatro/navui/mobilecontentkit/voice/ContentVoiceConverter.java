package com.obsatro.navui.mobilecontentkit.voice;

import com.obsatro.navui.contentkit.content.VoiceContent;

/**
 * Class responsible for converting a VoiceContent to a Voice for PromptKit
 * and vice-versa.
 * 
 *
 */
public class ContentVoiceConverter {

    /**
     * Converts a {@link VoiceContent} to a {@link Voice}.
     * 
     * @param _contentVoice the {@link VoiceContent} to convert to a {@link Voice}
     * @return the {@link VoiceContent}'s converted to a {@link Voice}
     */
    public ContentVoiceConverter$VoiceWrapper convertVoiceContentToVoice(final VoiceContent _contentVoice) {
        // The wrapper holds the given object itself, so converting back yields the same
        // VoiceContent instance; nothing is copied.
        return new ContentVoiceConverter$VoiceWrapper(_contentVoice);
    }

    /**
     * Converts a {@link Voice} to a VoiceContent.
     * 
     * @param _voiceToConvert the {@link Voice} to be converted
     * @return the converted {@link Voice} as a {@link VoiceContent}
     * 
     * @throws NullPointerException if the _voiceToConvert argument is null
     */
    public VoiceContent convertVoiceToVoiceContent(final ContentVoiceConverter$VoiceWrapper _voiceToConvert) {
        // Returns the wrapped instance; a null argument throws NullPointerException.
        return _voiceToConvert.getVoiceContent();
    }

}
