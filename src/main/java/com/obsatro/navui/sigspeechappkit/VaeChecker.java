package com.obsatro.navui.sigspeechappkit;

import android.text.TextUtils;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helper class for checking the availability of VAE (Voice Address Entry) - both TTC and NDS variants.
 */
public class VaeChecker {

    /**
     * Possible values VAE might be available.
     */
    public enum VaeAvailability {
        VAE_SUPPORTED("VAE_SUPPORTED"),
        VAE_NOT_SUPPORTED("VAE_NOT_SUPPORTED"),
        VAE_UNSUPPORTED_COUNTRY("VAE_UNSUPPORTED_COUNTRY"),
        VAE_UNSUPPORTED_LOCALE("VAE_UNSUPPORTED_LOCALE");

        private final String description;

        VaeAvailability(final String desc) {
            description = desc;
        }

        public final String getDescription() {
            return description;
        }
    }

    private final GrammarsUtility grammarsUtility;
    private final SpeechInternalContext speechContext;
    private final SpeechConfiguration configuration;

    /**
     * VaeChecker constructor.
     *
     * @param speechContext Speech context.
     * @param configuration Speech configuration.
     */
    public VaeChecker(final SpeechInternalContext speechContext, final SpeechConfiguration configuration) {
        this.speechContext = speechContext;
        this.configuration = configuration;

        // A single grammars utility, built from this configuration, serves both the TTC and the
        // NDS checks.
        grammarsUtility = new GrammarsUtility(this.configuration, speechContext.getSpeechMapExtension());
    }

    /**
     * Checks TTC VAE availability. It uses following algorithm to decide what value should be returned:
     * 1. If the current speech locale is empty, VaeAvailability.VAE_UNSUPPORTED_LOCALE is returned;
     * 2. If the country is unknown, VaeAvailability.VAE_UNSUPPORTED_COUNTRY is returned;
     * 3. If the TTC VAE grammar file for the country and language exists and is readable,
     *  VaeAvailability.VAE_SUPPORTED is returned.
     * 4. Otherwise, if the map data directory contains grammar files for the country in any language,
     *  VaeAvailability.VAE_UNSUPPORTED_LOCALE is returned, otherwise VaeAvailability.VAE_UNSUPPORTED_COUNTRY.
     *
     * @param country Country Code
     * @return Availability of VAE (see algorithm and description of {@link VaeAvailability} enum for details).
     */
    public VaeAvailability isVoiceAddressEntryAvailableTtc(final String country) {
        VaeAvailability result;
        final String locale = speechContext.getLocale();
        if (TextUtils.isEmpty(locale)) {
            result = VaeAvailability.VAE_UNSUPPORTED_LOCALE;
        } else if (ISO3166Map.getCountryId(country) == ISO3166Map.CountryId.COUNTRY_UNKNOWN) {
            result = VaeAvailability.VAE_UNSUPPORTED_COUNTRY;
        } else {
            // Prefers the remapped Nuance code, upper-cased with Locale.US so the result does not
            // depend on the device locale. When the locale has no mapping, the speech language is
            // used as returned, without upper-casing.
            final String languageCodeNuance = mapToNuanceLanguageCode(locale);
            final String language;
            if (languageCodeNuance != null) {
                language = languageCodeNuance.toUpperCase(Locale.US);
            } else {
                language = speechContext.getSpeechLanguage();
            }
            result = checkVaeAvailabilityByGrammarExistence(country, language);
        }
        return result;
    }

