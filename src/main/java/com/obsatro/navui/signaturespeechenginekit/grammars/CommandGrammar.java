/*
 * Recognizes commands from a single engine context named after the grammar source parameter. The
 * constructor resolves the grammar file, passing a flag when the dynamicdata parameter is true,
 * and fetches the context; open() and close() manage it. The first item of each matching
 * hypothesis is parsed into command_id and conf, and the base buildResult promotes these to the
 * top result.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGrammar extends AbstractGrammar {
    protected final String grammarSource;
    protected final RecognitionContext context;

    protected CommandGrammar(final Parameters parameters, final EngineContextHelper contextProvider, final GrammarsUtility grammarsUtility) {
        super(parameters, contextProvider, grammarsUtility);

        this.grammarSource = ParametersUtils.getGrammarSource(this.parameters);
        final Parameter dynamicDataParameter = parameters.get("dynamicdata");
        // Dynamic mode needs the parameter value to be exactly the string true, case-sensitive; a
        // missing parameter means false.
        final boolean dynamicMode = dynamicDataParameter != null && dynamicDataParameter.getValue().equals("true");
        final DecodingStrategy decodingStrategy = ParametersUtils.getDecodingStrategy(this.parameters);
        final String grammarFilePath = getGrammarFilePathWithFlag(grammarSource, decodingStrategy, dynamicMode);
        context = contextProvider.getContext(grammarSource, grammarFilePath);
    }

    @Override
    public void open() {
        openContext(context);
    }

    @Override
    public void close() {
        if (context.isOpened()) {
            context.close();
        }
    }

    @Override
    public List<RecognitionContext> getContexts() {
        return toContextList(context);
    }

    /**
     * The context name doubles as the start rule name, so a matching hypothesis has a start rule
     * equal, ignoring case, to grammarSource followed by grammarLanguage.
     */
    @Override
    protected String getTopContextName() {
        return grammarSource;
    }

    /**
     * Sets command_id, which the base buildResult reads to set the top result's value.
     */
    @Override
    protected DataObject parseHypothesis2(final JSONObject json) throws JSONException {
        final DataObject results = new DataObject();

        final DataObject id = new DataObject();
        id.setValue(json.getInt("_userID.lo32"));
        results.setProperty("command_id", id);

        final DataObject confidence = new DataObject();
        confidence.setValue(json.getInt("_conf"));
        results.setProperty("conf", confidence);

        return results;
    }
}
