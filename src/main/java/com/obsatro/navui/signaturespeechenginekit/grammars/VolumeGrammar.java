/*
 * Recognises volume commands with an optional spoken rate. It loads two recognition contexts,
 * "120300300.5" and "rate", from forward-decoding grammar files for the current grammar language.
 * On open, the rate context is plugged into a slot of the main context. Engine output is JSON:
 * hypotheses hold items, and a rate value is found by a slot name that joins the main context
 * name, the language and "#rate". Both buildResult and parseHypothesis2 produce the same
 * hypothesis shape (command_id, conf, optional rate) and share parseRate.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class VolumeGrammar.
 */
public class VolumeGrammar extends AbstractGrammar {

    /** The rate context. */
    private final RecognitionContext rateContext;
    /** The main context. */
    private final RecognitionContext mainContext;

    /**
     * The superclass constructor must run first because grammarLanguage and this.grammarsUtility,
     * used below, come from AbstractGrammar.
     */
    VolumeGrammar(final Parameters par, final EngineContextHelper engineContextHelper, final GrammarsUtility grammarsUtility) {
        super(par, engineContextHelper, grammarsUtility);

        mainContext = engineContextHelper.getContext("120300300.5", this.grammarsUtility.getGrammarFilePath("120300300.5", DecodingStrategy.FORWARD, grammarLanguage));
        rateContext = engineContextHelper.getContext("rate", this.grammarsUtility.getGrammarFilePath("rate", DecodingStrategy.FORWARD, grammarLanguage));
    }

    @Override
    public void open() {
        // Both contexts are opened before the rate context is attached to the main context's rate
        // slot.
        openContext(mainContext);
        openContext(rateContext);
        // With a language value L, the slot name is "120300300.5L#rate"; parseRate builds the same
        // string to find the rate in results.
        final String rateSlotName = "120300300.5" + grammarLanguage + "#" + "rate";
        mainContext.fillSlot(rateSlotName, rateContext);
    }

    @Override
    public void close() {
        // The contexts are closed directly here, not through the openContext counterpart used in
        // open.
        mainContext.close();
        rateContext.close();

    }

    @Override
    public List<RecognitionContext> getContexts() {
        // Only the main context is listed; the rate context is reached through the slot filled in
        // open.
        return toContextList(mainContext);
    }

    @Override
    protected final DataObject buildResult(final JSONObject jsonObject) throws JSONException {
        // Each hypothesis becomes one entry in results under its index. The first hypothesis's
        // fields are also copied onto the top-level result.
        final JSONArray hypotheses = jsonObject.getJSONArray("_hypotheses");
        final DataObject result = new DataObject();
        final DataObject results = new DataObject();
        for(int i = 0, len = hypotheses.length(); i < len; i++) {
            final JSONObject hypothesisObject = hypotheses.getJSONObject(i);
            final JSONArray itemsArray = hypothesisObject.getJSONArray("_items");
            // The first item of a hypothesis is the command. Its own _items carry the nested rate
            // slot.
            final JSONObject commandItem = itemsArray.getJSONObject(0);
            final DataObject hypothesisDataObject = new DataObject();

            final DataObject command = new DataObject();
            command.setValue(commandItem.getInt("_userID.lo32"));
            hypothesisDataObject.setProperty("command_id", command);

            final DataObject conf = new DataObject();
            conf.setValue(commandItem.getInt("_conf"));
            hypothesisDataObject.setProperty("conf", conf);

            final DataObject rateValue = parseRate(commandItem.getJSONArray("_items"));
            if (rateValue != null) {
                hypothesisDataObject.setProperty("rate", rateValue);
            }
            results.putElementAt(i, hypothesisDataObject);
        }

        // If no element comes back at index 0, the result holds only the "results" property and no
        // top-level value.
        final DataObject firstHypothesis = results.getElementAt(0);
        if (firstHypothesis != null) {
            // The top-level value is the first hypothesis's command id, so callers can read the
            // best command without opening results.
            result.setValue(firstHypothesis.getProperty("command_id").getValue());
            result.setProperty("command_id", firstHypothesis.getProperty("command_id"));
            result.setProperty("conf", firstHypothesis.getProperty("conf"));
            result.setProperty("rate", firstHypothesis.getProperty("rate"));
        }

        result.setProperty("results", results);
        return result;
    }

    /**
     * Parses the rate.
     * 
     * @param itemsArray
     *            the items array
     * @return the data object
     * @throws JSONException
     *             the jSON exception
     */
    private DataObject parseRate(final JSONArray itemsArray) throws JSONException {
        // Returns null when no item carries a matching _name. Only the first match is used,
        // because the loop breaks after it.
        DataObject returnValue = null;
        for(int i = 0, len = itemsArray.length(); i < len; i++) {
            final JSONObject item = itemsArray.getJSONObject(i);
            if (item.has("_name")) {
                final String slotName = item.getString("_name");
                final String slotToFind = "120300300.5" + grammarLanguage + "#" + "rate";
                // The comparison ignores case, so a slot name that differs from the built name
                // only in letter case still matches.
                if (slotToFind.equalsIgnoreCase(slotName)) {
                    returnValue = new DataObject();
                    final JSONArray secondClassItems = item.getJSONArray("_items");
                    // The rate is the _userID.lo32 of the slot's first sub-item, converted through
                    // JsonResultUtils.getTypedValue.
                    returnValue.setValue(JsonResultUtils.getTypedValue(secondClassItems.getJSONObject(0).getInt("_userID.lo32")));
                    break;
                }
            }
        }
        return returnValue;
    }

    @Override
    protected String getTopContextName() {

        return "120300300.5";
    }

    /**
     * Takes the command item itself, not a full result, and builds the same per-hypothesis object
     * as the loop in buildResult.
     */
    @Override
    protected final DataObject parseHypothesis2(final JSONObject jsonObject) throws JSONException {
        final DataObject dataObject = new DataObject();

        final DataObject command = new DataObject();
        command.setValue(jsonObject.getInt("_userID.lo32"));
        dataObject.setProperty("command_id", command);

        final DataObject conf = new DataObject();
        conf.setValue(jsonObject.getInt("_conf"));
        dataObject.setProperty("conf", conf);

        final DataObject rateValue = parseRate(jsonObject.getJSONArray("_items"));
        if (rateValue != null) {
            dataObject.setProperty("rate", rateValue);
        }

        return dataObject;

    }

}
