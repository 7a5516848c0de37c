/*
 * Writes profiling timestamps for speech recognition results, one line per hypothesis with its
 * text and confidence score. logJson walks the "_hypotheses" array, and textifyResult flattens
 * each hypothesis into text by recursing through nested "_items" arrays.
 */
package com.obsatro.navui.signaturespeechenginekit.util;

import android.text.TextUtils;

import com.obsatro.navui.signaturespeechenginekit.grammars.HouseNumberGrammarResponseParser;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to create prof log entries from ASR results.
 */
public final class ProfLogger {

    /**
     * @param json ASR result holding the "_hypotheses" array
     */
    public static void logJson(String logTag, JSONObject json) {
        if (Prof.timingEnabled) {
            try {
                // A JSON error in any hypothesis ends the loop for all later ones, and the
                // exception is discarded.
                JSONArray hyps = json.getJSONArray("_hypotheses");
                int numItems = hyps.length();
                for (int i = 0; i < numItems; i++) {
                    JSONObject currHyp = hyps.getJSONObject(i);
                    int confScore = currHyp.getInt("_conf");
                    Prof.timestamp(logTag, "ASRKPI: Result " + i + ": " + textifyResult(logTag, currHyp) + "\tconf: "
                            + confScore);

                }
            } catch (JSONException jsone) {
            }
        }
        if (Log.verboseEnabled) {
            try {
                String jStr = json.toString(4);
                jStr.split("\n");
            } catch (JSONException jsone) {
            }
        }

    }

    /**
     * Appends the object's "_userID.lo32" value if present, then the text of each "_items" entry
     * joined by single spaces. Missing keys and unreadable entries are skipped, so an object with
     * neither key gives an empty string.
     */
    public static String textifyResult(String tag, JSONObject jsonObject) {
        StringBuilder sb = new StringBuilder();
        int contentId = -1;
        try {
            int userId = jsonObject.getInt("_userID.lo32");
            sb.append(userId);
            contentId = userId;
        } catch (JSONException jsone) {
        }

        JSONArray ja = null;
        try {
            ja = jsonObject.getJSONArray("_items");
        } catch (JSONException jsone) {
        }
        if (ja != null) {
            // For this one id the items are not recursed into;
            // HouseNumberGrammarResponseParser.getNumberFromJson turns them into a number,
            // appended after the id.
            if (contentId == 940502109) {
                return sb.append(" ").append(HouseNumberGrammarResponseParser.getNumberFromJson(tag, ja, 2500))
                        .toString();
            }

            int numItems = ja.length();
            for (int i = 0; i < numItems; i++) {
                JSONObject currObj = null;
                try {
                    currObj = ja.getJSONObject(i);
                } catch (JSONException jsone) {
                }
                if (currObj != null) {
                    String interResult = textifyResult(tag, currObj);
                    // Empty child texts are skipped so no doubled spaces appear.
                    if (!TextUtils.isEmpty(interResult)) {
                        if (sb.toString().length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(interResult);
                    }
                }

            }
        }
        return sb.toString();
    }
}
