/*
 * Static helpers for reading the engine's JSON recognition results: status checks on the
 * "_isInGrammar" field, conversion of values to Integer or Boolean, a depth-first search for named
 * items in a hypothesis tree, and a check that the first n-best hypothesis belongs to a given
 * context. The methods that declare JSONException pass it on to the caller.
 * validateNbestResultForContext instead wraps it in an unchecked parsing exception.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResultUtils {

    private JsonResultUtils() {}

    /**
     *  Check whether a JSONObject contains the expected result data.
     */
    public static boolean isInGrammar(final JSONObject nuanceResult) throws JSONException
    {
        String inGrammar =nuanceResult.getString("_isInGrammar");
        // Both "yes" and "lowConf" count as in grammar, so low-confidence results are still
        // processed; the comparison is case-sensitive.
        return (inGrammar.compareTo("yes") == 0) || (inGrammar.compareTo("lowConf") == 0);
    }

    public static boolean hasHypotheses(final JSONObject nuanceResult) throws JSONException {

        // Throws if "_hypotheses" is missing rather than returning false.
        return nuanceResult.getJSONArray("_hypotheses").length() > 0;
    }

    /**
    * Helper method to determine if we reach time out.
    */
    public static boolean isTimedout(final JSONObject nuanceResult) throws JSONException {
        final String inGrammar = nuanceResult.getString("_isInGrammar");
        return (inGrammar.compareTo("timeout") == 0);
    }

    /**
     * Cast value to either Integer or Boolean if possible
     */
    public static Object getTypedValue(Object value) {
        Object returnValue;

        if (value == null) {
            returnValue = null;
        } else {
            final String strValue = value.toString();
            returnValue = strValue;

            // Integer parsing is tried first, then an exact "true" or "false" replaces the value.
            // For example, "42" becomes Integer 42 and "false" becomes Boolean false, while "TRUE"
            // or "4.2" stay Strings; a null input returns null.
            try {
                returnValue = Integer.parseInt(strValue);
            } catch (final NumberFormatException ex) {
                //nop
            }

            if (strValue.equals(Boolean.TRUE.toString()) || strValue.equals(Boolean.FALSE.toString())) {
                returnValue = Boolean.parseBoolean(strValue);
            }
        }

        return returnValue;
    }

    public static DataObject getGarbageBeginTime(final JSONArray in, final String garbageTag) throws JSONException {
        DataObject result = null;
        for (int i = 0, end = in.length(); i < end; i++) {
            final JSONObject item = in.getJSONObject(i);
            // Only the first item whose name matches the tag, ignoring case, is used, with its
            // "_beginTimeMs" as the value; the method returns null when no item matches.
            if (item.has("_name") && garbageTag.equalsIgnoreCase(item.getString("_name"))) {
                result = new DataObject();
                result.setValue(getTypedValue(item.getInt("_beginTimeMs")));
                break;
            }
        }

        return result;
    }

    public static JSONObject findItemByName(JSONObject hypothesis, String name) throws JSONException
    {
        return findItemByName(hypothesis, name, false);
    }

    /**
     * Checks the node itself before its children, then recurses into "_items" in order, so the
     * first match in a depth-first, pre-order walk wins; it returns null when nothing matches.
     * With searchByPrefix set, the name "abc" matches "abc#x".
     */
    public static JSONObject findItemByName(JSONObject hypothesis, String name, boolean searchByPrefix) throws JSONException {
        JSONObject result = null;

        // check the item itself
        if (hypothesis.has("_name")) {
            if (searchByPrefix) {
                if (hypothesis.getString("_name").startsWith(name)) {
                    result = hypothesis;
                }
            } else {
                if (hypothesis.getString("_name").equals(name)) {
                    result = hypothesis;
                }
            }
        }

        // try to find in sub items
        if (result == null && hypothesis.has("_items")) {
            JSONArray items = hypothesis.getJSONArray("_items");
            for (int i = 0, end = items.length(); i < end; i++) {
                result = findItemByName(items.getJSONObject(i), name, searchByPrefix);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    public static boolean validateNbestResultForContext(JSONObject response, String context) {
        boolean result = false;

        if (Log.entryEnabled) new StringBuilder("validateNbestResultForContext(").append(context).append(")");

        try {
            if (response != null && response.has("_hypotheses") &&
                    response.getJSONArray("_hypotheses").length() != 0) {
                // Only the first hypothesis decides; later ones are not examined.
                JSONObject first = response.getJSONArray("_hypotheses").getJSONObject(0);
                String responseStartRule = first.getString("_startRule");

                // Everything from '#' on is dropped before the case-insensitive comparison, so
                // "abc#option" is compared as "abc". A null response, or one with no hypotheses,
                // gives false.
                int index = responseStartRule.indexOf("#");
                if (index >= 0)
                    responseStartRule = responseStartRule.substring(0, index);

                if (Log.verboseEnabled) new StringBuilder("Checking ").append(responseStartRule).append(" vs ").append(context);

                result = responseStartRule.equalsIgnoreCase(context);
            }
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked parsing exception rather than as false.
            throw new GrammarResponseParser$ResponseParsingException(e);
        }

        return result;
    }

}
