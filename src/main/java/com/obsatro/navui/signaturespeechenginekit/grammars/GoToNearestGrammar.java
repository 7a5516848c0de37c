/*
 * Recognizes go-to-nearest requests through a top context whose garbage slot is filled by a
 * separate garbage context. Both contexts are fetched with FORWARD grammar files in the
 * constructor. open() opens both and then fills the slot, and close() closes both. The first item
 * of each matching hypothesis is parsed by a GarbageModelResponseParser into command_id, conf and,
 * when present, garbageBeginTime.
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

public class GoToNearestGrammar extends AbstractGrammar {
    private final RecognitionContext nearestContext;
    private final RecognitionContext garbageContext;
    private final GrammarResponseParser responseParser;

    // Accessor for the factory; the marker argument is unused.
    GoToNearestGrammar(final Parameters parameters, final EngineContextHelper contextProvider,
            final GrammarsUtility grammarsUtility, final byte marker) {
        this(parameters, contextProvider, grammarsUtility);
    }

    private GoToNearestGrammar(final Parameters parameters, final EngineContextHelper contextProvider,
            final GrammarsUtility grammarsUtility) {
        super(parameters, contextProvider, grammarsUtility);

        final String contextName = "goToNearest";
        final DecodingStrategy decodingStrategy = DecodingStrategy.FORWARD;

        nearestContext = contextProvider.getContext(contextName,
                this.grammarsUtility.getGrammarFilePath(contextName, decodingStrategy, this.grammarLanguage));
        garbageContext = contextProvider.getContext("garbage",
                this.grammarsUtility.getGrammarFilePath("garbage", decodingStrategy, this.grammarLanguage));
        responseParser = new GarbageModelResponseParser(getGarbageRuleName());
    }

    /**
     * Gives goToNearestlang#garbage for grammarLanguage lang. The same name is used to fill the
     * slot and by the parser to find the garbage item.
     */
    private String getGarbageRuleName() {
        return "goToNearest" + grammarLanguage + "#garbage";
    }

    @Override
    public void open() {
        openContext(nearestContext);
        openContext(garbageContext);
        // The slot is filled only after both contexts are open.
        nearestContext.fillSlot(getGarbageRuleName(), garbageContext);
    }

    @Override
    public void close() {
        nearestContext.close();
        garbageContext.close();
    }

    /**
     * Only the top context is returned; the garbage context is reached through the slot filled in
     * open().
     */
    @Override
    public List<RecognitionContext> getContexts() {
        return toContextList(nearestContext);
    }

    @Override
    protected String getTopContextName() {
        return "goToNearest";
    }

    @Override
    protected final DataObject parseHypothesis2(final JSONObject itemJson) {
        return responseParser.parseHypothesis(itemJson);
    }
}
