package com.obsatro.navui.sigpromptkit.voices.recordedvoices.vif;

import android.util.SparseArray;

import java.util.Locale;

/**
 * Enum for vif languages.
 */
enum VifLanguageCode {
    /** English Great Britain. */
    ENGLISH_GREAT_BRITIAN(0, "en", "GB"),
    /** German Germany. */
    GERMAN_GERMANY(1, "de", "DE"),
    /** English United States. */
    ENGLISH_UNITED_STATES(2, "en", "US"),
    /** French France. */
    FRENCH_FRANCE(3, "fr", "FR"),
    /** Spanish Spain. */
    SPANISH_SPAIN(4, "es", "ES"),
    /** Italian Italy. */
    ITALIAN_ITALY(5, "it", "IT"),
    /** Dutch Netherlands. */
    DUTCH_NETHERLANDS(6, "nl", "NL"),
    /** Dutch Belgium. */
    DUTCH_BELGIUM(7, "nl", "BE"),
    /** Danish. */
    DANISH(8, "da", "DK"),
    /** Swedish. */
    SWEDISH_SWEDEN(9, "sv", "SE"),
    /** Finnish. */
    FINNISH(10, "fi", "FI"),
    /** Portuguese Portugal. */
    PORTUGUESE_PORTUGAL(11, "pt", "PT"),
    /** Norwegian. */
    NORWEGIAN(12, "no", "NO"),
    /** Polish. */
    POLISH(13, "pl", "PL"),
    /** Czech. */
    CZECH(14, "cs", "CZ"),
    /** Turkish. */
    TURKISH(15, "tr", "TR"),
    /** Hungarian. */
    HUNGARIAN(16, "hu", "HU"),
    /** Estonian. */
    ESTONIAN(17, "et", "EE"),
    /** Latvian. */
    LATVIAN(18, "lv", "LV"),
    /** Lithuanian. */
    LITHUANIAN(19, "lt", "LT"),
    /** Catalan Spain code 1. */
    CATALAN_CODE_1(20, "ca", "ES"),
    /** Slovak. */
    SLOVAK(21, "sk", "SK"),
    /** Chinese China code 1. */
    CHINESE_CHINA_CODE_1(22, "zh", "CN"),
    /** Chinese Taiwan code 1. */
    CHINESE_TAIWAN_CODE_1(23, "zh", "TW"),
    /** French Canada. */
    FRENCH_CANADA(101, "fr", "CA"),
    /** Portuguese Brazil. */
    PORTUGUESE_BRAZIL(102, "pt", "BR"),
    /** Spanish Mexico. */
    SPANISH_MEXICO(103, "es", "MX"),
    /** English Australia. */
    ENGLISH_AUSTRALIA(104, "en", "AU"),
    /** Romanian. */
    ROMANIAN(105, "ro", "RO"),
    /** Serbian. */
    SERBIAN(106, "sr", "RS"),
    /** Croatian. */
    CROATIAN(107, "hr", "HR"),
    /** Greek. */
    GREEK(108, "el", "GR"),
    /** Russian. */
    RUSSIAN(109, "ru", "RU"),
    /** Bulgarian. */
    BULGARIAN(110, "bg", "BG"),
    /** Chinese China code 2. */
    CHINESE_CHINA_CODE_2(111, "zh", "CN"),
    /** Chinese Taiwan code 2. */
    CHINESE_TAIWAN_CODE_2(112, "zh", "TW"),
    /** Japanese. */
    JAPANESE(113, "ja", "JP"),
    /** Thai. */
    THAI(114, "th", "TH"),
    /** Malay Malaysia. */
    MALAY_MALAYSIA(115, "ms", "MY"),
    /** Catalan Spain code 2. */
    CATALAN_CODE_2(116, "ca", "ES"),
    /** Hakka Taiwan provincial dialect. */
    CHINESE_HAKKA_TAIWAN(117, "zh", "TW"),
    /** Chinese Taiwan code 3. */
    CHINESE_TAIWAN_CODE_3(118, "zh", "TW"),
    /** Chinese Taiwan code 4. */
    CHINESE_TAIWAN_CODE_4(119, "zh", "TW"),
    /** English Ireland. */
    ENGLISH_IRELAND(120, "en", "IE"),
    /** Afrikaans South Africa. */
    AFRIKAANS(121, "af", "ZA"),
    /** Spanish Argentina. */
    SPANISH_ARGENTINA(122, "es", "AR"),
    /** Spanish Chile. */
    SPANISH_CHILE(123, "es", "CL"),
    /** Arabic Morocco code 1. */
    ARABIC_MOROCCO_CODE_1(124, "ar", "MA"),
    /** Slovenian. */
    SLOVENIAN(125, "sl", "SI"),
    /** Indonesian/Bahasa. */
    INDONESIAN(126, "in", "ID"),
    /** English India. */
    ENGLISH_INDIA(127, "en", "IN"),
    /** Bengali India. */
    BENGALI_INDIA(128, "bn", "IN"),
    /** Gujarati India. */
    GUJARATI_INDIA(129, "gu", "IN"),
    /** Hindi India. */
    HINDI_INDIA(130, "hi", "IN"),
    /** Kannada India. */
    KANNADA_INDIA(131, "kn", "IN"),
    /** Malayalam India. */
    MALAYALAM_INDIA(132, "ml", "IN"),
    /** Marathi India. */
    MARATHI_INDIA(133, "mr", "IN"),
    /** Oriya India. */
    ORIYA_INDIA(134, "or", "IN"),
    /** Punjabi India. */
    PUNJABI_INDIA(135, "pa", "IN"),
    /** Tamil India. */
    TAMIL_INDIA(136, "ta", "IN"),
    /** Telugu India. */
    TELUGU_INDIA(137, "te", "IN"),
    /** English New Zealand. */
    ENGLISH_NEW_ZEALAND(174, "en", "NZ"),
    /** Assamese India. */
    ASSAMESE(138, "as", "IN"),
    /** Bhojpuri India. */
    BHOJPURI(139, "bho", "IN"),
    /** Urdu Pakistan. */
    URDU(140, "ur", "PK"),
    /** Bosnian. */
    BOSNIAN(150, "bs", "BA"),
    /** Arabic Morocco code 2. */
    ARABIC_MOROCCO_CODE_2(151, "ar", "MA"),
    /** Vietnamese. */
    VIETNAMESE(300, "vi", "VN"),
    /** Ukrainian. */
    UKRAINIAN(301, "uk", "UA");

