package com.obsatro.navui.signaturespeechenginekit.util;

import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.SpeechMapExtension;
import com.obsatro.navui.speechkit.SpeechMapExtension.SubCountry;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class for accessing portions of the grammars, calculating file paths, etc.
 */
public class GrammarsUtility {

    /**
     * Maps lower-case three-letter ISO language codes to Nuance language codes. It is consulted
     * only when localeOverrides has no entry for the language and country pair.
     */
    private static final Map<String, String> languageCodes;

    static {
        languageCodes = new HashMap<String, String>();
        languageCodes.put("ara", "arw");
        languageCodes.put("ces", "czc");
        languageCodes.put("dan", "dad");
        languageCodes.put("deu", "ged");
        languageCodes.put("eng", "eng");
        languageCodes.put("fin", "fif");
        languageCodes.put("fra", "frf");
        languageCodes.put("ell", "grg");
        languageCodes.put("hin", "hii");
        languageCodes.put("hun", "huh");
        languageCodes.put("ind", "idi");
        languageCodes.put("ita", "iti");
        languageCodes.put("jpn", "jpj");
        languageCodes.put("kor", "kok");
        languageCodes.put("nld", "dun");
        languageCodes.put("nor", "non");
        languageCodes.put("pol", "plp");
        languageCodes.put("por", "ptp");
        languageCodes.put("ron", "ror");
        languageCodes.put("rus", "rur");
        languageCodes.put("slk", "sks");
        languageCodes.put("spa", "spe");
        languageCodes.put("swe", "sws");
        languageCodes.put("tha", "tht");
        languageCodes.put("tur", "trt");
    }

    /**
     * Keys are "language_country" in lower case, built the same way as in getNuanceLanguage. An
     * entry here takes precedence over languageCodes, so "eng_usa" gives "enu" rather than "eng".
     */
    private static final Map<String, String> localeOverrides;

    static {
        localeOverrides = new HashMap<String, String>();
        localeOverrides.put("zho_chn", "mnc");
        localeOverrides.put("zho_hkg", "cah");
        localeOverrides.put("zho_twn", "mnt");

        localeOverrides.put("eng_ind", "eni");
        localeOverrides.put("eng_usa", "enu");

        localeOverrides.put("fra_can", "frc");

        localeOverrides.put("nld_bel", "dun");

        localeOverrides.put("por_bra", "ptb");

        localeOverrides.put("spa_mex", "spm");
    }

    /**
     * Get the path of a VAE data grammar file.
     *
     * @param countryCode country code
     * @param languageCode language code
     * @return The path of the grammar.
     */
    public String getTtcVaeDataGrammarFilePath(String countryCode, String languageCode) {
        // Plain concatenation, so the map data directory must end with a path separator.
        return speechConfiguration.getMapDataDirectory() + getTtcVaeDataGrammarFileName(countryCode, languageCode);
    }

    /**
     * Get the file name of a VAE data grammar file.
     *
     * @param countryCode country code
     * @param languageCode language code
     * @return The filename of the grammar.
     */
    public String getTtcVaeDataGrammarFileName(String countryCode, String languageCode) {
        StringBuilder builder = new StringBuilder(255);
        // Both codes are upper-cased with Locale.US so the result does not depend on the device
        // locale. For example, "usa" and "enu" give "oneShotDataUSA_backENU.fcf".
        builder.append("oneShotData").append(countryCode.toUpperCase(Locale.US)).append("_back").append(
                languageCode.toUpperCase(Locale.US));
        builder.append(".fcf");
        return builder.toString();
    }

    /**
     * Get the path of a grammar.
     *
     * @param name The name of the grammar.
     * @param decodingStrategy The strategy of the grammar.
     * @param id The id of the grammar.
     * @return The path of the grammar.
     */
    public String getGrammarFilePath(String name, DecodingStrategy decodingStrategy, String id) {
        return getGrammarFilePath(name, decodingStrategy, id, false);
    }

    /**
     *
     * Get the path of a grammar.
     *
     * @param name The name of the grammar.
     * @param decodingStrategy The strategy of the grammar.
     * @param id The id of the grammar.
     * @param isDynamic True for dynamic grammars, otherwise false.
     * @return The path of the grammar.
     */
    public String getGrammarFilePath(String name, DecodingStrategy decodingStrategy, String id, boolean isDynamic) {
        StringBuilder builder = new StringBuilder(255);
        // Static grammars come from the data directory and dynamic ones from the dynamic data
        // directory. Both paths must end with a separator, because the name is appended directly.
        if (!isDynamic) {
            builder.append(speechConfiguration.getDataDirectory());
        } else {
            builder.append(speechConfiguration.getDynamicDataDirectory());
        }
        builder.append(name).append(decodingStrategy.getStrategyDescriptor()).append(id.toUpperCase(Locale.US));
        builder.append(".fcf");
        return builder.toString();
    }

    private final SpeechConfiguration speechConfiguration;
    private final SpeechMapExtension speechMapExtension;

