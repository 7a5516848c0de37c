package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressParser;
import com.obsatro.navui.util.DataObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTC address parser class.
 */
public class TtcAddressParser extends AddressParser {

    private final String countryCode;
    private final int defaultCityId;

    /**
     * Construct the parser.
     *
     * @param iteration The iteration string to use.
     * @param countryCode The country code.
     * @param defaultCityId The default city ID to be used when one is not recognised by the engine.
     * @param nbestSize The size of the N-best list.
     */
    public TtcAddressParser(String iteration, String countryCode, int defaultCityId, int nbestSize) {
        super(iteration, nbestSize);
        this.countryCode = countryCode;
        this.defaultCityId = defaultCityId;
    }

    @Override
    public void parseAddress(JSONObject hypothesis, DataObject result) throws JSONException {
        JSONObject item;

        DataObject commandIdDO = new DataObject();
        // getInt throws JSONException when "_userID.lo32" or "_conf" is missing, and the exception
        // propagates to the caller.
        commandIdDO.setValue(hypothesis.getInt("_userID.lo32"));
        result.setProperty("command_id", commandIdDO);

        DataObject confDO = new DataObject();
        confDO.setValue(hypothesis.getInt("_conf"));
        result.setProperty("conf", confDO);

        String cc = getCountryCode(hypothesis, countryCode);
        DataObject countryCodeDO = new DataObject();
        countryCodeDO.setValue(cc);
        result.setProperty("countryCode", countryCodeDO);

        // country_id is always 1, whatever country code was resolved above.
        final long cid = 1L; // fixed country ID
        DataObject countryIdDO = new DataObject();
        countryIdDO.setValue(cid);
        result.setProperty("country_id", countryIdDO);

        // Only the first top-level item is examined. An empty "_items" array makes
        // getJSONObject(0) throw JSONException.
        JSONArray itemsArray = hypothesis.getJSONArray("_items").getJSONObject(0).getJSONArray("_items");
        final int numberOfItems = itemsArray.length();

        for (int i = 0; i < numberOfItems; i++) {
            item = itemsArray.getJSONObject(i);
            if (!item.has("_name")) { // skip named entries
                int userID = (item.getInt("_userID.lo32"));

                final String level;
                int id;
                DataObject doItemLevelAndID = new DataObject();
                doItemLevelAndID.setValue(hypothesis.getInt("_conf"));
                // Bands are tested from highest to lowest so each ID falls into exactly one.
                // 8000000 and up is a street, 4000000 to 7999999 a city, 3000000 to 3999999 a
                // state. For example, 4001234 becomes city_id 1234. IDs below 3000000 are ignored.
                // A later item in the same band overwrites an earlier one.
                if (userID >= 8000000) { // Street ID
                    level = "street_id";
                    id = userID - 8000000;
                    doItemLevelAndID.setValue(id);
                    result.setProperty(level, doItemLevelAndID);
                } else if (userID >= 4000000) { // City ID
                    level = "city_id";
                    id = userID - 4000000;
                    doItemLevelAndID.setValue(id);
                    result.setProperty(level, doItemLevelAndID);
                } else if (userID >= 3000000) { // State ID
                    level = "state_id";
                    id = userID - 3000000;
                    doItemLevelAndID.setValue(id);
                    result.setProperty(level, doItemLevelAndID);
                }

            }
        }

        if (!result.hasProperty("street_id")) {
            return; // no street recognized, no default city needed
        }

        // set default city ID, but only if it is not set already
        if (!result.hasProperty("city_id") && defaultCityId != AbstractAddressEntryGrammar.NO_CITY.intValue()) {
            DataObject doItemLevelAndID = new DataObject();
            doItemLevelAndID.setValue(defaultCityId);
            result.setProperty("city_id", doItemLevelAndID);
        }
    }
}
