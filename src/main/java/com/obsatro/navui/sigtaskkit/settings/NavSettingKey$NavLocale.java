/*
 * Maps each supported locale to the string setting value the navigation side uses, and back. Each
 * constant keeps a language-and-country tag and, for most, a bare language code. Matching tries
 * the full tag first, then the bare code, both ignoring case. Norwegian Bokmål is written and
 * matched as no-NO and no rather than its own nb tags.
 */
package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/** Locale settings. */
public enum NavSettingKey$NavLocale implements NavSettingKey$NavSettingValue {

    /** Afrikaans. */
    AFRIKAANS("af-ZA", "af"),
    /** Bulgarian. */
    BULGARIAN("bg-BG", "bg"),
    /** Catalan. */
    CATALAN("ca-ES", "ca"),
    /** Croatian. */
    CROATIAN("hr-HR", "hr"),
    /** Czech. */
    CZECH("cs-CZ", "cs"),
    /** Danish. */
    DANISH("da-DK", "da"),
    /** Dutch. */
    DUTCH("nl-NL", "nl"),
    /** Dutch Belgium. */
    DUTCH_BELGIUM("nl-BE"),
    /** English UK. */
    ENGLISH_UK("en-GB", "en"),
    /** English USA. */
    ENGLISH_USA("en-US"),
    /** Estonian. */
    ESTONIAN("et-EE", "et"),
    /** Finnish. */
    FINNISH("fi-Fi", "fi"),
    /** French. */
    FRENCH("fr-FR", "fr"),
    /** French Canada. */
    FRENCH_CANADA("fr-CA"),
    /** German. */
    GERMAN("de-DE", "de"),
    /** Greek. */
    GREEK("el-GR", "el"),
    /** Hungarian. */
    HUNGARIAN("hu-HU", "hu"),
    /** Italian. */
    ITALIAN("it-IT", "it"),
    /** Latvian. */
    LATVIAN("lv-LV", "lv"),
    /** Lithuanian. */
    LITHUANIAN("lt-LT", "lt"),
    /** Norwegian. */
    NORWEGIAN("no-NO", "no"),
    /** Norwegian Bokmaal. */
    NORWEGIAN_BOKMAL("nb-NO", "nb"),
    /** Polish. */
    POLISH("pl-PL", "pl"),
    /** Portuguese. */
    PORTUGUESE("pt-PT", "pt"),
    /** Portuguese Brazil. */
    PORTUGUESE_BRAZIL("pt-BR"),
    /** Russian. */
    RUSSIAN("ru-RU", "ru"),
    /** Slovak. */
    SLOVAK("sk-SK", "sk"),
    /** Slovenian. */
    SLOVENIAN("sl-SI", "sl"),
    /** Spanish. */
    SPANISH("es-ES"),
    /** Spanish Latin America. */
    SPANISH_LATIN_AMERICA("es-419", "es"),
    /** Swedish. */
    SWEDISH("sv-SE", "sv"),
    /** Turkish. */
    TURKISH("tr-TR", "tr"),
    /** China. */
    CHINA("zh-CN", "zh"),
    /** China, Hong kong. */
    CHINA_HONGKONG("zh-HK"),
    /** China, Taiwan. */
    CHINA_TAIWAN("zh-TW"),
    /** Arabic, no country */
    ARABIC("ar", "ar"),

    THAI("th-TH", "th"),

    INDONESIAN("in-ID", "in")
    ;

    /**
     * Bare language code used as a second match; it is null for constants built with one argument,
     * which then match only their full tag.
     */
    private final String language;

    private final String languageAndCountry;

    private NavSettingKey$NavLocale(String languageAndCountry) {
        this.language = null;
        this.languageAndCountry = languageAndCountry;
    }

    private NavSettingKey$NavLocale(String languageAndCountry, String language) {
        this.language = language;
        this.languageAndCountry = languageAndCountry;
    }

    @Override
    public final iSetting2$TiSetting2Value getTiSetting2Value() {
        // Norwegian Bokmål is sent as no-NO, the same string NORWEGIAN writes, so a lookup that
        // scans the constants in order returns NORWEGIAN for it.
        return NORWEGIAN_BOKMAL.equals(this) ?
                iSetting2$TiSetting2Value.EiSetting2ValueTypeString("no-NO") :
                iSetting2$TiSetting2Value.EiSetting2ValueTypeString(languageAndCountry);
    }

    @Override
    public final boolean equals(final iSetting2$TiSetting2Value iSetting2Value) {
        // Example: a stored "es" misses SPANISH, whose only tag is es-ES, and then matches
        // SPANISH_LATIN_AMERICA through its bare code es; a stored "EN-gb" matches ENGLISH_UK
        // because case is ignored.
        return SettingsUtil.compareSetting2Value(
                iSetting2Value,
                NORWEGIAN_BOKMAL.equals(this) ? "no-NO" : languageAndCountry,
                true)
                ?
                true
                :
                language != null
                        ?
                        SettingsUtil.compareSetting2Value(
                                iSetting2Value,
                                (language.equals("nb") ? "no" : language),
                                true)
                        :
                        false;
    }

    /**
     * Null for constants that carry only a full tag, such as ENGLISH_USA.
     */
    public final String getLanguage() {
        return language;
    }

    public final String getLanguageAndCountry() {
        return languageAndCountry;
    }
}
