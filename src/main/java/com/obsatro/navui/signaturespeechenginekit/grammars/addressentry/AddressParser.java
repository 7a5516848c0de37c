/*
 * Base class for address parsers. Subclasses supply parseAddress, and this class provides the
 * shared house-number and country-code extraction. slotSuffix picks the "digits…#NUMBER" slot, and
 * numberIndex is passed through to HouseNumberGrammarResponseParser. The country-code helpers read
 * a three-letter upper-case code from the end of a slot name. Example: "street_city_GBR" gives
 * "GBR", while "street_city" falls back to the default.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import com.obsatro.navui.signaturespeechenginekit.grammars.HouseNumberGrammarResponseParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.JsonResultUtils;
import com.obsatro.navui.util.DataObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AddressParser {
    /**
     * The greedy \w+ backtracks so that the group takes only the final three upper-case letters
     * after the last underscore.
     */
    private static final Pattern countryCodePattern = Pattern.compile("\\w+_([A-Z]{3})$");
    protected final String slotSuffix;
    protected final int numberIndex;

    protected AddressParser(final String slotSuffix, final int numberIndex) {
        this.slotSuffix = slotSuffix;
        this.numberIndex = numberIndex;
    }

    public abstract void parseAddress(JSONObject jsonObject, DataObject returnObj) throws JSONException;

    public void parseHouseNumber(final JSONObject address, final DataObject returnObj) throws JSONException {

        final JSONObject number = JsonResultUtils.findItemByName(address, "digits" + slotSuffix + "#NUMBER");
        if (number != null) {
            final JSONArray items = number.getJSONArray("_items");
            final int housenum = HouseNumberGrammarResponseParser.getNumberFromJson("AddressParser", items, numberIndex);
            // A value of -1 from getNumberFromJson leaves housenum unset rather than storing -1.
            if (housenum != -1) {
                returnObj.setProperty("housenum", new DataObject(Integer.valueOf(housenum)));
            }
        }
    }

    public static String getCountryCode(final JSONObject address, final String defaultCode) throws JSONException {
        String countryCode = defaultCode;
        final JSONArray addressItems = address.getJSONArray("_items");
        for(int i = 0, len = addressItems.length(); i < len; i++) {
            final JSONObject item = addressItems.getJSONObject(i);
            // Only the first named item decides the result, even when its name has no code and the
            // default is returned.
            if (item.has("_name")) {
                final String name = item.getString("_name");
                countryCode = getCountryCodeFromSlotName(name, defaultCode);
                break;
            }
        }
        return countryCode;
    }

    public static String getCountryCodeFromSlotName(final String name, final String defaultCountry) {
        String countryCode = defaultCountry;
        final Matcher matcher = countryCodePattern.matcher(name);
        if (matcher.find()) {
            countryCode = matcher.group(1);
        }
        return countryCode;
    }
}
