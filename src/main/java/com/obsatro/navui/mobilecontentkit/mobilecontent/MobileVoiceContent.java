package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

import java.util.Arrays;
import java.util.Locale;

/**
 * @ingroup mobilecontentkitmobilecontent
 * VoiceContent implementation.
 */
public class MobileVoiceContent extends MobileContent implements VoiceContent {

   /**
    * The Creator for the MobileVoiceContent object.
    */
    public static final Parcelable.Creator<MobileVoiceContent> CREATOR = new MobileVoiceContentCreator();

    private final Uri thumbnailUri;

    private final Uri voiceSampleUri;

    private final Locale locale;

    private final boolean tts;

    private final boolean gender;

    /**
     * Not final and not part of equals or hashCode, but it is parceled and copied.
     */
    private boolean matchingUiLanguage;

    /**
     * Create an instance of this class, using the entitlement builder.
     * 
     * This entitlement builder should include all the fields needed by its parent class.
     * 
     * @param builder
     *            An entitlement builder carrying all the information to create an instance.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If any of the needed builder data is missing.
     * 
     * @sa UniversalEntitlementBuilder
     */
    public MobileVoiceContent(final UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {
        super(builder);
        // The thumbnail is optional: a missing images object or an empty thumb leaves the Uri
        // null.
        if (builder.getImages() != null && !TextUtils.isEmpty(builder.getImages().getThumb())) {
            thumbnailUri = Uri.parse(builder.getImages().getThumb());
        } else {
            thumbnailUri = null;
        }

        // VoiceDBTable fills this with a fixed string because its table stores no sample path.
        checkCondition(!TextUtils.isEmpty(builder.getVoiceSamplePath()), "Voice sample path was not set");
        this.voiceSampleUri = Uri.parse(builder.getVoiceSamplePath());

        checkCondition(!TextUtils.isEmpty(builder.getLocale()), "Locale not set");
        final String localeStr = builder.getLocale();

        /*
         * The language is taken from the first two characters, the country from the fourth and fifth.
         */
        if (localeStr.length() < 5) {
            // Strings shorter than five characters are rejected here, before substring could fail.
            throw new UniversalEntitlementBuilderException("Locale size invalid");
        }
        // For "en_GB" this gives language "en" and country "GB". The character at index 2 is not
        // checked and anything after index 4 is ignored, so "en-GB" and "en_GB_x" give the same
        // locale.
        final String language = localeStr.substring(0, 2);
        final String country = localeStr.substring(3, 5);
        this.locale = new Locale(language, country);

        // The boxed values are checked against null before unboxing, so a missing value throws
        // UniversalEntitlementBuilderException.
        checkCondition(null != builder.isVoiceTts(), "Voice type not set");
        this.tts = builder.isVoiceTts();

        checkCondition(null != builder.getGender(), "Gender not set");
        this.gender = builder.getGender();
    }

    /**
     * Create an instance of this class reading from a parcel.
     * 
     * @param in
     *            The parcel to read the data from.
     */
    protected MobileVoiceContent(final Parcel in) {
        super(in);

        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.voiceSampleUri = in.readParcelable(Uri.class.getClassLoader());
        // Locale is not Parcelable, so it is written and read as a Serializable.
        this.locale = (Locale) in.readSerializable();
        // Booleans travel as bytes, and only 1 reads as true. The three bytes must stay in the
        // order writeToParcel writes them.
        this.tts = in.readByte() == 1;
        this.gender = in.readByte() == 1;
        this.matchingUiLanguage = in.readByte() == 1;
    }

    /**
     * copy constructor. Needed for the copy implementation
     * 
     * @param voiceContent
     *            The voiceContent to copy
     */
    private MobileVoiceContent(final MobileVoiceContent voiceContent) {
        super(voiceContent);
        // Uris and Locale are immutable, so they are shared with the copied content
        this.thumbnailUri = voiceContent.thumbnailUri;
        this.voiceSampleUri = voiceContent.voiceSampleUri;
        this.locale = voiceContent.locale;
        this.tts = voiceContent.tts;
        this.gender = voiceContent.gender;
        this.matchingUiLanguage = voiceContent.matchingUiLanguage;
    }

    @Override
    public MobileEntitlement copy() {
        return new MobileVoiceContent(this);
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeParcelable(this.voiceSampleUri, flags);
        dest.writeSerializable(this.locale);
        dest.writeByte((byte) (this.tts ? 1 : 0));
        dest.writeByte((byte) (this.gender ? 1 : 0));
        dest.writeByte((byte) (this.matchingUiLanguage ? 1 : 0));
    }

    @Override
    public Uri getThumbnailUri() {
        return this.thumbnailUri;
    }

    @Override
    public Uri getVoiceSampleUri() {
        return this.voiceSampleUri;
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public boolean isTts() {
        return this.tts;
    }

    @Override
    public boolean getGender() {
        return this.gender;
    }

    @Override
    public Content.Type getType() {
        return Content.Type.VOICE;
    }

   /**
    * Checks whether the voice matches the UI language of the application.
    * @return if the voice content matches the UI language of the application
    */
    @Override
    public boolean isMatchingUiLanguage() {
        return this.matchingUiLanguage;
    }

    /**
     * Sets whether a voice matches the UI language of the application.
     * @param isMatchingUiLanguage
     *            true if matching the language.
     */
    @Override
    public void setMatchingUiLanguage(final boolean isMatchingUiLanguage) {
        // Changing this flag alters neither equals nor hashCode.
        this.matchingUiLanguage = isMatchingUiLanguage;
    }

    @Override
    public int hashCode() {
        // matchingUiLanguage is left out, matching equals.
        return Arrays.hashCode(new Object[] { super.hashCode(), thumbnailUri, voiceSampleUri, this.locale, Boolean.valueOf(this.tts), Boolean.valueOf(this.gender) });
    }

    @Override
    public boolean equals(final Object obj) {
        if (super.equals(obj) && obj instanceof VoiceContent) {
            final VoiceContent other = (VoiceContent) obj;
            return Objects.equal(this.getThumbnailUri(), other.getThumbnailUri())
                    && Objects.equal(this.getVoiceSampleUri(), other.getVoiceSampleUri())
                    && Objects.equal(this.getLocale(), other.getLocale())
                    && Objects.equal(Boolean.valueOf(this.isTts()), Boolean.valueOf(other.isTts()))
                    && Objects.equal(Boolean.valueOf(this.getGender()), Boolean.valueOf(other.getGender()));
        }
        return false;
    }

    /**
     * Lists this class's own fields and the inherited values via their getters; dependencies are
     * printed with their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("MobileVoiceContent [mThumbnailUri=");
        builder.append(thumbnailUri);
        builder.append(", mVoiceSampleUri=");
        builder.append(voiceSampleUri);
        builder.append(", mLocale=");
        builder.append(locale);
        builder.append(", mIsTts=");
        builder.append(tts);
        builder.append(", mGender=");
        builder.append(gender);
        builder.append(", mIsMatchingUiLanguage=");
        builder.append(matchingUiLanguage);
        builder.append(", getRevision()=");
        builder.append(getRevision());
        builder.append(", getSkippedRevision()=");
        builder.append(getSkippedRevision());
        builder.append(", getTotalSize()=");
        builder.append(getTotalSize());
        builder.append(", getDependencies()=");
        builder.append(getDependencies());
        builder.append(", describeContents()=");
        builder.append(describeContents());
        builder.append(", getId()=");
        builder.append(getId());
        builder.append(", getName()=");
        builder.append(getName());
        builder.append(", getTokenBudget()=");
        builder.append(getTokenBudget());
        builder.append(", getExpireDate()=");
        builder.append(getExpireDate());
        builder.append(", isBlocked()=");
        builder.append(isBlocked());
        builder.append(']');
        return builder.toString();
    }

}
