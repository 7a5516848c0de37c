/*
 * Sets up full-address speech recognition for ttc builds by assigning each VaeRegion a field
 * activator that narrows the engine's recognition contexts to the chosen state and city. The
 * constructor hands the parent a one-element id list. getVdeFieldActivators builds the region map,
 * with three regions using the general activator and USA its own. Activators read countryCode,
 * cityId and stateId from the owning grammar when activation runs, so those values must be set
 * before activateFullAddressRecognition is called.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.VaeRegion;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the address entry grammar for ttc builds.
 */
public class AddressEntryGrammar extends AbstractAddressEntryGrammar {

    /**
     * Construct the address entry grammar.
     *
     * @param parameters The parameters for the grammar.
     * @param helper The helper to provide context information from map (meta data).
     * @param gutil Grammar utility to access grammars.
     */
    public AddressEntryGrammar(Parameters parameters, EngineContextHelper helper, GrammarsUtility gutil) {
        super(parameters, helper, gutil, new ArrayList<String>(Arrays.asList("110300100")));
    }

    @Override
    protected final Map<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator> getVdeFieldActivators() {
        // A new map with new activator instances is built on every call. BRITISH_ISLES, ITALY and
        // OTHER each get their own GeneralFieldActivator.
        Map<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator> activators = new HashMap<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator>();
        activators.put(VaeRegion.BRITISH_ISLES, new GeneralFieldActivator(this));
        activators.put(VaeRegion.ITALY, new GeneralFieldActivator(this));
        activators.put(VaeRegion.OTHER, new GeneralFieldActivator(this));
        activators.put(VaeRegion.USA, new UsaFieldActivator(this));
        return activators;
    }

    /**
     * Factory class for AddressEntryGrammar.
     */
    public static final class Factory implements AbstractGrammarFactory {
        @Override
        public final SpeechGrammar createGrammar(Parameters params, EngineContextHelper helper, GrammarsUtility gutil) {
            return new AddressEntryGrammar(params, helper, gutil);
        }
    }

    private static class GeneralFieldActivator implements AbstractAddressEntryGrammar$VdeFieldActivator {

        /**
         * Keeps a reference to the owning grammar rather than copying its fields, so any city or
         * country change made before activation is picked up.
         */
        final AddressEntryGrammar grammar;

        GeneralFieldActivator(AddressEntryGrammar grammar) {
            this.grammar = grammar;
        }

        @Override
        public void activateFullAddressRecognition(Map<String, FieldRecognitionContext> contexts) {
            // The country check runs before the NO_CITY test, so a missing context throws even
            // when no city narrowing would be applied.
            if (!contexts.containsKey(grammar.countryCode)) {
                throw new IllegalArgumentException("Unable to find context (not loaded?): " + grammar.countryCode);
            }

            // When cityId equals NO_CITY, the context is left untouched and recognition is not
            // narrowed to a city.
            if (grammar.cityId != NO_CITY.intValue()) {
                FieldRecognitionContext context = contexts.get(grammar.countryCode);
                long cityId = grammar.cityId;

                // Street order in the country decides which field follows the street (lev4): the
                // house number or lev5.
                boolean isHouseNumberBeforeStreet = AddressFormattingUtil.isHouseNumberBeforeStreet(ISO3166Map.getCountryId(grammar.countryCode));
                if (Log.verboseEnabled) {
                    new StringBuilder("city Id: ").append(cityId).append(" isHouseNumberBeforeStreet: ").append(isHouseNumberBeforeStreet);
                }
                if (isHouseNumberBeforeStreet) { // 14 Kensington Gardens, Brighton
                    context.setStartStop("lev4", "num", FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
                    context.addStart("lev5", FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                    // The city id is offset by 4000000, for example cityId 57 becomes 4000057.
                    // TtcAddressParser turns userIDs from 4000000 up to below 8000000 back into
                    // city_id by subtracting the same offset.
                    context.activateField("lev5", "lev4", new long[] { 4000000L + cityId });
                } else { // Kensington Gardens 14, Brighton
                    context.setStartStop("lev4", "lev5", FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
                    context.addStart("num", FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                    context.activateField("num", "lev4", new long[] { 4000000L + cityId });
                }
            }
        }
    }

    private static class UsaFieldActivator implements AbstractAddressEntryGrammar$VdeFieldActivator {

        final AddressEntryGrammar grammar;

        UsaFieldActivator(AddressEntryGrammar grammar) {
            this.grammar = grammar;
        }

        @Override
        public void activateFullAddressRecognition(Map<String, FieldRecognitionContext> contexts) {
            // Unlike the general activator, this has no country lookup and changes every context
            // passed in. An empty map leaves nothing changed.
            for (FieldRecognitionContext context : contexts.values()) {
                context.setStartStop("lev3", "num", FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
                context.addStart("lev4", FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                // The state id is offset by 3000000, for example stateId 12 becomes 3000012, which
                // TtcAddressParser decodes as state_id 12.
                context.activateField("lev4", "lev3", new long[] { 3000000L + grammar.stateId });

                // Without a selected city, only the state restriction is applied and lev5 is left
                // unrestricted.
                if (grammar.cityId != NO_CITY.intValue()) {
                    context.addStart("lev5", FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
                    context.activateField("lev5", "lev4", new long[] { 4000000 + grammar.cityId });
                }
            }
        }
    }

}
