package com.obsatro.navui.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The <code>NuanceLanguageCodeUtil</code> class contains methods for dealing with Nuance Language Codes.
 *
 */
public final class NuanceLanguageCodeUtil
{
    /**
     * Only the static initializer below writes this map. All keys and values are lower-case, and
     * every lookup lower-cases its key first. Values are always three letters, which
     * languagePrefix relies on.
     */
    private static Map<String, String> nuanceCodeByLocale;

    /** The map of remapped locales. */
    private static Map<String, String> remappedLocales;

    /** List of supported language (Nuance NV) codes for prompts and speech. */
    private static List<String> supportedNuanceCodes;

    private NuanceLanguageCodeUtil()
    {
    }

    /**
     * Change the given locale name to the corresponding Nuance locale name.
     *
     * @param locale The locale name, for example: en, en_gb, de_de.
     * @return The Nuance language code that maps to the locale, for example: ENG, GED. If the locale was
     *         not found, then 000 is returned.
     */
    public static final String getNuanceLanguageCode(final String locale)
    {
        // "000" is the not-found marker that getSpeechLocaleForGivenLocale compares against. A
        // null locale returns it without logging, while an unknown locale logs an error.
        String ret = "000";
        if (locale != null)
        {
            // Case conversion uses Locale.US so it behaves the same under any default locale, such
            // as one with Turkish dotted i rules.
            final String nuanceCode = nuanceCodeByLocale.get(locale.toLowerCase(Locale.US));
            if (nuanceCode == null) {
                if (Log.errorEnabled) {
                    Log.e(NuanceLanguageCodeUtil.class, "Locale ", '"', locale, '"', " not recognized!");
                }
            } else {
                ret = nuanceCode.toUpperCase(Locale.US);
            }
        }
        return ret;
    }

    /**
     * Change the given language and country to the corresponding Nuance locale name.
     *
     * @param language The language, for example: en or nl.
     * @param country The country, for example: gb or de.
     * @return The Nuance language code that maps to the locale, for example: ENG, GED. If the locale was
     *         not found, then 000 is returned.
     */
    public static final String getNuanceLanguageCode(final String language, final String country)
    {
        StringBuilder localeBuilder = new StringBuilder(7);
        // Capacity 7 fits "eng_gbr". A null language or country is appended as the text "null", so
        // the lookup fails and "000" is returned.
        return getNuanceLanguageCode(localeBuilder.append(language).append('_').append(country).toString());
    }

    /**
     * Returns whether the (Nuance) language code is supported by the voice.
     * @param nuanceLanguageCode the language code to check, e.g. "FRF"
     * @param voiceLocale the voice to check
     * @return true if the voice supports this language, false otherwise.
     */
    public static boolean isLanguageSupportedByVoice(final String nuanceLanguageCode, final Locale voiceLocale)
    {
        if (Log.verboseEnabled) Log.v(NuanceLanguageCodeUtil.class, "isVoiceSupportingLanguage: NuanceLanguageCode: ", nuanceLanguageCode, " voice locale: ", voiceLocale);
        boolean result = false;
        // Codes that are not exactly three characters are rejected here, so languagePrefix never
        // receives a string shorter than two characters.
        if (nuanceLanguageCode != null && nuanceLanguageCode.length() == 3 && voiceLocale != null)
        {
            final String supportLangKey = nuanceLanguageCode.toLowerCase(Locale.US);
            // Locale.toString gives for example "fr_CA", which is lowered to "fr_ca" and mapped to
            // "frc". An unmapped voice gives null here, so the comparison below is false.
            final String voiceLangKey = nuanceCodeByLocale.get(voiceLocale.toString().toLowerCase(Locale.US));

            // Only the first two letters are compared.
            // For example: The voice is FRC and the language support is FRF, so
            // the result will still be true.
            result = languagePrefix(supportLangKey).equals(languagePrefix(voiceLangKey));
        }
        return result;
    }

    private static final String languagePrefix(final String locale)
    {
        // This throws StringIndexOutOfBoundsException for strings shorter than two characters.
        // Callers only pass three-letter codes or null.
        return locale != null ? locale.substring(0, 2) : null;
    }

