/*
 * Turns a one-shot address recognition result into DataObject properties: command id, confidence,
 * country code, state, update region, city, street and house number. AddressPartParser walks the
 * JSON, reading the state slot and then the address slot's items from right to left into a
 * property map. parseAddress copies that map into the destination, fills a missing state from the
 * configured handle, and derives the update region by region type. All settings are fixed at
 * construction and each call builds fresh local state, so one instance can parse many results.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.grammars.HouseNumberGrammarResponseParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.JsonResultUtils;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.OneShotCommandSlotConnector;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.VaeRegion;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NdsAddressParser extends AddressParser {

    private final GrammarsUtility grammarsUtility;

    /**
     * Top context name; the state and address slot names searched in results are built from it.
     */
    private final String contextName;

    private final String countryCode;

    private final VaeRegion region;

    /**
     * Fallback update region when no better one can be found.
     */
    private final long defaultUpdateRegionId;

    /**
     * When non-zero, parseAddress can look up a state grammar id for results that carry none; zero
     * turns that lookup off.
     */
    private final long countryHandle;

    /**
     * Written as city_id when the result has no city slot.
     */
    private final int defaultCityId;

    public NdsAddressParser(final GrammarsUtility grammarsUtility, final String contextName, final String responseName, final String countryCode, final long defaultUpdateRegionId, final long countryHandle, final int defaultCityId, final int minWordConfidence) {
        super(responseName, minWordConfidence);
        this.grammarsUtility = grammarsUtility;
        this.contextName = contextName;
        this.countryCode = countryCode;
        this.region = VaeRegion.getVaeRegion(countryCode);
        this.defaultUpdateRegionId = defaultUpdateRegionId;
        this.countryHandle = countryHandle;
        this.defaultCityId = defaultCityId;
    }

    @Override
    public void parseAddress(final JSONObject result, final DataObject destination) throws JSONException {
        // A new part parser for each call, so nothing carries over between results.
        final AddressPartParser addressPartParser = new AddressPartParser(contextName, countryCode, slotSuffix, numberIndex);
        final Map<String, Object> properties = addressPartParser.parse(result);

        destination.setProperty("command_id", new DataObject(properties.get("command_id")));
        destination.setProperty("conf", new DataObject(properties.get("conf")));

        // This local shadows the countryCode field for the rest of the method; it holds whatever
        // getCountryCode returned for this result.
        String countryCode = properties.get("countryCode").toString();
        destination.setProperty("countryCode", new DataObject(countryCode));

        final int parsedStateId;
        // parse the state id (0 == no state)
        if (properties.containsKey("state_grammar_id")) {
            parsedStateId = (Integer) properties.get("state_grammar_id");
        } else {
            parsedStateId = 0;
        }

        int stateId = parsedStateId;

        // if state not found but specified by user
        GrammarsUtility grammarsUtility = this.grammarsUtility;
        // The superclass's slotSuffix serves as the response name for the state lookups below.
        String responseName = this.slotSuffix;
        long countryHandle = this.countryHandle;

        // Example: with no state slot the parsed id is 0. With countryHandle 7, the id comes from
        // getStateGrammarId(7, responseName). With countryHandle 0 it stays 0 and no
        // state_grammar_id property is written.
        if (stateId == 0 && countryHandle != 0) {
            stateId = grammarsUtility.getStateGrammarId(countryHandle, responseName);
        }

        if (stateId != 0) {
            destination.setProperty("state_grammar_id", new DataObject(Integer.valueOf(stateId)));
        }

        // at this place we have resolved all states/regions
        long countryMapId = countryHandle;
        // With a state, its map id replaces the country handle; only the USA branch of
        // findUpdateRegionId reads this value.
        if (stateId != 0) {
            countryMapId = grammarsUtility.getStateMapId(stateId, responseName);
        }
        //use the default one as an initial one in case there was no state found by the VAE
        final long unresolvedUpdateRegionId = defaultUpdateRegionId;
        final VaeRegion region = this.region;
        final Long detectedUpdateRegionId = findUpdateRegionId(grammarsUtility, unresolvedUpdateRegionId, countryCode, countryMapId, region);

        // The resolved long is narrowed to int for the country_id property.
        destination.setProperty("country_id", new DataObject(Integer.valueOf((int) detectedUpdateRegionId.longValue())));

        // Without a city slot, the configured default city is written so that city_id is always
        // present.
        if (properties.containsKey("city_id")) {
            destination.setProperty("city_id", new DataObject(properties.get("city_id")));
        } else {
            if (Log.debugEnabled) {
                Log.d("Taxi driver mode activated with city_id=" + defaultCityId);
            }
            destination.setProperty("city_id", new DataObject(Integer.valueOf(defaultCityId)));
        }

        // Street and house number are written only when found, so readers must allow them to be
        // missing.
        if (properties.containsKey("street_id")) {
            destination.setProperty("street_id", new DataObject(properties.get("street_id")));
        }

        if (properties.containsKey("housenum")) {
            destination.setProperty("housenum", new DataObject(properties.get("housenum")));
        }
    }

    /**
     * Chooses by region: OTHER keeps currentRegionId, USA keeps it when countryMapId is 0 and
     * otherwise looks it up from the map id, and any other region looks it up from the country
     * code. A null lookup falls back to currentRegionId, so the result is never null.
     */
    private Long findUpdateRegionId(final GrammarsUtility grammarsUtility, final long currentRegionId, final String countryCode, final long countryMapId, final VaeRegion region) {
        Long updateRegionId = null;

        if (Log.entryEnabled) {
            Log.ve("findUpdateRegionId(" + currentRegionId + ", " + countryCode + ", " + countryMapId + ")");
        }

        if (region == VaeRegion.OTHER) {
            updateRegionId = currentRegionId;

            if (Log.verboseEnabled) {
                Log.v("using current update region id: " + updateRegionId);
            }
        } else if (region == VaeRegion.USA) {
            // try to get state ID if present
            if (countryMapId == 0) {
                // no information, use current region
                updateRegionId = currentRegionId;
            } else {
                updateRegionId = grammarsUtility.getUpdateRegionFromCountryHandle(countryMapId);

                if (Log.verboseEnabled) {
                    Log.v("update region id established using country handle: " + updateRegionId);
                }
            }
        } else {
            updateRegionId = grammarsUtility.getUpdateRegion(countryCode);

            if (Log.verboseEnabled) {
                Log.v("update region id established using response country code: " + updateRegionId);
            }
        }

        if (updateRegionId == null) {
            updateRegionId = currentRegionId;

            if (Log.verboseEnabled) {
                Log.v("update region id not found, defaulting to: " + updateRegionId);
            }
        }

        return updateRegionId;
    }

    /**
     * Holds only per-call settings. parse always sets command_id, conf, countryCode and
     * state_grammar_id, and sets city_id, street_id and housenum only when the slots are found.
     */
    static class AddressPartParser {
        final String contextName;
        final String countryCode;
        final String responseName;
        final int minWordConfidence;

        public AddressPartParser(final String contextName, final String countryCode, final String responseName, final int minWordConfidence) {
            this.contextName = contextName;
            this.countryCode = countryCode;
            this.responseName = responseName;
            this.minWordConfidence = minWordConfidence;
        }

        public Map<String, Object> parse(JSONObject result) throws JSONException {
            final Map<String, Object> properties = new HashMap<>();

            // getInt throws JSONException when these keys are missing, which aborts the whole
            // parse.
            properties.put("command_id", result.getInt("_userID.lo32"));
            properties.put("conf", result.getInt("_conf"));
            properties.put("countryCode", NdsAddressParser.getCountryCode(result, countryCode));

            // the state
            final JSONObject stateSlot = JsonResultUtils.findItemByName(result, OneShotCommandSlotConnector.buildStateSlotFullName(contextName, responseName));
            // The state id is the _userID.lo32 of the state slot's first item; a missing slot
            // gives 0.
            final int stateGrammarId = stateSlot == null
                    ? 0
                    : stateSlot.getJSONArray("_items").getJSONObject(0).getInt("_userID.lo32");
            properties.put("state_grammar_id", stateGrammarId);

            final String regionId;
            final VaeRegion region = VaeRegion.getVaeRegion(countryCode);

            // Address slot suffix by region: OTHER uses "street_city", USA uses
            // "state_city_street", and any other region uses "street_city_".
            if (VaeRegion.OTHER == region) {
                regionId = "street_city";
            } else if (VaeRegion.USA == region) {
                regionId = "state_city_street";
            } else {
                regionId = "street_city_";
            }

            final String addressSlotFullName = OneShotCommandSlotConnector.buildAddressSlotFullName(contextName, responseName, regionId);
            // The address slot must exist and hold an "_items" array; otherwise getJSONArray
            // throws JSONException.
            final JSONArray slots = JsonResultUtils.findItemByName(result, addressSlotFullName, true).getJSONArray("_items");
            final int slotCount = slots.length();

            // locate the house number slot, -1 if there is none
            int hnoSlot = -1;
            // The house number slot is the first item that has a _name and carries the fixed user
            // id checked here; only its index is kept.
            for (int i = 0; i < slotCount; ++i) {
                final JSONObject item = slots.getJSONObject(i);
                if (item.has("_name") && item.getInt("_userID.lo32") == 940502109) {
                    hnoSlot = i;
                    break;
                }
            }

            // starting at the rightmost slot: the city (if present),
            // then the street segments and the house number
            int street = slotCount - 1;
            // The rightmost slot is a city only when one slot remains beyond street and house
            // number: three slots with a house number, or two without. For example, [street, hno,
            // city] takes the city from index 2, while [street, hno] has no city.
            if (hnoSlot != -1 && slotCount == 3 || hnoSlot == -1 && slotCount == 2) {
                properties.put("city_id", slots.getJSONObject(street).getInt("_userID.lo32"));
                street--;
            }

            // Walks the remaining slots right to left. The house-number index is parsed as a
            // number and every other slot sets street_id, so with several street slots the
            // leftmost is written last and wins.
            for (; street >= 0; --street) {
                if (street == hnoSlot) {
                    final int hno = HouseNumberGrammarResponseParser.getNumberFromJson("NdsAddressParser",
                            slots.getJSONObject(street).getJSONArray("_items"), minWordConfidence);
                    // -1 means no usable number was found, so housenum is left out.
                    if (hno != -1) {
                        properties.put("housenum", hno);
                    }
                } else {
                    properties.put("street_id", slots.getJSONObject(street).getInt("_userID.lo32"));
                }
            }
            return properties;
        }
    }
}
