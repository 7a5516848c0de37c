/*
 * Extends the command grammar with a garbage model. A "garbage" context, loaded with forward
 * decoding for the grammar language, is placed into a slot of the inherited main context when the
 * grammar is opened. A GarbageModelResponseParser that knows the same slot name parses the
 * hypotheses, and close releases both contexts.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.List;

import org.json.JSONObject;

public class OneShotFromRootGrammar extends CommandGrammar {

    private final RecognitionContext garbageContext;
    private final GrammarResponseParser garbageParser;

    OneShotFromRootGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility, byte unused)
    {
        this(parameters, engineContextHelper, grammarsUtility);
    }

    private OneShotFromRootGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility)
    {
        super(parameters, engineContextHelper, grammarsUtility);
        this.garbageContext = engineContextHelper.getContext("garbage", grammarsUtility.getGrammarFilePath("garbage", DecodingStrategy.FORWARD, grammarLanguage));
        this.garbageParser = new GarbageModelResponseParser(grammarSlotName());
    }

    @Override
    public void open()
    {
        openContext(context);
        openContext(garbageContext);
        // The slot name is the grammar source plus the language plus "#garbage". The slot fill and
        // the parser both get it from grammarSlotName, so the two stay consistent.
        context.fillSlot(grammarSlotName(), garbageContext);
    }

    @Override
    public void close()
    {
        context.close();
        garbageContext.close();
    }

    @Override
    public List<RecognitionContext> getContexts()
    {
        // Only the main context is exposed; the garbage context is reached through the slot.
        return toContextList(new RecognitionContext[]{context});
    }

    private String grammarSlotName() {
        return grammarSource + grammarLanguage + "#garbage";
    }

    @Override
    protected final DataObject parseHypothesis2(JSONObject hypothesis) {
        return garbageParser.parseHypothesis(hypothesis);
    }
}
