/*
 * Recognizes brand names from a single engine context whose name is built from the grammar source
 * and the country code. The context is fetched in the constructor and is opened and closed through
 * open() and close(). buildResult is replaced so that each matching hypothesis is parsed as a
 * whole, giving its confidence and, as brandId, the user ID of its first item. The top value is
 * always the fixed string brands.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandNamesGrammar extends AbstractGrammar {
    private final String grammarSource;
    private final String countryCode;
    private final RecognitionContext context;

    public BrandNamesGrammar(final Parameters parameters, final EngineContextHelper contextProvider, final GrammarsUtility grammarsUtility) {
        super(parameters, contextProvider, grammarsUtility);
        grammarSource = ParametersUtils.getGrammarSource(this.parameters);
        countryCode = ParametersUtils.getCountryCode(this.parameters);
        final DecodingStrategy decodingStrategy = ParametersUtils.getDecodingStrategy(this.parameters);
        // The context name is source, then upper-cased country, then an underscore; source Brand
        // and country de give BrandDE_. The grammar file is looked up under the same name.
        final String contextName = grammarSource + countryCode.toUpperCase(Locale.US) + "_";
        if (Log.D) {
            Log.debugParts("Context name: ", contextName, " country code: ", countryCode, " language:", grammarLanguage);
        }
        final String grammarFile = grammarsUtility.getGrammarFilePath(contextName, decodingStrategy, grammarLanguage);
        context = contextProvider.getContext(contextName, grammarFile);
    }

    @Override
    public void open() {
        openContext(context);
    }

    @Override
    public void close() {
        // close() is called only on an opened context, so calling close() after a failed open
        // skips the engine context.
        if (context.isOpened()) {
            context.close();
        }
    }

    @Override
    public List<RecognitionContext> getContexts() {
        return toContextList(context);
    }

    /**
     * The country code is not upper-cased here, unlike the context name. The start rule comparison
     * ignores case, so both spellings match.
     */
    @Override
    protected String getTopContextName() {
        return grammarSource + countryCode + "_";
    }

    @Override
    protected final DataObject buildResult(final JSONObject json) throws JSONException {
        final JSONArray hypotheses = json.getJSONArray("_hypotheses");

        final DataObject topHypothesis = new DataObject();
        final DataObject results = new DataObject();

        // The language part of this suffix comes from the engine context helper, while the
        // inherited canProcessResult appends grammarLanguage.
        final String startRuleSuffix = getTopContextName() + engineContextHelper.getLanguageCode();

        int count = 0;
        for (int idx = 0, len = hypotheses.length(); idx < len; idx++) {
            final JSONObject curHypothesis = hypotheses.getJSONObject(idx);

            if (isStartRuleMatch(curHypothesis, startRuleSuffix)) {
                // The whole hypothesis is passed, not its first item, because parseHypothesis2
                // here reads _conf from the hypothesis and the brand ID from its _items.
                final DataObject parsedItem = parseHypothesis2(curHypothesis);
                results.putElementAt(count++, parsedItem);
            }
        }

        // No command_id is copied up; the top value is the literal brands, and callers read the
        // matches from results.
        topHypothesis.setValue("brands");
        topHypothesis.setProperty("results", results);

        return topHypothesis;
    }

    @Override
    protected final boolean isStartRuleMatch(final JSONObject curHypothesis, final String startRulePrefix) throws JSONException {
        String currentStartRule = curHypothesis.getString("_startRule");
        final int hashIdx = currentStartRule.indexOf("#");
        if (hashIdx >= 0) {
            currentStartRule = currentStartRule.substring(0, hashIdx);
        }
        if (Log.V) {
            Log.verboseParts("Checking ", currentStartRule, " vs ", startRulePrefix);
        }
        return currentStartRule.equalsIgnoreCase(startRulePrefix);
    }

    @Override
    protected final DataObject parseHypothesis2(JSONObject json) throws JSONException {
        if (Log.I) {
            Log.infoParts("processing: ", json);
        }
        DataObject results = new DataObject();
        final DataObject confidence = new DataObject();
        confidence.setValue(json.getInt("_conf"));
        results.setProperty("conf", confidence);
        JSONArray items = json.getJSONArray("_items");
        // A hypothesis with an empty _items array still yields a result, with conf but no brandId
        // property.
        if (items.length() > 0) {
            Integer brandID = items.getJSONObject(0).getInt("_userID.lo32");
            if (Log.I) {
                Log.infoParts("brand id: ", brandID);
            }
            DataObject brandIDObject = new DataObject(brandID);
            results.setProperty("brandId", brandIDObject);
        }
        return results;
    }

}
