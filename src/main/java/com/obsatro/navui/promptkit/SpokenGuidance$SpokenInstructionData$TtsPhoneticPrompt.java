/*
 * Contract for a parcelable text that pairs its original form with a speech-ready form and a
 * language code, plus an availability flag.
 */
package com.obsatro.navui.promptkit;

import android.os.Parcelable;

public interface SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt extends Parcelable {
    String getLanguageCode();

    String getOriginalText();

    String getTtsReadyText();

    boolean isAvailable();
}
