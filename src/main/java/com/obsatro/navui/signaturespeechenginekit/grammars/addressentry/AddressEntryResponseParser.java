/*
 * Turns one address-entry recognition hypothesis into a DataObject. A hypothesis must contain
 * exactly one of two things: a command slot, or a ONE_SHOT address slot. A command slot yields
 * command_id and conf from its first item. An address slot is handed to the injected
 * AddressParser, which fills in the address and then the house number. The slot names searched are
 * built from the grammar prefix joined with the region, plus "#" and the slot name. JSON errors
 * and invalid slot combinations are both reported as ResponseParsingException.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarResponseParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarResponseParser$ResponseParsingException;
import com.obsatro.navui.signaturespeechenginekit.grammars.JsonResultUtils;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc.AbstractAddressEntryGrammar;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEntryResponseParser implements GrammarResponseParser {
    private final String grammarPrefix;
    private final AddressParser addressParser;

    public AddressEntryResponseParser(final String grammarPrefix, final String vaeRegion, final AddressParser addressParser) {
        // The stored prefix already includes the region, so each slot lookup below only appends
        // "#" and a slot name.
        this.grammarPrefix = grammarPrefix + vaeRegion;
        this.addressParser = addressParser;
    }

    @Override
    public boolean canProcessResult(final JSONObject result) {
        return JsonResultUtils.validateNbestResultForContext(result, grammarPrefix);
    }

    @Override
    public DataObject parseHypothesis(final JSONObject jsonObject) {
        DataObject returnObj = null;
        try {
            // look for one of the command slots
            JSONObject commandSlot = null;
            // Command slot indices 0, 1 and 2 are tried in order, and the search stops at the
            // first one found.
            for (int i = 0; i < 3 && commandSlot == null; i++) {
                commandSlot = JsonResultUtils.findItemByName(jsonObject, grammarPrefix + "#" + AbstractAddressEntryGrammar.getCommandSlotName(i));
            }

            final JSONObject address = JsonResultUtils.findItemByName(jsonObject, grammarPrefix + "#" + "ONE_SHOT", true);

            // Having both parts, or neither, makes the response unparseable, so exactly one of the
            // two branches below runs.
            if (commandSlot != null && address != null) {
                throw new GrammarResponseParser$ResponseParsingException("Command and address parts found in the same response");
            }

            if ((commandSlot == null) && (address == null)) {
                throw new GrammarResponseParser$ResponseParsingException("Neither command nor address part found in the response");
            }

            if (commandSlot != null) {
                returnObj = new DataObject();

                final JSONArray items = commandSlot.getJSONArray("_items");
                final JSONObject firstItem = items.getJSONObject(0);

                final DataObject command = new DataObject();
                command.setValue(firstItem.getInt("_userID.lo32"));
                returnObj.setProperty("command_id", command);

                final DataObject conf = new DataObject();
                conf.setValue(firstItem.getInt("_conf"));
                returnObj.setProperty("conf", conf);
                if (Log.verboseEnabled) {
                    returnObj.toString();
                }
            } else if (address != null) {
                // parseAddress runs before parseHouseNumber, and both write into the same
                // returnObj.
                returnObj = new DataObject();
                addressParser.parseAddress(address, returnObj);
                addressParser.parseHouseNumber(address, returnObj);
                if (Log.verboseEnabled) {
                    returnObj.toString();
                }
            }
        } catch (final JSONException e) {
            // Wrapping JSONException here means callers only ever see ResponseParsingException.
            throw new GrammarResponseParser$ResponseParsingException(e);
        }
        return returnObj;
    }
}