    // Mapping of locale codes to Nuance language codes.
    static {
        nuanceCodeByLocale = new HashMap<String, String>();

        nuanceCodeByLocale.put("en", "eng");
        nuanceCodeByLocale.put("de", "ged");
        nuanceCodeByLocale.put("nl", "dun");
        nuanceCodeByLocale.put("fr", "frf");
        nuanceCodeByLocale.put("es", "spm");
        nuanceCodeByLocale.put("pt", "ptp");

        nuanceCodeByLocale.put("en_us", "enu");
        nuanceCodeByLocale.put("en_gb", "eng");
        nuanceCodeByLocale.put("fr_fr", "frf");
        nuanceCodeByLocale.put("es_mx", "spm");
        nuanceCodeByLocale.put("es_us", "spm");
        nuanceCodeByLocale.put("fr_ca", "frc");
        nuanceCodeByLocale.put("pt_br", "ptb");
        nuanceCodeByLocale.put("nl_be", "dub");
        nuanceCodeByLocale.put("nl_nl", "dun");
        nuanceCodeByLocale.put("it_it", "iti");
        nuanceCodeByLocale.put("de_de", "ged");
        nuanceCodeByLocale.put("es_es", "spe");
        nuanceCodeByLocale.put("cs_cz", "czc");
        nuanceCodeByLocale.put("da_dk", "dad");
        nuanceCodeByLocale.put("fi_fi", "fif");
        nuanceCodeByLocale.put("el_gr", "grg");
        nuanceCodeByLocale.put("hu_hu", "huh");
        nuanceCodeByLocale.put("no_no", "non");
        nuanceCodeByLocale.put("nb_no", "non");
        nuanceCodeByLocale.put("pl_pl", "plp");
        nuanceCodeByLocale.put("pt_pt", "ptp");
        nuanceCodeByLocale.put("ro_ro", "ror");
        nuanceCodeByLocale.put("ru_ru", "rur");
        nuanceCodeByLocale.put("sk_sk", "sks");
        nuanceCodeByLocale.put("sv_se", "sws");
        nuanceCodeByLocale.put("ar_ww", "ara");
        nuanceCodeByLocale.put("en_au", "ena");
        nuanceCodeByLocale.put("en_in", "eni");
        nuanceCodeByLocale.put("id_id", "idi");
        nuanceCodeByLocale.put("ja_jp", "jpj");
        nuanceCodeByLocale.put("zh_cn", "mnc");
        nuanceCodeByLocale.put("zh_tw", "mnt");
        nuanceCodeByLocale.put("ko_tw", "chi");
        nuanceCodeByLocale.put("zh_hk", "cah");
        nuanceCodeByLocale.put("hi_in", "hii");
        nuanceCodeByLocale.put("ko_kr", "kok");
        nuanceCodeByLocale.put("th_th", "tht");
        nuanceCodeByLocale.put("tr_tr", "trt");


        // Three-letter language codes with three-letter country codes
        nuanceCodeByLocale.put("ara_are", "arw");
        nuanceCodeByLocale.put("chi_chn", "mnc");
        nuanceCodeByLocale.put("zho_chn", "mnc");
        nuanceCodeByLocale.put("chi_hkg", "cah");
        nuanceCodeByLocale.put("zho_hkg", "cah");
        nuanceCodeByLocale.put("chi_twn", "mnt");
        nuanceCodeByLocale.put("zho_twn", "mnt");
        nuanceCodeByLocale.put("ces_cze", "czc");
        nuanceCodeByLocale.put("cze_cze", "czc");
        nuanceCodeByLocale.put("dan_dnk", "dad");
        nuanceCodeByLocale.put("dut_bel", "dub");
        nuanceCodeByLocale.put("dut_nld", "dun");
        nuanceCodeByLocale.put("eng_aus", "ena");
        nuanceCodeByLocale.put("eng_gbr", "eng");
        nuanceCodeByLocale.put("eng_ind", "eni");
        nuanceCodeByLocale.put("eng_usa", "enu");
        nuanceCodeByLocale.put("fin_fin", "fif");
        nuanceCodeByLocale.put("fra_can", "frc");
        nuanceCodeByLocale.put("fre_can", "frc");
        nuanceCodeByLocale.put("fra_fra", "frf");
        nuanceCodeByLocale.put("fre_fra", "frf");
        nuanceCodeByLocale.put("ger_deu", "ged");
        nuanceCodeByLocale.put("deu_deu", "ged");
        nuanceCodeByLocale.put("gre_grc", "grg");
        nuanceCodeByLocale.put("ell_grc", "grg");
        nuanceCodeByLocale.put("hin_ind", "hii");
        nuanceCodeByLocale.put("hun_hun", "huh");
        nuanceCodeByLocale.put("ind_ind", "idi");
        nuanceCodeByLocale.put("ita_ita", "iti");
        nuanceCodeByLocale.put("jpn_jpn", "jpj");
        nuanceCodeByLocale.put("kor_kor", "kok");
        nuanceCodeByLocale.put("nld_bel", "dub");
        nuanceCodeByLocale.put("nld_nld", "dun");
        nuanceCodeByLocale.put("nor_nor", "non");
        nuanceCodeByLocale.put("pol_pol", "plp");
        nuanceCodeByLocale.put("por_bra", "ptb");
        nuanceCodeByLocale.put("por_prt", "ptp");
        nuanceCodeByLocale.put("rum_rou", "ror");
        nuanceCodeByLocale.put("ron_rou", "ror");
        nuanceCodeByLocale.put("rus_rus", "rur");
        nuanceCodeByLocale.put("slk_svk", "sks");
        nuanceCodeByLocale.put("slo_svk", "sks");
        nuanceCodeByLocale.put("spa_esp", "spe");
        nuanceCodeByLocale.put("spa_mex", "spm");
        nuanceCodeByLocale.put("swe_swe", "sws");
        nuanceCodeByLocale.put("tha_tha", "tht");
        nuanceCodeByLocale.put("tur_tur", "trt");
    }

