/*
 * Activates a single address level, city or street, on every field context in a sequence, choosing
 * the path from the level given at construction. City mode sets a city-only span with
 * ACTIVATE_ALL. Street mode sets a street-only span with DEACTIVATE_ALL and then activates streets
 * keyed on the city level with the given ids. Any other level is accepted by the constructor and
 * fails with GrammarException only when activateFields runs.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarException;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

public class SingleFieldActivator {

    private final Field.Level level;

    public SingleFieldActivator(final Field.Level level) {
        this.level = level;
    }

    /**
     * cityIds is read only at STREET level and is ignored at CITY level.
     */
    public void activateFields(final Iterable<FieldContextInfo> contextInfos, final boolean isTtsModeOn,
                               final long[] cityIds) {
        if (level == Field.Level.CITY) {
            activateCityFields(contextInfos, isTtsModeOn);
        } else if (level == Field.Level.STREET) {
            activateStreetFields(contextInfos, isTtsModeOn, cityIds);
        } else {
            throw new GrammarException("Attempting to activate unsupported field level: " + level);
        }
    }

    private void activateCityFields(final Iterable<FieldContextInfo> navAppContexts, final boolean isTtsModeOn) {
        for (FieldContextInfo fieldContextInfo : navAppContexts) {
            final Field field = new Field(fieldContextInfo.getFieldNames(), isTtsModeOn);
            final FieldRecognitionContext context = fieldContextInfo.getFieldRecognitionContext();
            context.setStartStop(field.getName(Field.Level.CITY), field.getName(Field.Level.CITY),
                    FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
        }
    }

    private void activateStreetFields(final Iterable<FieldContextInfo> navAppContexts, final boolean isTtsModeOn,
                                      final long[] cityIds) {
        for (FieldContextInfo fieldContextInfo : navAppContexts) {
            final Field field = new Field(fieldContextInfo.getFieldNames(), isTtsModeOn);
            final FieldRecognitionContext fieldContext = fieldContextInfo.getFieldRecognitionContext();
            // Unlike the city path this uses DEACTIVATE_ALL, and the activateField call right
            // after it narrows the street span by cityIds.
            fieldContext.setStartStop(field.getName(Field.Level.STREET), field.getName(Field.Level.STREET),
                    FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
            fieldContext.activateField(field.getName(Field.Level.STREET), field.getName(Field.Level.CITY), cityIds);
        }
    }
}
