/*
 * Specializes the address-entry grammar for city entry by supplying the field activator for each
 * region. The USA gets an activator narrowed to the configured state. The British Isles, Italy and
 * other regions each get their own instance of the general lev4 activator. All context setup, slot
 * filling and result parsing come from the parent.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.VaeRegion;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines the field activator to use for each {@link VaeRegion }.
 */
public abstract class AbstractCityEntryGrammar extends AbstractAddressEntryGrammar {

    protected AbstractCityEntryGrammar(Parameters params, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility, List<String> commandContextNames) {
        super(params, engineContextHelper, grammarsUtility, commandContextNames);
    }

    /**
     * Builds a new map on each call, with an activator for each of the four regions the parent's
     * slot connectors cover.
     */
    @Override
    protected final Map<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator> getVdeFieldActivators() {
        final Map<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator> activators =
                new HashMap<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator>();
        activators.put(VaeRegion.BRITISH_ISLES, new AbstractCityEntryGrammar$GeneralFieldActivator((byte) 0));
        activators.put(VaeRegion.ITALY, new AbstractCityEntryGrammar$GeneralFieldActivator((byte) 0));
        activators.put(VaeRegion.USA, new AbstractCityEntryGrammar$UsaFieldActivator(this, (byte) 0));
        activators.put(VaeRegion.OTHER, new AbstractCityEntryGrammar$GeneralFieldActivator((byte) 0));
        return activators;
    }
}
