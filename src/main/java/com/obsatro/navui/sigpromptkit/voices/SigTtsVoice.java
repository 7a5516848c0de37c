/*
 * Adapts a SystemVoice into a parcelable Voice of type TTS by copying its name, locale, id and
 * boolean gender into SigVoice, which then fixes its version to TTS_V1_0. The Parcel path restores
 * the same base fields through the private constructor.
 */
package com.obsatro.navui.sigpromptkit.voices;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.promptport.SystemVoice;

/**
 * Represents a TTS voice.
 */

public final class SigTtsVoice extends SigVoice {

    public static final Parcelable.Creator<SigTtsVoice> CREATOR = new Parcelable.Creator<SigTtsVoice>() {
        @Override
        public SigTtsVoice createFromParcel(final Parcel in) {
            return new SigTtsVoice(in);
        }

        @Override
        public SigTtsVoice[] newArray(final int size) {
            return new SigTtsVoice[size];
        }
    };

    public SigTtsVoice(final SystemVoice sysVoice) {
        super(Voice$VoiceType.TTS, sysVoice.getName(), sysVoice.getLocale(), sysVoice.getId(),
                sysVoice.getGender());
    }

    private SigTtsVoice(final Parcel in) {
        super(in);
    }
}
