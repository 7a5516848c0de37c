/*
 * Holds the state shared by the voices in this package and implements Voice together with the
 * Parcelable methods. Both constructors derive the short name and the version from the name, so
 * those fields, validity and the distance unit are never written to a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order. The distance unit is computed on first
 * access and cached, and equals and hashCode both read it through that getter.
 */
package com.obsatro.navui.sigpromptkit.voices;

import android.os.Parcel;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceDistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.Locale;

public abstract class SigVoice implements Voice{

    protected int id;
    protected Locale locale;
    protected String name;
    protected String shortName;
    protected Voice$VoiceType type;
    protected boolean gender;
    /**
     * Both constructors set this to true; SigCannedVoice then replaces it with the recording's
     * validity.
     */
    protected boolean valid;
    protected Voice$VoiceDistanceUnit supportedUnit;
    /**
     * Starts false, is changed through setIsInMapping and travels through the Parcel. It takes
     * part in equals and hashCode, so flipping it changes the voice's hash.
     */
    protected boolean inMapping;
    protected Voice$VoiceVersion voiceVersion;

    @Override
    public Voice$VoiceType getType() {
        return type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean getGender() {
        return gender;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public boolean preInstalled() {
        return true;
    }

    @Override
    public Voice$VoiceDistanceUnit getSupportedUnit() {
        // Null means not yet computed. The first call asks VoiceEncoderUtil and caches the answer,
        // and a null answer is looked up again on the next call.
        if(supportedUnit == null) {
            supportedUnit = VoiceEncoderUtil.mapVoiceToDistanceUnit(this);
        }
        return supportedUnit;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isInMapping() {
        return inMapping;
    }

    @Override
    public void setIsInMapping(final boolean inMapping) {
        this.inMapping = inMapping;
    }

    public Voice$VoiceVersion getVoiceVersion() {
        return voiceVersion;
    }

    protected SigVoice(final Voice$VoiceType type, final String name, final Locale locale, final int id,
            final boolean gender) {
        this.type = type;
        this.name = name;
        this.shortName = VoiceEncoderUtil.retrieveVoiceShortName(this.name);
        this.locale = locale;
        this.id = id;
        this.gender = gender;
        this.inMapping = false;
        this.valid = true;
        // All TTS voices share one version; every other type derives its version from the name.
        if (type == Voice$VoiceType.TTS){
            this.voiceVersion = Voice$VoiceVersion.TTS_V1_0;
        } else {
            this.voiceVersion = VoiceEncoderUtil.getRecordedVoiceVersion(name);
        }
    }

    protected SigVoice(final Parcel in) {
        // Reads in the order writeToParcel writes: type ordinal, name, language, country, id,
        // gender, mapping flag. The ordinal indexes values(), so reordering Voice$VoiceType would
        // remap parcelled types.
        this.type = Voice$VoiceType.values()[in.readInt()];
        this.name = in.readString();
        // Only language and country were written, so the rebuilt Locale carries just those two
        // parts.
        this.locale = new Locale(in.readString(), in.readString());
        this.id = in.readInt();
        // Any non-zero int reads as true, which matches the Integer.MAX_VALUE written for true.
        this.gender = in.readInt() != 0;
        this.inMapping = in.readInt() != 0;
        this.shortName = VoiceEncoderUtil.retrieveVoiceShortName(this.name);
        // Validity is not parcelled, so a rebuilt voice starts out valid regardless of its source.
        this.valid = true;
        if (type == Voice$VoiceType.TTS){
            this.voiceVersion = Voice$VoiceVersion.TTS_V1_0;
        } else {
            this.voiceVersion = VoiceEncoderUtil.getRecordedVoiceVersion(name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(name);
        dest.writeString(locale.getLanguage());
        dest.writeString(locale.getCountry());
        dest.writeInt(id);
        // Booleans are written as Integer.MAX_VALUE or 0, and the reader only tests for non-zero.
        dest.writeInt(gender ? Integer.MAX_VALUE : 0);
        dest.writeInt(inMapping ? Integer.MAX_VALUE : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("(")
                        .append(this.name).append(",")
                        .append(this.gender ? "Male" : "Female").append(",")
                        .append(type).append(",")
                        .append(locale).append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mirrors the fields compared in equals, including the cached unit, so the first hashCode
        // call may trigger the unit lookup.
        result = prime * result
                + ((getSupportedUnit() == null) ? 0 : getSupportedUnit().hashCode());
        result = prime * result + (gender ? 1231 : 1237);
        result = prime * result + id;
        result = prime * result + (inMapping ? 1231 : 1237);
        result = prime * result + ((locale == null) ? 0 : locale.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((shortName == null) ? 0 : shortName.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check: a SigCannedVoice and a SigTtsVoice with identical fields are never
        // equal.
        if (getClass() != obj.getClass())
            return false;
        SigVoice other = (SigVoice) obj;
        // Reference comparison, so two null units match.
        if (getSupportedUnit() != other.getSupportedUnit())
            return false;
        if (gender != other.gender)
            return false;
        if (id != other.id)
            return false;
        if (inMapping != other.inMapping)
            return false;
        if (locale == null) {
            if (other.locale != null)
                return false;
        } else if (!locale.equals(other.locale))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (shortName == null) {
            if (other.shortName != null)
                return false;
        } else if (!shortName.equals(other.shortName))
            return false;
        if (type != other.type)
            return false;
        return true;
    }


}