    /**
     * Construct the utility.
     *
     * @param config The SpeechConfiguration object to access.
     * @param smext The SpeechMapExtension object to access.
     */
    public GrammarsUtility(SpeechConfiguration config, SpeechMapExtension smext) {
        this.speechConfiguration = config;
        this.speechMapExtension = smext;
    }

    /**
     * Returns a collection of VaeGrammar objects
     *
     * @param countryCode the country code
     * @param languageCode the Nuance language code
     * @return the matching grammars
     */
    public List<VaeGrammar> getNdsVaeDataGrammars(String countryCode, String languageCode) {
        return getNdsVaeDataGrammars(countryCode, languageCode, null);
    }

    /**
     * Returns a collection of VaeGrammar objects
     *
     * @param countryCode the country code
     * @param languageCode the Nuance language code
     * @param updateRegionId the update region to restrict the search to, or null for all regions
     * @return the matching grammars
     */
    public List<VaeGrammar> getNdsVaeDataGrammars(String countryCode, String languageCode, Long updateRegionId) {
        if (Log.verboseEnabled) {
            new StringBuilder("getNdsVaeDataGrammars country=").append(countryCode).append(", language=").append(languageCode).append(", updateRegionId=").append(updateRegionId);
        }

        List<VaeGrammar> lm = new ArrayList<VaeGrammar>();

        // A non-null updateRegionId restricts the scan to that one region. Each region adds at
        // most one grammar, because the inner loop stops at the first matching metadata entry.
        for (UpdateRegionMetadataPackage filePackage : (speechConfiguration.getUpdateRegionMetaData())) {
            if (updateRegionId != null && updateRegionId.longValue() != filePackage.getUpdateRegionId()) {
                continue;
            }

            for (UpdateRegionMetadata data : (filePackage.getUpdateRegionMetadata())) {
                // getNuanceLanguage returns upper-case codes, so languageCode must also be upper
                // case (for example "ENU") to match.
                String nuanceLanguageId = getNuanceLanguage(data.getLanguageISOCode(), data.getCountryISOCode());
                if (data.getCountryISOCode().equals(countryCode) && nuanceLanguageId.equals(languageCode)) {
                    lm.add(new VaeGrammar(filePackage.getAsrDatabaseUri(), MapDetails$MapType.NDS, countryCode, languageCode,
                            filePackage.getUpdateRegionId(), data.getNdsInternalLanguageCode()));
                    break;
                }
            }
        }

        return lm;
    }

