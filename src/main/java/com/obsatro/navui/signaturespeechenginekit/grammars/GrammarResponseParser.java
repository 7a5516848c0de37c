/*
 * Turns a matched recognition hypothesis in JSON into a DataObject, and separately reports whether
 * a result can be handled at all.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.util.DataObject;

import org.json.JSONObject;

/**
 * Interface for parsing grammar responses.
 */
public interface GrammarResponseParser {
    boolean canProcessResult(final JSONObject result);

    DataObject parseHypothesis(final JSONObject jsonObject);
}
