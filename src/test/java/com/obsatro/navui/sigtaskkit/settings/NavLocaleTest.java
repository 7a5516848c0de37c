/*
 * Checks how a NavLocale value maps to the engine's string setting. It covers the string the
 * locale sends and which engine reports equals accepts as the same locale. Reports are wrapped as
 * string-typed setting values so equals sees them as the engine would deliver them.
 */
package com.obsatro.navui.sigtaskkit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

import org.junit.Test;

/**
 * The locale setting is sent to the engine and the engine's reports are matched back to it.
 */
public class NavLocaleTest {

    /**
     * Wraps a string as the engine's string-typed setting value.
     */
    private static iSetting2$TiSetting2Value engineValue(final String value) {
        return iSetting2$TiSetting2Value.EiSetting2ValueTypeString(value);
    }

    @Test
    public void norwegianBokmalIsSentAndMatchedUnderTheEnginesNorwegianCode() throws Exception {
        // Bokmal is sent as no-NO. It matches a bare no from the engine but not nb-NO.
        assertEquals("no-NO", NavSettingKey$NavLocale.NORWEGIAN_BOKMAL.getTiSetting2Value().getEiSetting2ValueTypeString());
        assertTrue(NavSettingKey$NavLocale.NORWEGIAN_BOKMAL.equals(engineValue("no")));
        assertFalse(NavSettingKey$NavLocale.NORWEGIAN_BOKMAL.equals(engineValue("nb-NO")));
    }

    @Test
    public void aReportMatchesByLanguageAndCountryIgnoringCaseOrByLanguageAlone() {
        // A match ignores case across language and country, so EN-gb matches. The language alone
        // also matches. Another language, or a value that is not a string, does not.
        assertTrue(NavSettingKey$NavLocale.ENGLISH_UK.equals(engineValue("EN-gb")));
        assertTrue(NavSettingKey$NavLocale.ENGLISH_UK.equals(engineValue("en")));
        assertFalse(NavSettingKey$NavLocale.ENGLISH_UK.equals(engineValue("de-DE")));
        assertFalse(NavSettingKey$NavLocale.ENGLISH_UK.equals(iSetting2$TiSetting2Value.EiSetting2ValueTypeInt(1)));
    }
}
