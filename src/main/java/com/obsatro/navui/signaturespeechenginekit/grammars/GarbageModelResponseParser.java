/*
 * Parses a hypothesis from a grammar that embeds a garbage slot into command_id, conf and, when
 * found, garbageBeginTime. The context name given at construction is the garbage slot rule name
 * that JsonResultUtils uses to locate the begin time among the items. canProcessResult always
 * returns false; the grammars shown that use this parser call only parseHypothesis.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.util.DataObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON response according to garbage model.. usually used in composite grammars.
 */
public class GarbageModelResponseParser implements GrammarResponseParser {
    private final String contextName;

    public GarbageModelResponseParser(final String contextName) {
        this.contextName = contextName;
    }

    @Override
    public boolean canProcessResult(final JSONObject result) {
        return false;
    }

    @Override
    public DataObject parseHypothesis(final JSONObject jsonObject) {
        final DataObject results = new DataObject();

        try {
            final DataObject id = new DataObject();
            id.setValue(jsonObject.getInt("_userID.lo32"));
            results.setProperty("command_id", id);

            final DataObject confidence = new DataObject();
            confidence.setValue(jsonObject.getInt("_conf"));
            results.setProperty("conf", confidence);

            final DataObject garbageBeginTime = JsonResultUtils.getGarbageBeginTime(jsonObject.getJSONArray("_items"), contextName);
            // garbageBeginTime is optional and is only set when the lookup returns a value.
            if (garbageBeginTime != null) {
                results.setProperty("garbageBeginTime", garbageBeginTime);
            }
        } catch (final JSONException e) {
            // A missing _userID.lo32, _conf or _items ends parsing with this unchecked exception,
            // which wraps the JSONException.
            throw new GrammarResponseParser$ResponseParsingException(e);
        }
        return results;
    }
}