    static
    {
        remappedLocales = new HashMap<String, String>();

        remappedLocales.put("nl_be", "nl_nl");
        remappedLocales.put("en_au", "en_gb");
        remappedLocales.put("en_nz", "en_gb");
        remappedLocales.put("en_ie", "en_gb");
        remappedLocales.put("en_mt", "en_gb");
        remappedLocales.put("en_za", "en_gb");
        remappedLocales.put("fr_be", "fr_fr");
        remappedLocales.put("fr_ch", "fr_fr");
        remappedLocales.put("fr_lu", "fr_fr");
        remappedLocales.put("fr_mc", "fr_fr");
        remappedLocales.put("de_at", "de_de");
        remappedLocales.put("de_li", "de_de");
        remappedLocales.put("de_ch", "de_de");
        remappedLocales.put("de_lu", "de_de");
        remappedLocales.put("it_ch", "it_it");
        remappedLocales.put("it_sm", "it_it");
        remappedLocales.put("it_va", "it_it");
        remappedLocales.put("es_AD", "es_es");

        remappedLocales.put("nl", "nl_nl");
        remappedLocales.put("en", "en_gb");
        remappedLocales.put("fr", "fr_fr");
        remappedLocales.put("de", "de_de");
        remappedLocales.put("it", "it_it");
        remappedLocales.put("es", "es_es");
    }

    private static final Pattern localePattern;
    static
    {
        // find() accepts the pair anywhere in the string and ignores anything after it. For
        // example, "en_GB_POSIX" gives language en and country GB.
        localePattern = Pattern.compile("([a-zA-Z]{2,3})_([a-zA-Z]{2,3}).*");
    }

    static
    {
        // Codes are lower-case. getSpeechLocaleForGivenLocale returns null for any mapped code
        // that is not listed here, such as "kok".
        supportedNuanceCodes = new ArrayList<String>();

        supportedNuanceCodes.add("czc");
        supportedNuanceCodes.add("dad");
        supportedNuanceCodes.add("dun");
        supportedNuanceCodes.add("eng");
        supportedNuanceCodes.add("enu");
        supportedNuanceCodes.add("fif");
        supportedNuanceCodes.add("frc");
        supportedNuanceCodes.add("frf");
        supportedNuanceCodes.add("ged");
        supportedNuanceCodes.add("grg");
        supportedNuanceCodes.add("iti");
        supportedNuanceCodes.add("non");
        supportedNuanceCodes.add("plp");
        supportedNuanceCodes.add("ptb");
        supportedNuanceCodes.add("ptp");
        supportedNuanceCodes.add("spe");
        supportedNuanceCodes.add("spm");
        supportedNuanceCodes.add("sws");
        supportedNuanceCodes.add("trt");
    }