    /**
     * Checks NDS VAE availability using grammars information.
     *
     * @param country Country Code
     * @return Availability of VAE (see algorithm and description of {@link VaeAvailability} enum for details).
     */
    public VaeAvailability isVoiceAddressEntryAvailableNds(final String country) {

        // Unlike the TTC check, an empty locale is not rejected up front. It goes through the same
        // mapping and falls back to the speech language.
        final String languageCodeNuance = mapToNuanceLanguageCode(speechContext.getLocale());
        final String language;
        if (languageCodeNuance != null) {
            language = languageCodeNuance.toUpperCase(Locale.US);
        } else {
            language = speechContext.getSpeechLanguage();
        }

        final VaeAvailability result;
        // The order of these checks decides the reason reported. The exact country and language
        // come first, then the country in any language, then the language in any country. Only
        // when none match is the result VAE_NOT_SUPPORTED.
        if (grammarsUtility.availableNdsVaeDataGrammars(country, language)) {
            result = VaeAvailability.VAE_SUPPORTED;
        } else if (grammarsUtility.availableNdsVaeDataGrammars(country, null)) {
            result = VaeAvailability.VAE_UNSUPPORTED_LOCALE;
        } else if (grammarsUtility.availableNdsVaeDataGrammars(null, language)) {
            result = VaeAvailability.VAE_UNSUPPORTED_COUNTRY;
        } else {
            result = VaeAvailability.VAE_NOT_SUPPORTED;
        }
        return result;
    }


    /**
     * Returns VAE_SUPPORTED, VAE_UNSUPPORTED_LOCALE or VAE_UNSUPPORTED_COUNTRY, never
     * VAE_NOT_SUPPORTED.
     */
    private VaeAvailability checkVaeAvailabilityByGrammarExistence(final String country, final String language) {
        VaeAvailability result;
        if (Log.entryEnabled) {
            new StringBuilder("checkVaeAvailabilityByGrammarExistence: country: ").append(country).append(" language: ")
                    .append(language);
        }

        // Only the exact grammar file for this country and language counts as supported. The
        // directory scan below only chooses between the two unsupported reasons.
        final String grammarPath = grammarsUtility.getTtcVaeDataGrammarFilePath(country, language);
        final File grammarFile  =  new File(grammarPath);
        if (grammarFile.exists() && grammarFile.canRead()) {
            result = VaeAvailability.VAE_SUPPORTED;
        } else {
            final String vaePath = configuration.getMapDataDirectory();
            boolean vaeSupported  =  false;
            if (vaePath != null) {
                final File path = new File(vaePath);
                final boolean validPath = path.exists() && path.canRead() && path.isDirectory();
                if (validPath) {
                    // listFiles returns null when the directory cannot be listed. Both null and an
                    // empty array mean no grammar exists for the country.
                    final File[] matchingFiles = path.listFiles(new GrammarFilenameFilter(grammarsUtility, country));
                    if (matchingFiles != null  &&  matchingFiles.length != 0) {
                        vaeSupported  =  true;
                    }
                }
            }
            if (vaeSupported) {
                result = VaeAvailability.VAE_UNSUPPORTED_LOCALE;
            } else {
                result = VaeAvailability.VAE_UNSUPPORTED_COUNTRY;
            }
        }

        return result;
    }

    /**
     * Returns null when the locale has no remapping or no Nuance code; callers then fall back to
     * the speech language.
     */
    private static String mapToNuanceLanguageCode(final String locale) {
        final String remappedLocale = NuanceLanguageCodeUtil.checkForRemappedLocale(locale);
        String languageCodeNuance = null;
        if (remappedLocale != null) {
            languageCodeNuance = NuanceLanguageCodeUtil.getNuanceLanguageCode(remappedLocale);
        }
        return languageCodeNuance;
    }

    static class GrammarFilenameFilter implements FilenameFilter {
        private final Pattern pattern;

        /**
         * Creates a filename filter for grammar files matching a specified country code.
         *
         * @param grammarsUtility Grammars utility object; will be used to generate a regular expression.
         * @param countryCode Country code used to construct a regular expression for filename matching.
         */
        public GrammarFilenameFilter(final GrammarsUtility grammarsUtility, final String countryCode) {

            // The language slot is filled with a pattern for three upper-case letters, so the
            // filter accepts the country's grammar in any language.
            pattern = Pattern.compile(grammarsUtility.getTtcVaeDataGrammarFileName(countryCode, "[A-Z]{3}"));
        }

        @Override
        public boolean accept(final File dir, final String filename) {

            // find() succeeds on a match anywhere in the name, so the name may carry extra
            // characters before or after the generated pattern.
            return pattern.matcher(filename).find();
        }
    }
}
