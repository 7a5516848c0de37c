package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The languages of the engine's language setting (key 266). The code is the locale string the
 * setting holds, the value the bare language, or the code itself where the locale has no
 * language of its own.
 */
public enum Language {
	AFRIKAANS("af-ZA", "af"),
	BULGARIAN("bg-BG", "bg"),
	CATALAN("ca-ES", "ca"),
	CROATIAN("hr-HR", "hr"),
	CZECH("cs-CZ", "cs"),
	DANISH("da-DK", "da"),
	DUTCH("nl-NL", "nl"),
	DUTCH_BELGIUM("nl-BE", "nl-BE"),
	ENGLISH_UK("en-GB", "en"),
	ENGLISH_USA("en-US", "en-US"),
	ESTONIAN("et-EE", "et"),
	FINNISH("fi-Fi", "fi"),
	FRENCH("fr-FR", "fr"),
	FRENCH_CANADA("fr-CA", "fr-CA"),
	GERMAN("de-DE", "de"),
	GREEK("el-GR", "el"),
	HUNGARIAN("hu-HU", "hu"),
	ITALIAN("it-IT", "it"),
	LATVIAN("lv-LV", "lv"),
	LITHUANIAN("lt-LT", "lt"),
	NORWEGIAN("no-NO", "no"),
	NORWEGIAN_BOKMAL("nb-NO", "nb"),
	POLISH("pl-PL", "pl"),
	PORTUGUESE("pt-PT", "pt"),
	PORTUGUESE_BRAZIL("pt-BR", "pt-BR"),
	RUSSIAN("ru-RU", "ru"),
	SLOVAK("sk-SK", "sk"),
	SLOVENIAN("sl-SI", "sl"),
	SPANISH("es-ES", "es-ES"),
	SPANISH_LATIN_AMERICA("es-419", "es"),
	SWEDISH("sv-SE", "sv"),
	TURKISH("tr-TR", "tr"),
	CHINA("zh-CN", "zh"),
	CHINA_HONGKONG("zh-HK", "zh-HK"),
	CHINA_TAIWAN("zh-TW", "zh-TW"),
	ARABIC("ar", "ar"),
	THAI("th-TH", "th"),
	INDONESIAN("in-ID", "in");

	public final String code;
	public final String value;

	Language(String code, String value) {
		this.code = code;
		this.value = value;
	}

	/**
	 * @return the language whose code is exactly {@code code}, {@code null} if none
	 */
	public static Language fromCode(final String code) {
		for (final Language language : values()) {
			if (language.code.equals(code)) {
				return language;
			}
		}
		return null;
	}

	/**
	 * Like fromCode, but the case of the locale string does not matter, so "fi-FI" finds FINNISH.
	 *
	 * @return {@code null} if no language matches
	 */
	public static Language fromString(final String code) {
		for (final Language language : values()) {
			if (language.code.equalsIgnoreCase(code)) {
				return language;
			}
		}
		return null;
	}
}