    /**
     * Filled by the constructors, because enum constants are built before other static fields are
     * initialised. An initializer here would wipe the map after registration. Codes are sparse (0
     * to 23, 101 to 140, 150, 151, 174, 300, 301) and need not follow declaration order, as 174
     * shows.
     */
    private static SparseArray<VifLanguageCode> byCode;

    private final Locale              locale;

    /**
     * The code is not stored on the constant. Only the map keeps it, so there is no way from a
     * constant back to its code.
     */
    private VifLanguageCode(final int code, final String language, final String country) {
        this.locale = new Locale(language, country);
        // Codes must be unique. A second put with the same key silently replaces the earlier
        // constant.
        register(code, this);
    }

    private synchronized static void register(final int code, final VifLanguageCode vifLanguage) {
        if (byCode == null) {
            byCode = new SparseArray<VifLanguageCode>();
        }
        byCode.put(code, vifLanguage);
    }

    /**
     * Gets the Vif Language Code for a language code.
     * 
     * @param languageCode The code to be converted.
     * @return The language code, or null if the code is unknown.
     */
    public synchronized static VifLanguageCode getVifLanguageCode(final int languageCode) {
        // Returns null for unknown codes, including the -1 that VifFileReader uses for an
        // unparsable line.
        return byCode.get(languageCode);
    }

    /**
     * Gets the Locale.
     * @return the locale
     */
    public final Locale getLocale() {
        // Several constants share a locale; for example, 117, 118 and 119 all give zh_TW. So the
        // locale does not identify the code.
        return locale;
    }
}