    /**
     * Implements the logic of replacing the locale with a fallback, if possible.
     *
     * @param locale The locale as a String of the form language_country.
     *
     * @return The mapped language, or null if no such mapping make sense.
     * Should the method return null, then the original locale should be used.
     */
    public static String checkForRemappedLocale(final String locale)
    {
        String ret = null;

        // Remapping is checked before the direct table, so a locale with its own code can still be
        // redirected. For example, "nl_be" has the code "dub" but is returned as "NL_NL".
        if (TextUtils.isEmpty(locale))
        {
            ret = null;
        }
        else if (!TextUtils.isEmpty(ret = remappedLocales.get(locale.toLowerCase(Locale.US))))
        {
            if (Log.verboseEnabled) Log.v(NuanceLanguageCodeUtil.class, "checkForRemappedLocale explicit mapping for [", locale, "], supported as ASR locale [", ret, "]");
            ret = ret.toUpperCase(Locale.US); // always return all upper-case country codes
        }
        else if (TextUtils.isEmpty(nuanceCodeByLocale.get(locale.toLowerCase(Locale.US))))
        {
            // This branch is reached only when neither table knows the full locale. The first two
            // letters pick a base language: "it_xx" becomes "it" and then "IT_IT". An unknown base
            // such as "pl" leaves ret null.
            if (!TextUtils.isEmpty(locale) && locale.length() > 1)
            {
                // fall back if a country-specific sub-version is not supported (use the default country for that language)
                ret = locale.substring(0, 2).toLowerCase(Locale.US);
                if (!TextUtils.isEmpty(ret))
                {
                    final String baseLanguage = ret;
                    ret = remappedLocales.get(baseLanguage);
                    if (!TextUtils.isEmpty(ret))
                    {
                        if (Log.verboseEnabled) Log.v(NuanceLanguageCodeUtil.class, "checkForRemappedLocale [", locale, "], turned into base language [", baseLanguage, "], supported as ASR locale [", ret, "]");
                        ret = ret.toUpperCase(Locale.US); // always return all upper-case country codes
                    }
                }
            }
        }

        // Null covers both a locale that has its own direct code and one with no usable fallback.
        // In either case the caller uses the original string.
        return ret;

    }

    /**
     * Splits a language_country string into a Locale using localePattern. When nothing matches,
     * the result is a Locale with an empty language. A null argument throws NullPointerException
     * from the matcher.
     */
    public static Locale convertStringToLocale(final String locale)
    {
        final Matcher matcher = localePattern.matcher(locale);
        Locale result = matcher.find() ? new Locale(matcher.group(1), matcher.group(2)) : new Locale("");
        return result;
    }


    /**
     * return the mapped Nuance Locale that speech supports for the given Java locale.
     * @param locale The locale as a String, for example: en_gb.
     * @return null if no supported Nuance language code maps to the locale, otherwise the upper-case
     * Nuance language code.
     */
    public static String getSpeechLocaleForGivenLocale(final String locale)
    {
        String speechLanguage = null;
        if (TextUtils.isEmpty(locale))
        {
            speechLanguage = null;
        }
        else
        {
            // first check for remapped locale
            String mappedLocale = checkForRemappedLocale(locale);

            String wordsLocale = null;
            if (null != mappedLocale)
            {
                if (Log.verboseEnabled) Log.v(NuanceLanguageCodeUtil.class, "getSpeechLocaleForGivenLocale: remapped ", locale, " to: ", mappedLocale);
                wordsLocale = mappedLocale;
            }
            else
            {
                wordsLocale = locale;
            }

            // Remapped values arrive upper-case, such as "DE_DE". This is harmless because
            // getNuanceLanguageCode lower-cases its key.
            final String nuanceLanguageCode = getNuanceLanguageCode(wordsLocale);

            // Example: "de_at" remaps to "DE_DE" and maps to "ged", which is supported, so "GED"
            // is returned.
            if (nuanceLanguageCode.compareTo("000") == 0)
            {
                // invalid nuance language code, even after applying remapping...
                speechLanguage = null;
            }
            else if (!supportedNuanceCodes.contains(nuanceLanguageCode.toLowerCase(Locale.US)))
            {
                // voice not supported even if the codes ar valid
                speechLanguage = null;
            }
            else
            {
                speechLanguage = nuanceLanguageCode.toUpperCase(Locale.US); // for consistency, upper-case
            }
        }
        return speechLanguage;
    }

    /**
     * Determine whether the given string is a valid Nuance language code.
     *
     * @param languageCode the string to verify.
     *
     * @return {@code true} if the code is a valid Nuance language code, {@code false} otherwise.
     */
    public static boolean isValidNuanceLanguageCode(final String languageCode)
    {
        // This checks the table's values, not its keys, and ignores case. "000" is never valid.
        // containsValue scans every entry.
        return languageCode != null && nuanceCodeByLocale.containsValue(languageCode.toLowerCase(Locale.US));
    }
}
