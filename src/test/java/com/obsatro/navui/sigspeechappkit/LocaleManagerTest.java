package com.obsatro.navui.sigspeechappkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The speech locale: a locale speech supports, directly or through its fallback, gives its speech
 * language; any other locale is unsupported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleManagerTest {

    @Test
    public void supportedRemappedAndUnknownLocales() {
        final LocaleManager manager = new LocaleManager();

        manager.setLocale("en_gb");
        assertTrue(manager.isCurrentLocaleSupported());
        assertEquals("ENG", manager.getSpeechLanguage());

        // Austrian German speaks through the German speech language.
        manager.setLocale("de_at");
        assertTrue(manager.isCurrentLocaleSupported());
        assertEquals("de_at", manager.getLocale());
        assertEquals("GED", manager.getSpeechLanguage());

        manager.setLocale("xx_yy");
        assertFalse(manager.isCurrentLocaleSupported());
        assertEquals("000", manager.getSpeechLanguage());
    }
}
