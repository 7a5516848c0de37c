/*
 * Activates recognition fields for one-shot address input across a set of grammars. activateFields
 * walks the grammar-to-context map, builds a Field from each entry's field names and TTS flag, and
 * passes it to activateContext. Only a grammar whose update region and country code both match the
 * target gets the caller's city ids. Every other grammar gets an empty id array, so its per-city
 * restriction step is skipped. The numberEnds flag, fixed at construction, decides whether the
 * span runs from city to number or from city to street.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.util.VaeGrammar;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.util.Log;

import java.util.Arrays;
import java.util.Map;

public class OneShotFieldActivator {

    /**
     * Shared zero-length array given to non-matching grammars, so activateContext sees length 0
     * and skips the per-city activation.
     */
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * When true, the span ends at the number level and city ids narrow the street level; when
     * false, the span ends at street and city ids narrow the number level.
     */
    private final boolean numberEnds;

    public OneShotFieldActivator(final boolean numberEnds) {
        this.numberEnds = numberEnds;
    }

    public void activateFields(final Map<VaeGrammar, FieldContextInfo> allNavAppContexts, final long targetUpdateRegion,
                               final String countryCode, final boolean isTtsMode, final long[] cityIds) {
        for (final Map.Entry<VaeGrammar, FieldContextInfo> entry : allNavAppContexts.entrySet()) {
            final VaeGrammar vaeGrammar = entry.getKey();
            final FieldRecognitionContext context = entry.getValue().getFieldRecognitionContext();
            final Field field = new Field(entry.getValue().getFieldNames(), isTtsMode);
            // The grammar's own country code is the receiver of equals, so it must not be null; a
            // null countryCode argument just never matches and takes the empty-id branch.
            if (vaeGrammar.getUpdateRegion() == targetUpdateRegion && vaeGrammar.getCountryCode().equals(countryCode)) {
                activateContext(context, cityIds, field);
            } else {
                if (Log.verboseEnabled) {
                    StringBuilder sb = new StringBuilder("");
                    sb.append("activating grammar without taxi mode for update region =");
                    sb.append(vaeGrammar.getUpdateRegion());
                }
                activateContext(context, EMPTY_LONGS, field);
            }
        }
    }

    /**
     * Both branches first set a city-to-end span with ACTIVATE_ALL. Only when at least one city id
     * is given do they add a DEACTIVATE_ALL start on the level after city and then activate that
     * level keyed on the city level with the ids. The order is the same in both branches:
     * setStartStop, addStart, then activateField.
     */
    private void activateContext(final FieldRecognitionContext context, final long[] cityIds, final Field field) {
        if (numberEnds) {
            context.setStartStop(field.getName(Field.Level.CITY), field.getName(Field.Level.NUMBER),
                    FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
            if (cityIds.length > 0) {
                logActivation("Activating streets in cities: ", cityIds);
                context.addStart(field.getName(Field.Level.STREET),
                        FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                context.activateField(field.getName(Field.Level.STREET), field.getName(Field.Level.CITY), cityIds);
            }
        } else {
            context.setStartStop(field.getName(Field.Level.CITY), field.getName(Field.Level.STREET),
                    FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
            if (cityIds.length > 0) {
                logActivation("Activating streets in cities: ", cityIds);
                context.addStart(field.getName(Field.Level.NUMBER),
                        FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                context.activateField(field.getName(Field.Level.NUMBER), field.getName(Field.Level.CITY), cityIds);
            }
        }
    }

    private static void logActivation(final String message, final long[] cityIds) {
        if (Log.verboseEnabled && cityIds.length > 0) {
            StringBuilder sb = new StringBuilder("");
            sb.append(message).append(Arrays.toString(cityIds));
        }
    }
}
