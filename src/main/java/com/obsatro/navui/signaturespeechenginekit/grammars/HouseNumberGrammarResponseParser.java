/*
 * Turns one engine hypothesis into a house number result. parseHypothesis takes the first item of
 * the hypothesis and gathers the digit values under it through getNumberFromJson, which drops
 * words below the minimum confidence. It then packs the command id, the confidence and the number
 * into a DataObject. A missing JSON key or a number that cannot be built yields null rather than
 * an exception.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.NumberDigitsParser;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseNumberGrammarResponseParser implements GrammarResponseParser {

    private final int minConfidence;

    public HouseNumberGrammarResponseParser(int minConfidence)
    {
        this.minConfidence = minConfidence;
    }

    @Override
    public DataObject parseHypothesis(JSONObject hypothesis) {
        DataObject result = null;

        try {
            JSONObject subHypothesis = hypothesis.getJSONArray("_items").getJSONObject(0);
            String startRule = hypothesis.getString("_startRule");

            // Only the part after '#' names the result property, e.g. start rule "a#b" stores the
            // number under "b"; a rule without '#', or one whose first character is '#', is used
            // whole.
            int delimiterIndex = startRule.indexOf("#");
            if (delimiterIndex > 0) {
                startRule = startRule.substring(delimiterIndex + 1);
            }
            int houseNumber = getNumberFromJson("HouseNumberGrammarResponseParser", subHypothesis.getJSONArray("_items"), minConfidence);
            // -1 marks a number that could not be built, so the hypothesis is rejected.
            if (houseNumber == -1) {
                return result;
            }

            DataObject commandId = new DataObject();
            commandId.setValue(subHypothesis.getInt("_userID.lo32"));

            DataObject conf = new DataObject();
            conf.setValue(subHypothesis.getInt("_conf"));

            DataObject numberObj = new DataObject();
            numberObj.setValue(houseNumber);

            result = new DataObject();
            result.setProperty("command_id", commandId);
            result.setProperty("conf", conf);
            result.setProperty(startRule, numberObj);
        } catch (JSONException ex) {
            result = null;
        }

        return result;
    }

    @Override
    public boolean canProcessResult(JSONObject result) {
        return false;
    }

    /**
     * Collects the "_userID.lo32" value of each sufficiently confident item, in order, and lets
     * NumberDigitsParser combine them; null or empty input returns -1 at once. The loggingContext
     * argument is not read here.
     */
    public static int getNumberFromJson(String loggingContext, JSONArray items, int minWordConfidence) {
        if (items == null) {
            return -1;
        }

        int size = items.length();
        if (size == 0) {
            return -1;
        }

        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject digit = items.getJSONObject(i);

                // Items without a confidence are accepted. Example with minimum 2500: items (conf
                // 3000, id 1), (conf 2000, id 2) and (no conf, id 3) yield digits [1, 3]; an item
                // that has no id adds nothing.
                if (!digit.has("_conf") || digit.getInt("_conf") >= minWordConfidence) {
                    if (digit.has("_userID.lo32")) {
                        int value = digit.getInt("_userID.lo32");
                        digits.add(value);
                    }
                } else if (Log.verboseEnabled) {
                    new StringBuilder("Skipping part of the number due to low confidence (< ").append(minWordConfidence).append("): ").append(digit);
                }
            } catch (JSONException ex) {
                // stop reading and use the digits collected so far
                break;
            }
        }

        // to number
        NumberDigitsParser digitsParser = new NumberDigitsParser();
        return digitsParser.parse(digits);
    }
}
