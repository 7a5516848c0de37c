package com.obsatro.navui.sigpromptkit.voices;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.CurrentLocaleQuery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The voice selection rules, read from a text resource with one rule a line:
 * "type step step ...", where type is recorded, tts, celebrity or any (a {@link TypeRule}) and
 * each step orders the voices of that type: "mapping" takes the voices whose locale the locale
 * mapping gives for the current voice locale setting (in the mapping's order, and marks them as
 * in the mapping), "any" takes the rest. '#' starts a comment. A voice no rule takes is left out.
 */
public class Ruleset {

    private final List<Rule> rules = new ArrayList<Rule>();

    public Ruleset(CurrentLocaleQuery localeQuery, InputStream input, List<LocaleMapping> mapping) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                String[] words = line.trim().split("\\s+");
                if (words.length == 0 || words[0].length() == 0) {
                    continue;
                }
                TypeRule typeRule = new TypeRule(words[0]);
                for (int i = 1; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("mapping")) {
                        typeRule.subRules.add(new MappingRule(localeQuery, mapping));
                    } else if (words[i].equalsIgnoreCase("any")) {
                        typeRule.subRules.add(new AnyRule());
                    }
                }
                rules.add(typeRule);
            }
        } catch (IOException e) {
            // The rules read so far are kept
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // Nothing to do
            }
        }
    }

    public List<Rule> getRules() {
        return Collections.unmodifiableList(rules);
    }

    /**
     * Takes every voice that is left.
     */
    private static class AnyRule extends Rule {
        @Override
        public List<Voice> perform(List<Voice> inputVoices) {
            List<Voice> result = new ArrayList<Voice>(inputVoices);
            inputVoices.clear();
            return result;
        }
    }

    /**
     * Takes the voices whose locale the mapping for the current voice locale setting lists, in
     * that list's order. Without a mapping for the setting, the setting's own locale is used.
     */
    private static class MappingRule extends Rule {
        private final CurrentLocaleQuery localeQuery;
        private final List<LocaleMapping> mapping;

        MappingRule(CurrentLocaleQuery localeQuery, List<LocaleMapping> mapping) {
            this.localeQuery = localeQuery;
            this.mapping = mapping;
        }

        @Override
        public List<Voice> perform(List<Voice> inputVoices) {
            List<Voice> result = new ArrayList<Voice>();
            String current = localeQuery.getCurrentLocale();
            if (current == null || current.length() == 0) {
                return result;
            }
            List<Locale> wanted = null;
            for (LocaleMapping localeMapping : mapping) {
                if (localeMapping.appliesTo(current)) {
                    wanted = localeMapping.getVoiceLocales();
                    break;
                }
            }
            if (wanted == null) {
                wanted = Collections.singletonList(LocaleMapping.toLocale(current));
            }
            for (Locale locale : wanted) {
                Iterator<Voice> it = inputVoices.iterator();
                while (it.hasNext()) {
                    Voice voice = it.next();
                    if (LocaleMapping.matches(locale, voice)) {
                        voice.setIsInMapping(true);
                        result.add(voice);
                        it.remove();
                    }
                }
            }
            return result;
        }
    }
}