    /**
     * Checks whether a vae grammar is available for the map that is used
     *
     * @param countryCode the country code, or null for any country
     * @param languageCode the Nuance language code, or null for any language
     * @return true if a matching grammar is available
     */
    public boolean availableNdsVaeDataGrammars(String countryCode, String languageCode) {
        if (Log.entryEnabled) {
            new StringBuilder("availableNdsVaeDataGrammars(").append(countryCode).append(", ").append(languageCode).append(")");
        }

        for (UpdateRegionMetadataPackage filePackage : (speechConfiguration.getUpdateRegionMetaData())) {
            for (UpdateRegionMetadata data : (filePackage.getUpdateRegionMetadata())) {
                // Null arguments act as wildcards. With both null, any metadata entry at all
                // yields true. With no metadata, the result is always false.
                if (languageCode == null) {
                    if (countryCode == null) {
                        return true;
                    }
                    if (data.getCountryISOCode().equals(countryCode)) {
                        return true;
                    }
                } else {
                    String nuanceLanguageId = getNuanceLanguage(data.getLanguageISOCode(), data.getCountryISOCode());
                    if (countryCode == null) {
                        if (nuanceLanguageId.equals(languageCode)) {
                            return true;
                        }
                    } else {
                        if (nuanceLanguageId.equals(languageCode) && data.getCountryISOCode().equals(countryCode)) {
                            if (Log.verboseEnabled) {
                                new StringBuilder("Found VAE grammar for country ").append(countryCode).append(" and language ").append(languageCode);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public MapDetails$MapType getActiveMapType() {
        MapDetails activeMapDetails = speechConfiguration.getActiveMapDetails();
        if (Log.verboseEnabled) {
            new StringBuilder("getActiveMapType=").append(activeMapDetails == null ? "null" : activeMapDetails.getMapType().name());
        }
        // Returns null when no active map details are set.
        return (activeMapDetails == null) ? null : activeMapDetails.getMapType();
    }

    /**
     * Looks up the Metadata corresponding to the given country ID and returns the update region
     * ID it was retrieved from.
     *
     * @param isoCountryCode the three letter country code.
     * @return the update region ID that the country code resides in, or null if the country could not be found.
     */
    public Long getUpdateRegion(String isoCountryCode) {
        // Returns the first region that lists the country. Regions after it are not checked.
        for (UpdateRegionMetadataPackage updateRegionPackage : (speechConfiguration.getUpdateRegionMetaData())) {
            for (UpdateRegionMetadata metaData : updateRegionPackage.getUpdateRegionMetadata()) {
                if (metaData.getCountryISOCode().equals(isoCountryCode)) {
                    return updateRegionPackage.getUpdateRegionId();
                }
            }
        }

        if (Log.errorEnabled) {
            new StringBuilder("Can't find metadata containing country with ISO code ").append(isoCountryCode).append(" in cached metadata.");
        }
        return null;
    }

    /**
     * Looks up the Metadata corresponding to the given country handle and returns the update region
     * ID it was retrieved from.
     *
     * @param countryHandle The country handle for the country.
     * @return the update region ID containing the country, or null if the country could not be found.
     */
    public Long getUpdateRegionFromCountryHandle(long countryHandle) {
        for (UpdateRegionMetadataPackage updateRegionPackage : (speechConfiguration.getUpdateRegionMetaData())) {
            for (UpdateRegionMetadata metaData : updateRegionPackage.getUpdateRegionMetadata()) {
                if (countryHandle == metaData.getCountryHandle()) {
                    return updateRegionPackage.getUpdateRegionId();
                }
            }

        }

        if (Log.errorEnabled) {
            new StringBuilder("Can't find metadata containing country with handle ").append(countryHandle).append(" in cached metadata.");
        }
        return null;
    }

    private static String getNuanceLanguage(String isoLanguage, String isoCountry) {
        // For example, "eng" with "USA" gives key "eng_usa", which resolves through the override
        // to "ENU". "deu" with "AUT" has no override and falls back to "ged", giving "GED".
        StringBuilder builder = new StringBuilder(isoLanguage).append("_").append(isoCountry);
        String isoLanguageCountryCode = builder.toString().toLowerCase(Locale.US);

        String nuanceLanguage = localeOverrides.get(isoLanguageCountryCode);
        if (nuanceLanguage == null) {
            // The fallback ignores the country. A language found in neither map yields "000",
            // which never equals any code produced from these tables.
            nuanceLanguage = languageCodes.get(isoLanguage.toLowerCase(Locale.US));
            if (nuanceLanguage == null) {
                if (Log.errorEnabled) {
                    new StringBuilder("Can't find Nuance language for ISO language = ").append(isoLanguage).append(", ISO country = ").append(isoCountry);
                }
                return "000"; // return default
            }
        } else {
            if (Log.verboseEnabled) {
                new StringBuilder("found Nuance language ").append(nuanceLanguage).append(" in override map for ISO").append(" language = ").append(isoLanguage)
                        .append(", ISO country = ").append(isoCountry);
            }
        }
        return nuanceLanguage.toUpperCase(Locale.US);
    }

    /**
     * Get the grammar ID for the state with the given map country handle.
     *
     * @param countryHandle The map country handle (to find the state name).
     * @param nuanceLanguage The Nuance language id.
     * @return The grammar ID for the state, 0 if grammar not found.
     */
    public int getStateGrammarId(long countryHandle, String nuanceLanguage) {

        /* Use country handle to lookup state name. */
        String stateName = null;
        // The break leaves only the inner loop, so a later region holding the same handle replaces
        // stateName. The last match wins.
        for (UpdateRegionMetadataPackage updateRegionPackage : speechConfiguration.getUpdateRegionMetaData()) {
            for (UpdateRegionMetadata metaData : updateRegionPackage.getUpdateRegionMetadata()) {
                if (countryHandle == metaData.getCountryHandle()) {
                    stateName = metaData.getCountryName();
                    break;
                }
            }

        }

        // 0 means not found, both when the handle is unknown and when speechMapExtension has no
        // entry for the state name.
        int grammarId = 0;
        if (stateName == null) {
            return grammarId;
        }

        SubCountry subCountry = speechMapExtension.find(nuanceLanguage, stateName);
        if (subCountry != null) {
            grammarId = subCountry.getGrammarId();
        }

        return grammarId;
    }

    /**
     * Get the map id for the state.
     *
     * @param grammarId The grammar ID for the state.
     * @param nuanceLanguage The Nuance language id.
     * @return The map id for the state. 0 for error/key not found.
     */
    public long getStateMapId(int grammarId, String nuanceLanguage) {
        // 0 is returned when the grammar ID is unknown or no metadata name matches. Names are
        // compared exactly and case-sensitively, and as above the last matching region wins.
        long mapCountryHandle = 0;
        SubCountry subCountry = speechMapExtension.find(nuanceLanguage, grammarId);
        if (subCountry != null) {
            String stateName = subCountry.getName();
            for (UpdateRegionMetadataPackage updateRegionPackage : speechConfiguration.getUpdateRegionMetaData()) {
                for (UpdateRegionMetadata metaData : updateRegionPackage.getUpdateRegionMetadata()) {
                    if (stateName.equals(metaData.getCountryName())) {
                        mapCountryHandle = metaData.getCountryHandle();
                        break;
                    }
                }
            }
        }

        return mapCountryHandle;
    }
}
