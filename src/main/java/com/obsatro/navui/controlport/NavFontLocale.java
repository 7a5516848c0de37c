package com.obsatro.navui.controlport;

/**
 * The font families a text can need. The order of the constants is the order of the entries of
 * the per-locale integer arrays in the resources (e.g. unit percentage sizes).
 */
public enum NavFontLocale {

    /**
     * The base font, for Latin, Cyrillic, Greek and the other scripts it covers.
     */
    DEFAULT,

    /**
     * The CJK font, for Chinese, Japanese and Korean characters.
     */
    CHINESE,

    /**
     * The Thai font.
     */
    THAI;

    /**
     * Picks the font that can show the given text: the first CJK or Thai character found decides;
     * a text without any of those (or no text) uses the base font.
     *
     * @param text the text to show, may be null
     * @return the font locale for the text
     */
    public static NavFontLocale detectBestFontLocale(final CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                final Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
                if (block == Character.UnicodeBlock.THAI) {
                    return THAI;
                }
                if (isCjk(block)) {
                    return CHINESE;
                }
            }
        }
        return DEFAULT;
    }

    private static boolean isCjk(final Character.UnicodeBlock block) {
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HANGUL_JAMO
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
