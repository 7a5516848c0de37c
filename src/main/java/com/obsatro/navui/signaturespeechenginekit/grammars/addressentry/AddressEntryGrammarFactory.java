/*
 * Chooses the address-entry grammar for the active map type. A TTC map gets the TTC
 * AddressEntryGrammar. Any other map type gets the NDS grammar, built with the fixed context name
 * "110300100". The choice is made again on each call, so it follows the map type active at that
 * moment.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds.NdsAddressEntryGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc.AddressEntryGrammar;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.Parameters;

public final class AddressEntryGrammarFactory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters par, final EngineContextHelper engineContextHelper, final GrammarsUtility grammarsUtility) {
        // Reference comparison is enough here because MapDetails$MapType.TTC is compared as an
        // enum constant.
        if (grammarsUtility.getActiveMapType() == MapDetails$MapType.TTC) {
            return new AddressEntryGrammar(par, engineContextHelper, grammarsUtility);
        }
        return new NdsAddressEntryGrammar(par, engineContextHelper, grammarsUtility, "110300100");
    }
}
