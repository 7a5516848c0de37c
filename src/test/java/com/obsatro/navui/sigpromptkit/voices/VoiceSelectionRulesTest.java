/*
 * Checks how VoiceListUtility orders and matches voices, using the voice selection rules and the
 * locale mapping shipped as raw resources. Test voices are SigCannedVoice wrappers around
 * PlainRecordedVoice with a chosen id, locale and gender. sort() builds a Ruleset from both
 * resources and a CurrentLocaleQuery fixed to one locale string, then sorts with it. The last two
 * tests encode a voice with VoiceEncoderUtil and check which voice the stored string still finds
 * and which locale it yields.
 */
package com.obsatro.navui.sigpromptkit.voices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.PlainRecordedVoice;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoice$Gender;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesIdManager;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.EncryptionChecker;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.VoiceListUtility;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.CurrentLocaleQuery;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.VoiceEncoderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The voice list order the voice manager gets from the shipped rules and locale mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceSelectionRulesTest {

    private static Voice voice(int id, String language, String country) {
        // Male voice named "v" plus its id, with a checker for a chunk file of the same name; the
        // distinct ids let the tests read the resulting order back.
        return new SigCannedVoice(new PlainRecordedVoice(id, "v" + id, new Locale(language, country),
                RecordedVoice$Gender.MALE, null,
                new EncryptionChecker(null, "v" + id + ".chk", new RecordedVoicesIdManager("m"))));
    }

    private static List<Voice> sort(final String voiceLocale, List<Voice> voices) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The country is always empty, so only the locale string passed in decides the order.
        CurrentLocaleQuery query = new CurrentLocaleQuery() {
            @Override
            public String getCurrentLocale() {
                return voiceLocale;
            }

            @Override
            public String getCurrentCountry() {
                return "";
            }
        };
        // Both raw resources are opened on each call, so every sort reads the rules and the
        // mapping afresh.
        Ruleset ruleset = new Ruleset(query, resources.openRawResource(R.raw.voice_selection_rules),
                LocaleMapping.buildLocaleMapping(resources.openRawResource(R.raw.voice_locale_mapping)));
        return VoiceListUtility.sortVoicesByRuleset(voices, ruleset);
    }

    @Test
    public void voicesOfTheMappedLocalesComeFirstInMappingOrder() {
        List<Voice> voices = new ArrayList<Voice>();
        voices.add(voice(1, "de", "DE"));
        voices.add(voice(2, "en", "US"));
        voices.add(voice(3, "en", "GB"));

        // For en_GB the exact en_GB voice comes first, en_US second as another mapped locale, and
        // de last, outside the mapping.
        List<Voice> sorted = sort("en_GB", voices);

        assertEquals(3, sorted.size());
        assertEquals(3, sorted.get(0).getId());
        assertEquals(2, sorted.get(1).getId());
        assertEquals(1, sorted.get(2).getId());
        assertTrue(sorted.get(0).isInMapping());
        assertTrue(sorted.get(1).isInMapping());
        assertFalse(sorted.get(2).isInMapping());
    }

    @Test
    public void withoutAMappingTheSettingsOwnLanguageComesFirst() {
        List<Voice> voices = new ArrayList<Voice>();
        voices.add(voice(1, "en", "GB"));
        voices.add(voice(2, "pl", "PL"));

        // For the bare language pl the Polish voice comes ahead of en_GB and is still marked as in
        // the mapping.
        List<Voice> sorted = sort("pl", voices);

        assertEquals(2, sorted.get(0).getId());
        assertTrue(sorted.get(0).isInMapping());
        assertEquals(1, sorted.get(1).getId());
    }

    private static Voice femaleVoice(int id, String name) {
        return new SigCannedVoice(new PlainRecordedVoice(id, name, new Locale("en", "GB"), RecordedVoice$Gender.FEMALE,
                null, new EncryptionChecker(null, "v" + id + ".chk", new RecordedVoicesIdManager("m"))));
    }

    @Test
    public void aStoredFemaleVoiceIsFoundByItsShortNameAfterAnUpdate() {
        // Stored from a voice with id 1 named "Anna (old)"; the list holds only id 2 named "Anna
        // (new)", so a match cannot rest on the id or the full name.
        String stored = VoiceEncoderUtil.encodeVoice(femaleVoice(1, "Anna (old)"));
        List<Voice> voices = new ArrayList<Voice>();
        voices.add(femaleVoice(2, "Anna (new)"));

        // The very list instance is returned, not a copy.
        assertSame(voices.get(0), VoiceListUtility.findMatchingVoice(stored, DistanceSpeedUnits.KILOMETERS, voices));
    }

    @Test
    public void aStoredVoiceWithoutACountryGivesItsLanguage() {
        String stored = VoiceEncoderUtil.encodeVoice(voice(1, "pl", ""));

        // The two-letter language pl with an empty country comes back as the three-letter code
        // pol, the country still empty.
        assertEquals(new Locale("pol", ""), VoiceEncoderUtil.getLocale(stored));
    }
}
