package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.util.BoundingBox;

import java.util.List;

/**
 * An instance of this class contains all necessary attributes and other data to 
 * create a concrete Entitlement instance via a mapper.
 */
public final class UniversalEntitlementBuilder {

    /**
     * Every field is boxed so an unset value stays null. Callers unboxing a getter result must
     * check for null first.
     */
    private Long id;                    // For Entitlement use
    private Long category;              // For Entitlement use
    private String name;                // For Entitlement use
    private Long tokenBudget;           // For Entitlement use
    private String revision;            // For Entitlement use
    private Long expireDate;            // For Entitlement use
    private Boolean blocked;            // For Entitlement use
    /**
     * Overwritten by both license mappers during build, so any value the caller sets here is
     * replaced.
     */
    private Boolean isLicensePremium;   // Only for License use
    
    private Long size;                  // For Content use
    private ImageLocations images;      // For Content use
    
    private String voiceSamplePath;     // Only for voice Content use
    private String locale;              // Only for voice Content and map use
    /**
     * Also overwritten during build: category 4 sets true and category 5 sets false.
     */
    private Boolean isVoiceTts;         // Only for voice Content use, true when the voice is TTS
    private Boolean gender;             // Only for voice Content use

    private BoundingBox mapArea;        // only for map Content use
    private List<String> supportedCountries;    // only for map Content use
    
    private String skippedRevision;

    
    public UniversalEntitlementBuilder() {}

    /**
     * After configuring the instance, build() instantiates the target Entitlement object
     */
    public Entitlement build() throws UniversalEntitlementBuilderException {
        // The mapper may write isLicensePremium or isVoiceTts back into this builder. Reusing it
        // for another category carries those values over.
        return EntitlementFactory.build(this);
    }
    
    /**
     * Required before build, getFamily or getInternalType, which all reject a null category. Every
     * setter returns this for chaining.
     */
    public UniversalEntitlementBuilder setCategory(long categoryIn) {
        category = categoryIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setId(long idIn) {
        id = idIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setName(String nameIn) {
        name = nameIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setTokenBudget(long tokenBudgetIn) {
        tokenBudget = tokenBudgetIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setRevision(String revisionIn) {
        revision = revisionIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setExpireDate(long expireDateIn) {
        expireDate = expireDateIn; 
        return this;
    }
    
    public UniversalEntitlementBuilder setBlocked(boolean blockedIn) {
        blocked = blockedIn;
        return this;
    }

    public Long getId() {
        return id;
    }
    
    public Long getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
    
    public Long getTokenBudget() {
        return tokenBudget;
    }

    public String getRevision() {
        return revision;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    /**
     * Returns null when setBlocked was never called.
     */
    public Boolean isBlocked() {
        return blocked;
    }

    public UniversalEntitlementBuilder setIsLicensePremium(boolean isLicensePremiumIn) {
        isLicensePremium = isLicensePremiumIn;
        return this;
    }

    public Boolean getIsLicensePremium() {
        return isLicensePremium;
    }

    public UniversalEntitlementBuilder setSize(long sizeIn) {
        size = sizeIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setImages(ImageLocations imagesIn) {
        images = imagesIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setVoiceSamplePath(String voiceSamplePathIn) {
        voiceSamplePath = voiceSamplePathIn;
        return this;
    }
    
    /**
     * Takes a Boolean, so null clears the flag, unlike the primitive setters.
     */
    public UniversalEntitlementBuilder setIsVoiceTts(Boolean isVoiceTtsIn) {
        isVoiceTts = isVoiceTtsIn;
        return this;
    }

    public UniversalEntitlementBuilder setGender(Boolean genderIn) {
        gender = genderIn;
        return this;
    }
    
    public UniversalEntitlementBuilder setLocale(String localeIn) {
        locale = localeIn;
        return this;
    }

    public UniversalEntitlementBuilder setMapArea(BoundingBox mapAreaIn) {
        mapArea = mapAreaIn;
        return this;
    }
    
    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through the getter.
     */
    public UniversalEntitlementBuilder setSupportedCountries(List<String> supportedCountriesIn) {
        supportedCountries = supportedCountriesIn;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public ImageLocations getImages() {
        return images;
    }
    public String getVoiceSamplePath() {
        return voiceSamplePath;
    }
    
    public Boolean isVoiceTts() {
        return isVoiceTts;
    }
    
    public Boolean getGender() {
        return gender;
    }

    public String getLocale() {
        return locale;
    }

    public BoundingBox getMapArea() {
        return mapArea;
    }

    public List<String> getSupportedCountries() {
        return supportedCountries;
    }
    
    public UniversalEntitlementBuilder setSkippedRevision(String skippedRevisionIn) {
        skippedRevision = skippedRevisionIn;
        return this;
    }
    
    public String getSkippedRevision() {
        return skippedRevision;
    }
}
