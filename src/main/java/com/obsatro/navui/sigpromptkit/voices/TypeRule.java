/*
 * Filters a voice list by voice type, then passes the matched voices to each sub-rule and
 * concatenates their outputs. The type comes from a case-insensitive string, and any unrecognized
 * word means ANY. Matched voices are removed from the caller's list, which must therefore support
 * Iterator.remove.
 */
package com.obsatro.navui.sigpromptkit.voices;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Type rule used to filter tts/recorded/any voices.
 *
 */
public class TypeRule extends Rule {

    protected final TypeRule$Type type;

    /**
     * Constructor for the typeRule.
     * @param type is the type of rule to be applied, in String format.
     */
    public TypeRule(final String type) {
        // A null string throws NullPointerException here. For example, "TTS" gives TTS and "male"
        // gives ANY.
        if (type.equalsIgnoreCase("recorded")) {
            this.type = TypeRule$Type.RECORDED;
        } else if (type.equalsIgnoreCase("tts")) {
            this.type = TypeRule$Type.TTS;
        } else if (type.equalsIgnoreCase("celebrity")) {
            this.type = TypeRule$Type.CELEBRITY;
        } else {
            this.type = TypeRule$Type.ANY;
        }
        this.subRules = new ArrayList<Rule>();
    }

    @Override
    public List<Voice> perform( final List<Voice> inputVoices) {

        final List<Voice> voices = new ArrayList<Voice>();
        final List<Voice> result = new ArrayList<Voice>();
        Iterator<Voice> it = inputVoices.iterator();
        while (it.hasNext()) {
            final Voice voice = it.next();
            if( (type == TypeRule$Type.ANY)
                    || ((type == TypeRule$Type.TTS) && (voice.getType() == Voice$VoiceType.TTS))
                    || ((type == TypeRule$Type.RECORDED) && (voice.getType() == Voice$VoiceType.CannedVoice))
                    || ((type == TypeRule$Type.CELEBRITY) && (voice.getType() == Voice$VoiceType.Celebrity))
            ){
                voices.add(voice);
                it.remove();
            }
        }

        // With no sub-rules the result is empty even when voices matched. A voice returned by two
        // sub-rules appears twice.
        for (Rule rule : this.subRules) {
            result.addAll(rule.perform(voices));
        }

        return result;
    }

    @Override
    public String toString() {
        return "TypeRule ("+ type +")";
    }
}
