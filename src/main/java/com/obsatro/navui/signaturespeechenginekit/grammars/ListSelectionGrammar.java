/*
 * Recognizes a spoken choice from a numbered list. When the grammar is opened, the "option" slot
 * of an "nBest" grammar is filled with the separate "listNumber" grammar, so one recognition
 * yields both a command and the selected number. buildResult collects the matching hypotheses, and
 * parseHypothesis2 extracts the command id, confidence and option from each. The first result's
 * properties are also exposed at top level.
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

public class ListSelectionGrammar extends AbstractGrammar
{
    private final RecognitionContext nBestContext;
    private final RecognitionContext listNumberContext;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one so the
     * factory in this package can create instances.
     */
    ListSelectionGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility, byte unused)
    {
        this(parameters, engineContextHelper, grammarsUtility);
    }

    private ListSelectionGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility)
    {
        super(parameters, engineContextHelper, grammarsUtility);
        // Both grammar files are loaded with forward decoding whatever the parameters say.
        this.nBestContext = engineContextHelper.getContext("nBest", getGrammarFilePath("nBest", DecodingStrategy.FORWARD));
        this.listNumberContext = engineContextHelper.getContext("listNumber", getGrammarFilePath("listNumber", DecodingStrategy.FORWARD));
    }

    @Override
    public void open()
    {
        openContext(nBestContext);
        openContext(listNumberContext);
        // The slot is filled after both contexts are open. Its name is "nBest" plus the grammar
        // language plus "#option", the same name that parseHypothesis2 looks up.
        nBestContext.fillSlot("nBest" + grammarLanguage + "#option", listNumberContext);
    }

    @Override
    public void close()
    {
        nBestContext.close();
        listNumberContext.close();
    }

    @Override
    public List<RecognitionContext> getContexts()
    {
        // Only the top context is returned; the list number context is reached through the filled
        // slot.
        return toContextList(new RecognitionContext[]{nBestContext});
    }

    @Override
    protected String getTopContextName() {
        return "nBest";
    }

    @Override
    protected final DataObject buildResult(JSONObject response) throws JSONException
    {
        final JSONArray hypotheses = response.getJSONArray("_hypotheses");
        DataObject result = new DataObject();
        DataObject resultArray = new DataObject();
        int resultIndex = 0; // =0 -> use first possible result as "default values"

        for (int i = 0, end = hypotheses.length(); i < end; i++)
        {
            final JSONObject hypothesis = hypotheses.getJSONObject(i);

            if (isStartRuleMatch(hypothesis, "nBest" + grammarLanguage)) {
                // Parsing starts at the hypothesis's first child item, where the command id and
                // the confidence are read.
                JSONObject nBestResultItem = hypothesis.getJSONArray("_items").getJSONObject(0);
                DataObject parsedResult = parseHypothesis2(nBestResultItem);
                // There is no null filtering here: parseHypothesis2 throws when the option is
                // missing, which aborts the whole result instead of skipping that hypothesis.
                resultArray.putElementAt(resultIndex++, parsedResult);
            }
        }

        // copy result properties from first result
        if (resultArray.getElementAt(0) != null) {
            // The top-level value is the first result's command id; with no matching hypothesis
            // the value stays unset and "results" has no elements.
            result.setValue(resultArray.getElementAt(0).getProperty("command_id").getValue());

            for (String property : resultArray.getElementAt(0).getPropertiesNames()) {
                result.setProperty(property, resultArray.getElementAt(0).getProperty(property));
            }
        }

        result.setProperty("results", resultArray);
        return result;
    }

    @Override
    protected final DataObject parseHypothesis2(JSONObject hypothesis) throws JSONException
    {
        DataObject result = new DataObject();

        DataObject commandId = new DataObject();
        commandId.setValue(hypothesis.getInt("_userID.lo32"));
        result.setProperty("command_id", commandId);

        DataObject conf = new DataObject();
        conf.setValue(hypothesis.getInt("_conf"));
        result.setProperty("conf", conf);

        DataObject listOption = new DataObject();
        // Searches the item tree depth-first for the filled option slot; the selected number is
        // the "_userID.lo32" of that slot's first child.
        JSONObject listOptionHypothesis = JsonResultUtils.findItemByName(hypothesis, "nBest" + grammarLanguage + "#option");
        if (listOptionHypothesis == null) {
            throw new ResponseProcessingException("Cant find selected list number");
        }
        // A slot item without children or without that id throws JSONException to the caller.
        listOption.setValue(listOptionHypothesis.getJSONArray("_items").getJSONObject(0).getInt("_userID.lo32"));
        result.setProperty("option", listOption);

        return result;
    }
}
