/*
 * Recognizes go-to-state requests through a top context whose two slots are filled with a garbage
 * context and a states context. Unlike the other grammars, all three contexts are fetched and
 * opened in open(). As a result, getContexts() before open() returns a list holding one null
 * entry, and close() skips contexts that were never created. Parsing delegates to a
 * GarbageModelResponseParser for command_id, conf and garbage begin time, then adds the ID of the
 * recognized state as state_grammar_id.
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

public final class GoToGarbageStateGrammar extends AbstractGrammar {
    private final GrammarResponseParser responseParser;
    /**
     * Not final because open() assigns them; they stay null until then.
     */
    private RecognitionContext garbageContext;
    private RecognitionContext statesContext;
    private RecognitionContext goToGarbageStateContext;

    // Accessor for the factory; the marker argument is unused.
    GoToGarbageStateGrammar(final Parameters parameters, final EngineContextHelper contextProvider, final GrammarsUtility grammarsUtility, final byte marker) {
        this(parameters, contextProvider, grammarsUtility);
    }

    private GoToGarbageStateGrammar(final Parameters parameters, final EngineContextHelper contextProvider, final GrammarsUtility grammarsUtility) {
        super(parameters, contextProvider, grammarsUtility);
        // The parser receives the full garbage slot rule name, e.g. goToGarbageStatelang#garbage,
        // to find the garbage item.
        this.responseParser = new GarbageModelResponseParser(getSlotRuleName("garbage"));
    }

    @Override
    public final void open() {
        // If any openContext call throws GrammarException, the later contexts are not created, and
        // close() still works on the fields that are set.
        goToGarbageStateContext = engineContextHelper.getContext("goToGarbageState", getGrammarFilePath("goToGarbageState", DecodingStrategy.FORWARD));
        openContext(goToGarbageStateContext);
        garbageContext = engineContextHelper.getContext("garbage", getGrammarFilePath("garbage", DecodingStrategy.FORWARD));
        openContext(garbageContext);
        statesContext = engineContextHelper.getContext("states", getGrammarFilePath("states", DecodingStrategy.FORWARD));
        openContext(statesContext);
        // Slots are filled only after all three contexts opened successfully.
        goToGarbageStateContext.fillSlot(getSlotRuleName("garbage"), garbageContext);
        goToGarbageStateContext.fillSlot(getSlotRuleName("state"), statesContext);
    }

    @Override
    public final void close() {
        if (goToGarbageStateContext != null) {
            goToGarbageStateContext.close();
        }
        if (garbageContext != null) {
            garbageContext.close();
        }
        if (statesContext != null) {
            statesContext.close();
        }
    }

    @Override
    public final List<RecognitionContext> getContexts() {
        return toContextList(goToGarbageStateContext);
    }

    @Override
    protected final String getTopContextName() {
        return "goToGarbageState";
    }

    @Override
    protected final DataObject parseHypothesis2(final JSONObject jsonObject) throws JSONException {
        // JSON errors inside this call surface as GrammarResponseParser$ResponseParsingException,
        // not as JSONException.
        final DataObject results = responseParser.parseHypothesis(jsonObject);
        DataObject stateGrammarId = null;

        final JSONArray items = jsonObject.getJSONArray("_items");
        // Scans the children for the first one named like the state slot rule, ignoring case. The
        // user ID of that child's first sub-item becomes state_grammar_id. Items without _name are
        // skipped, and when none matches, the property is left out.
        for (int idx = 0, len = items.length(); idx < len; idx++) {
            final JSONObject itemJSON = items.getJSONObject(idx);

            if (itemJSON.has("_name")) {
                final String name = itemJSON.getString("_name");
                if (getSlotRuleName("state").equalsIgnoreCase(name)) {
                    final JSONObject idAndWritten = itemJSON.getJSONArray("_items").getJSONObject(0);
                    stateGrammarId = new DataObject(JsonResultUtils.getTypedValue(idAndWritten.getInt("_userID.lo32")));
                    break;
                }
            }
        }

        if (stateGrammarId != null) {
            results.setProperty("state_grammar_id", stateGrammarId);
        }

        return results;
    }

    /**
     * With grammarLanguage lang, state gives goToGarbageStatelang#state.
     */
    private String getSlotRuleName(final String slotName) {
        return "goToGarbageState" + grammarLanguage + "#" + slotName;
    }
}
