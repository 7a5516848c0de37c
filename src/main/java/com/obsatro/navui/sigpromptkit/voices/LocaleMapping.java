package com.obsatro.navui.sigpromptkit.voices;

import com.obsatro.navui.promptkit.Voice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Which voice locales suit a voice locale setting, best first. Read from a text resource with one
 * mapping a line, "setting = voiceLocale, voiceLocale, ...", where a locale is written
 * language[_COUNTRY] with ISO 639 (2 or 3 letters) and ISO 3166 codes; '#' starts a comment.
 */
public class LocaleMapping {

    private final String setting;
    private final List<Locale> voiceLocales;

    LocaleMapping(String setting, List<Locale> voiceLocales) {
        this.setting = setting;
        this.voiceLocales = voiceLocales;
    }

    public static List<LocaleMapping> buildLocaleMapping(InputStream input) {
        List<LocaleMapping> mappings = new ArrayList<LocaleMapping>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                int equals = line.indexOf('=');
                if (equals <= 0) {
                    continue;
                }
                List<Locale> locales = new ArrayList<Locale>();
                for (String locale : line.substring(equals + 1).split(",")) {
                    if (locale.trim().length() > 0) {
                        locales.add(toLocale(locale.trim()));
                    }
                }
                mappings.add(new LocaleMapping(line.substring(0, equals).trim(), locales));
            }
        } catch (IOException e) {
            // What was read so far is kept
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // Nothing to do
            }
        }
        return mappings;
    }

    static Locale toLocale(String text) {
        String[] parts = text.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Whether this mapping is the one for the given voice locale setting.
     */
    public boolean appliesTo(String currentLocale) {
        return currentLocale != null && sameLocale(toLocale(setting), toLocale(currentLocale));
    }

    public List<Locale> getVoiceLocales() {
        return Collections.unmodifiableList(voiceLocales);
    }

    /**
     * Equal languages, compared by their 3-letter codes, and, where the wanted locale names a
     * country, equal countries.
     */
    static boolean sameLocale(Locale wanted, Locale actual) {
        if (wanted == null || actual == null) {
            return false;
        }
        if (!iso3Language(wanted).equalsIgnoreCase(iso3Language(actual))) {
            return false;
        }
        return wanted.getCountry().length() == 0
                || wanted.getCountry().equalsIgnoreCase(actual.getCountry())
                || iso3Country(wanted).equalsIgnoreCase(iso3Country(actual));
    }

    static boolean matches(Locale wanted, Voice voice) {
        return voice != null && sameLocale(wanted, voice.getLocale());
    }

    private static String iso3Language(Locale locale) {
        try {
            return locale.getISO3Language();
        } catch (MissingResourceException e) {
            return locale.getLanguage();
        }
    }

    private static String iso3Country(Locale locale) {
        try {
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            return locale.getCountry();
        }
    }
}
