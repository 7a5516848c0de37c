/*
 * Base class for speech grammars that own engine recognition contexts and turn JSON recognition
 * results into DataObject trees. A subclass names its top context and parses one hypothesis.
 * canProcessResult checks the first hypothesis against that name plus grammarLanguage, and
 * processResult then calls buildResult, which collects every matching hypothesis in order. Results
 * without hypotheses raise AsrTimeoutException or AsrNotInGrammarException, and JSON errors are
 * wrapped in ResponseProcessingException. Static helpers open a context, failing with
 * GrammarException if it stays closed, and the path helpers resolve grammar files through
 * GrammarsUtility for the configured language.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractGrammar implements SpeechGrammar {
    /**
     * Read from the parameters once, at construction. It is appended to the top context name to
     * form the expected start rule, and it is passed to every grammar file lookup.
     */
    public final String grammarLanguage;
    protected final GrammarsUtility grammarsUtility;
    protected final EngineContextHelper engineContextHelper;
    protected final Parameters parameters;

    protected AbstractGrammar(final Parameters parameters, final EngineContextHelper contextProvider,
            final GrammarsUtility grammarsUtility) {
        this.engineContextHelper = contextProvider;
        this.grammarsUtility = grammarsUtility;
        this.parameters = parameters;
        this.grammarLanguage = ParametersUtils.getGrammarLanguage(this.parameters);
    }

    protected static void openContext(final RecognitionContext context) {
        // A -1 from open() is only logged. The isOpened() check below decides whether to fail, so
        // a context that reports itself open still passes.
        if (context.open() == -1) {
            if (Log.E) {
                Log.e("Error opening context: ", context);
            }
        }
        if (!context.isOpened()) {
            throw new GrammarException("Error opening context");
        }
    }

    /**
     * Returns null both for a null result and for any object that is not a JSONObject. Class.cast
     * passes null through, and the ClassCastException is swallowed, so callers treat null as
     * "cannot handle".
     */
    protected static JSONObject asJsonObject(final Object result) {
        JSONObject json = null;
        try {
            json = JSONObject.class.cast(result);
        } catch (final ClassCastException e) { /* ignore */
        }
        return json;
    }

    /**
     * Copies the arguments, in order, into a new ArrayList, so each call gets its own list.
     */
    protected static List<RecognitionContext> toContextList(final RecognitionContext... contexts) {
        final ArrayList<RecognitionContext> contextList = new ArrayList<RecognitionContext>();
        Collections.addAll(contextList, contexts);
        return contextList;
    }

    /**
     * Returns false for non-JSON input. For JSON it only inspects the first hypothesis. When there
     * are no hypotheses at all it throws instead of returning false, choosing the timeout
     * exception when the result reports a timeout.
     */
    @Override
    public boolean canProcessResult(final Object result) {
        boolean canProcessResult = false;
        final JSONObject json = asJsonObject(result);
        if (json != null) {
            try {
                final boolean timedout = JsonResultUtils.isTimedout(json);
                if (JsonResultUtils.hasHypotheses(json)) {
                    canProcessResult = isStartRuleMatch(json.getJSONArray("_hypotheses").getJSONObject(0), getTopContextName() + grammarLanguage);
                } else {
                    if (timedout) {
                        throw new AsrTimeoutException();
                    } else {
                        throw new AsrNotInGrammarException();
                    }
                }
            } catch (final JSONException je) {
                throw new ResponseProcessingException(je);
            }
        }
        return canProcessResult;
    }

    /**
     * Builds a result when the engine reports an in-grammar match, or when it timed out but still
     * produced hypotheses. Otherwise it throws the same two exceptions as canProcessResult. Unlike
     * canProcessResult, a non-JSON result is an error here.
     */
    @Override
    public Object processResult(final Object result) {
        final JSONObject json = asJsonObject(result);
        if (json == null) {
            throw new ResponseProcessingException("Cannot process null result");
        }

        try {
            if (JsonResultUtils.isInGrammar(json)
                    || (JsonResultUtils.isTimedout(json) && JsonResultUtils.hasHypotheses(json))) {
                return buildResult(json);
            }

            if (JsonResultUtils.isTimedout(json)) {
                throw new AsrTimeoutException();
            } else {
                throw new AsrNotInGrammarException();
            }
        } catch (final JSONException e) {
            throw new ResponseProcessingException(e);
        }
    }

    protected final String getGrammarFilePath(final String contextName, final DecodingStrategy decodingStrategy) {
        return grammarsUtility.getGrammarFilePath(contextName, decodingStrategy, grammarLanguage);
    }

    /**
     * The postfix is upper-cased with Locale.US, so the path does not depend on the device locale.
     * For example, name City and postfix de look up CityDE.
     */
    protected final String getLocalizedGrammarFilePath(final String grammarName, final String grammarNamePostfix,
            final DecodingStrategy decodingStrategy) {
        return grammarsUtility.getGrammarFilePath(grammarName + grammarNamePostfix.toUpperCase(Locale.US),
                decodingStrategy, grammarLanguage);
    }

    /**
     * Same lookup with an extra flag handed to GrammarsUtility; CommandGrammar uses it for its
     * dynamic data mode.
     */
    protected final String getGrammarFilePathWithFlag(final String contextName, final DecodingStrategy decodingStrategy,
            final boolean additionalFlag) {
        return grammarsUtility.getGrammarFilePath(contextName, decodingStrategy, grammarLanguage, additionalFlag);
    }

    /**
     * Implemented for each grammar separately. Parses a matching part of the recognition result.
     *
     * @param itemJson
     *            JSON object to parse.
     * @return parsed hypothesis part with corresponding properties.
     */
    protected abstract DataObject parseHypothesis2(final JSONObject itemJson) throws JSONException;

    /**
     * Name of the context whose start rule marks this grammar's hypotheses; grammarLanguage is
     * appended before comparing.
     */
    protected abstract String getTopContextName();

    protected DataObject buildResult(final JSONObject json) throws JSONException {
        final JSONArray hypotheses = json.getJSONArray("_hypotheses");

        final DataObject topHypothesis = new DataObject();
        final DataObject results = new DataObject();

        final String startRuleSuffix = getTopContextName() + grammarLanguage;

        // Only the first item of each matching hypothesis is parsed. Matches are stored at
        // consecutive indices, so with three hypotheses where only the first and third match,
        // results holds them at 0 and 1.
        int count = 0;
        for (int idx = 0, len = hypotheses.length(); idx < len; idx++) {
            final JSONObject curHypothesis = hypotheses.getJSONObject(idx);

            if (isStartRuleMatch(curHypothesis, startRuleSuffix)) {
                final JSONObject firstItem = curHypothesis.getJSONArray("_items").getJSONObject(0);
                final DataObject parsedItem = parseHypothesis2(firstItem);
                results.putElementAt(count++, parsedItem);
            }
        }

        // The best match is promoted: its command_id value becomes the top value and all its
        // properties are copied up, so callers can read the first match directly while results
        // keeps every match. If getElementAt(0) yields null, the top object carries only results.
        final DataObject firstResult = results.getElementAt(0);
        if (firstResult != null) {
            topHypothesis.setValue(firstResult.getProperty("command_id").getValue());
            for (final String propName : firstResult.getPropertiesNames()) {
                topHypothesis.setProperty(propName, firstResult.getProperty(propName));
            }
        }
        topHypothesis.setProperty("results", results);

        return topHypothesis;
    }

    /**
     * Checks whether the _startRule property of the given JSON object, up to any '#', equals the
     * given name, ignoring case.
     *
     * @param curHypothesis
     *            object to check.
     * @param startRulePrefix
     *            name to compare with.
     * @return true if the start rule matches the requested name.
     * @throws JSONException .
     */
    protected boolean isStartRuleMatch(final JSONObject curHypothesis, final String startRulePrefix)
            throws JSONException {
        // getString throws JSONException when _startRule is absent; canProcessResult and
        // processResult wrap that in ResponseProcessingException.
        String currentStartRule = curHypothesis.getString("_startRule");
        // Example: a slot rule such as goToNearestlang#garbage compares as goToNearestlang.
        final int hashIdx = currentStartRule.indexOf("#");
        if (hashIdx >= 0) {
            currentStartRule = currentStartRule.substring(0, hashIdx);
        }
        if (Log.V) {
            Log.verboseParts("Checking ", currentStartRule, " vs ", startRulePrefix);
        }
        return currentStartRule.equalsIgnoreCase(startRulePrefix);
    }

}
