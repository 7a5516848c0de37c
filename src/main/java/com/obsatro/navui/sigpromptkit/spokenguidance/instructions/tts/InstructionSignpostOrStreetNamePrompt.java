/*
 * Parcelable TTS prompt holding an original text, a phonetic text prepared for the speech engine,
 * and a language code, each stored as an empty string when null. The text to speak falls back from
 * the phonetic text to the original when the phonetic one is blank, and availability is judged on
 * that result. Parcels carry the three stored strings in a fixed order that the creator reads back
 * into the constructor.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt;

/**
 * A signpost text or street name to speak: its original text, the text prepared for the speech
 * engine (phonetic), and the language code of that text. Without a prepared text the original is
 * spoken.
 */
public class InstructionSignpostOrStreetNamePrompt implements SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt {

    public static final Parcelable.Creator<InstructionSignpostOrStreetNamePrompt> CREATOR =
            new Parcelable.Creator<InstructionSignpostOrStreetNamePrompt>() {
                @Override
                public InstructionSignpostOrStreetNamePrompt createFromParcel(Parcel in) {
                    // The read order must match writeToParcel: original, then TTS-ready text, then
                    // language code. This matches the constructor's argument order, so swapping
                    // the reads would mix up the texts.
                    return new InstructionSignpostOrStreetNamePrompt(in.readString(), in.readString(),
                            in.readString());
                }

                @Override
                public InstructionSignpostOrStreetNamePrompt[] newArray(int size) {
                    return new InstructionSignpostOrStreetNamePrompt[size];
                }
            };

    private final String originalText;
    private final String ttsReadyText;
    private final String languageCode;

    public InstructionSignpostOrStreetNamePrompt(String originalText, String ttsReadyText, String languageCode) {
        this.originalText = originalText == null ? "" : originalText;
        this.ttsReadyText = ttsReadyText == null ? "" : ttsReadyText;
        this.languageCode = languageCode == null ? "" : languageCode;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String getOriginalText() {
        return originalText;
    }

    @Override
    public String getTtsReadyText() {
        // Example: TTS-ready text "  " with original "Main St" returns "Main St". When both are
        // blank, the blank original is returned.
        return ttsReadyText.trim().length() > 0 ? ttsReadyText : originalText;
    }

    @Override
    public boolean isAvailable() {
        // True if either text has non-whitespace content, since getTtsReadyText has already fallen
        // back to the original.
        return getTtsReadyText().trim().length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalText);
        // The stored TTS-ready text is written, not the fallback, so a copy rebuilt from the
        // parcel falls back in the same way.
        dest.writeString(ttsReadyText);
        dest.writeString(languageCode);
    }
}
