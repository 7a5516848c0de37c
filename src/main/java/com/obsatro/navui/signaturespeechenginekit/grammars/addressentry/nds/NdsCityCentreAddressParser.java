/*
 * Parses a city-centre recognition result, shaped like the sample below, into command id,
 * confidence, update region and city id properties of a DataObject. The country code comes from
 * the last three characters of the first item's grammar name and is mapped to an update region
 * through GrammarsUtility. The configured update region is used when that lookup returns null.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressParser;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * parse following input:
 * { "_userID.hi32": 0, "_userID.lo32": 0, "_conf": -29,
        "_tag": "AS_LIST_OPEN", "_items": [
        	{"_userID.hi32": 0, "_userID.lo32": 0, "_conf": 0,
            "_name": "clverblist_city_centre_address.DEU", "_tag": "AS_LIST", "_items": [
            	{"_userID.hi32": 0, "_userID.lo32": 0, "_conf": 0,
                	"_name": "city", "_tag": "AS_LIST_OPEN", "_items": [
                		{"_userID.hi32": 0, "_userID.lo32": 910800704, "_conf": -29,
                        "_name": "Budapest", "_tag": "AS_NLG_TEXT",
                        "_timeStamp": { "startMS": 0, "endMS": 0},
                        "_pronunciation": "budapest", "_sort_word": "budapest",
                        "_text": "Budapest", "_alternative_forms": ""}
                        ]}
                        ]}
                        ]
 */

public class NdsCityCentreAddressParser extends AddressParser {

    private final GrammarsUtility grammarsUtility;

    /**
     * Written as country_id when the country code has no update region.
     */
    private final long defaultUpdateRegionId;

    public NdsCityCentreAddressParser(final GrammarsUtility grammarsUtility, final String responseName, final long updateRegionId) {
        // Minimum word confidence is fixed at -1; nothing in this class reads it.
        super(responseName, -1);

        this.defaultUpdateRegionId = updateRegionId;
        this.grammarsUtility = grammarsUtility;
    }

    @Override
    public void parseAddress(final JSONObject result, final DataObject destination) throws JSONException {
        final DataObject commandId = new DataObject();
        commandId.setValue(result.getInt("_userID.lo32"));
        destination.setProperty("command_id", commandId);

        final DataObject conf = new DataObject();
        conf.setValue(result.getInt("_conf"));
        destination.setProperty("conf", conf);

        final DataObject countryId = new DataObject();
        // For example, "clverblist_city_centre_address.DEU" gives "DEU". A name shorter than three
        // characters throws StringIndexOutOfBoundsException.
        final String contextName = result.getJSONArray("_items")
                .getJSONObject(0).getString("_name");
        final String countryCode = contextName.substring(contextName.length() - 3);

        final Long updateRegionId = grammarsUtility.getUpdateRegion(countryCode);
        if (updateRegionId == null) {
            if (Log.verboseEnabled) {
                Log.v("using current id update region: " + defaultUpdateRegionId);
            }
            countryId.setValue(defaultUpdateRegionId);
        } else {
            if (Log.verboseEnabled) {
                Log.v("update region id established using context name: " + updateRegionId);
            }
            countryId.setValue(updateRegionId);
        }
        destination.setProperty("country_id", countryId);

        if (Log.verboseEnabled) {
            Log.v("setcommand_id=" + commandId.getValue() + ", conf="
                    + conf.getValue() + ", country_id=" + defaultUpdateRegionId);
        }

        // Only the first list's first item is read; other items are ignored.
        JSONArray items = result.getJSONArray("_items").getJSONObject(0)
                .getJSONArray("_items");
        final String fieldName = "city_id";
        final DataObject value = new DataObject();
        // In the sample this is 910800704 for Budapest.
        final int fieldValue = items.getJSONObject(0).getInt("_userID.lo32");
        value.setValue(fieldValue);
        if (Log.verboseEnabled) {
            Log.v("set " + fieldName + "=" + fieldValue);
        }
        destination.setProperty(fieldName, value);
    }
}
