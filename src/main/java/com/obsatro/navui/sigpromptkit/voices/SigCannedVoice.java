/*
 * Wraps a RecordedVoice as a parcelable Voice. The constructor maps premium recordings to the
 * Celebrity type and all others to CannedVoice, and it turns the MALE gender into the boolean the
 * base class stores. The validity flag comes from the recording instead of the base default of
 * true. An instance rebuilt from a Parcel restores only the base fields, so its getRecordedVoice
 * returns null.
 */
package com.obsatro.navui.sigpromptkit.voices;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoice;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoice$Gender;
import com.obsatro.navui.util.Log;

/**
 * Represents a SIG voice.
 */
public final class SigCannedVoice extends SigVoice {

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<SigCannedVoice> CREATOR = new Parcelable.Creator<SigCannedVoice>() {
        @Override
        public SigCannedVoice createFromParcel(final Parcel in) {
            return new SigCannedVoice(in);
        }

        @Override
        public SigCannedVoice[] newArray(final int size) {
            return new SigCannedVoice[size];
        }
    };

    private final RecordedVoice recordedVoice;

    /**
     * recordedVoice must be non-null, because its getters are read before the field is stored.
     */
    public SigCannedVoice(final RecordedVoice recordedVoice) {
        super(
                recordedVoice.isPremium() ? Voice$VoiceType.Celebrity : Voice$VoiceType.CannedVoice,
                recordedVoice.getName(),
                recordedVoice.getLocale(),
                recordedVoice.getId(),
                recordedVoice.getGender() == RecordedVoice$Gender.MALE);

        this.recordedVoice = recordedVoice;
        // Replaces the base constructor's true, so a premium voice whose certificate check fails
        // reports itself invalid.
        this.valid = this.recordedVoice.isValid();

        if (Log.verboseEnabled) {
            new StringBuilder("  RecordedVoice  name:     ").append(recordedVoice.getName());
            new StringBuilder("                 gender:   ").append(recordedVoice.getGender());
            new StringBuilder("                 locale:   ").append(recordedVoice.getLocale());
            new StringBuilder("  SigCannedVoice language: ").append(this.locale.getISO3Language());
            new StringBuilder("                 country:  ").append(this.locale.getISO3Country());
        }

    }

    private SigCannedVoice(final Parcel in) {
        super(in);
        recordedVoice = null;
    }

    public final RecordedVoice getRecordedVoice() {
        return recordedVoice;
    }
}
