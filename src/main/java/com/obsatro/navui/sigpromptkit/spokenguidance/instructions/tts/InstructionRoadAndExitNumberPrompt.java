/*
 * Parcelable TTS prompt for a road or exit number, whose original text and speech text are the
 * same string. A null number is stored as an empty string, so the getters never return null and
 * isAvailable can trim without a check. Only the number travels through a parcel.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt;

/**
 * A road or exit number to speak: it is read out as written, so its text is also its TTS text.
 */
public class InstructionRoadAndExitNumberPrompt implements SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt {

    public static final Parcelable.Creator<InstructionRoadAndExitNumberPrompt> CREATOR =
            new Parcelable.Creator<InstructionRoadAndExitNumberPrompt>() {
                @Override
                public InstructionRoadAndExitNumberPrompt createFromParcel(Parcel in) {
                    // Reads back the single string that writeToParcel writes.
                    return new InstructionRoadAndExitNumberPrompt(in.readString());
                }

                @Override
                public InstructionRoadAndExitNumberPrompt[] newArray(int size) {
                    return new InstructionRoadAndExitNumberPrompt[size];
                }
            };

    private final String number;

    public InstructionRoadAndExitNumberPrompt(String number) {
        this.number = number == null ? "" : number;
    }

    @Override
    public String getLanguageCode() {
        return "";
    }

    @Override
    public String getOriginalText() {
        return number;
    }

    @Override
    public String getTtsReadyText() {
        return number;
    }

    @Override
    public boolean isAvailable() {
        // Available only when the number has a non-whitespace character, so " " is not spoken.
        return number.trim().length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
    }
}
