/*
 * Recognizes a house number spoken as digits through a single "digits" recognition context and
 * turns the engine's JSON hypotheses into a DataObject. The constructor loads that context from
 * the grammar file chosen by the configured decoding strategy, and open and close manage only this
 * one context. buildResult keeps the hypotheses whose start rule matches the top context name plus
 * the grammar language and hands each to a HouseNumberGrammarResponseParser. It returns the first
 * parsed result's properties at top level, with the full list under "results".
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseNumberGrammar extends AbstractGrammar
{
    private final RecognitionContext digitsContext;
    private final GrammarResponseParser responseParser;

    public HouseNumberGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility)
    {
        super(parameters, engineContextHelper, grammarsUtility);
        // The minimum per-word confidence comes from the parameters and falls back to 2500 when
        // the key is absent or unparsable; the parser drops digits scored below it.
        this.responseParser = new HouseNumberGrammarResponseParser(ParametersUtils.getMinWordConfidenceValue(parameters, 2500));
        // The decoding strategy is forward unless the parameters ask for backward, and it selects
        // which digits grammar file is loaded.
        this.digitsContext = engineContextHelper.getContext("digits", getGrammarFilePath("digits", ParametersUtils.getDecodingStrategy(parameters)));
    }

    @Override
    public void open()
    {
        openContext(digitsContext);
    }

    @Override
    public void close()
    {
        digitsContext.close();
    }

    @Override
    public List<RecognitionContext> getContexts()
    {
        return toContextList(new RecognitionContext[]{digitsContext});
    }

    @Override
    protected String getTopContextName()
    {
        return "digits";
    }

    @Override
    protected final DataObject buildResult(JSONObject response) throws JSONException
    {
        final JSONArray hypotheses = response.getJSONArray("_hypotheses");
        DataObject result = new DataObject();
        DataObject resultArray = new DataObject();
        int resultIndex = 0; // =0 -> use first possible result as "default values"

        final String matchString = getTopContextName() + grammarLanguage;

        for (int i = 0, end = hypotheses.length(); i < end; i++)
        {
            final JSONObject hypothesis = hypotheses.getJSONObject(i);

            // Hypotheses from other start rules are ignored entirely.
            if (isStartRuleMatch(hypothesis, matchString)) {
                DataObject parsedResult = parseHypothesis2(hypothesis);
                // The parser returns null when no number could be read or the JSON is malformed.
                // Skipping null here keeps the indices in resultArray contiguous, so index 0 is
                // the first surviving hypothesis in engine order.
                if (parsedResult != null) {
                    resultArray.putElementAt(resultIndex++, parsedResult);
                }
            }
        }

        result.setValue(940502109);

        // copy result properties from first result
        DataObject firstResult = resultArray.getElementAt(0);
        // With no surviving hypothesis the result carries only its value and a "results" object
        // with no elements; otherwise command_id, conf and the number stored under the start-rule
        // name are copied up from the first entry.
        if (firstResult != null) {
            for (String property : firstResult.getPropertiesNames()) {
                result.setProperty(property, firstResult.getProperty(property));
            }
        }

        result.setProperty("results", resultArray);
        return result;
    }

    @Override
    protected final DataObject parseHypothesis2(JSONObject hypothesis) {
        return responseParser.parseHypothesis(hypothesis);
    }
}
