/*
 * Receives recognition events from the engine port and relays them to the kit's callback. Each
 * result is parsed as a JSON string and offered in turn to the grammars of the current
 * recognition, and both the raw and the processed result are passed on. Errors are mapped from
 * engine codes to kit errors, with GENERAL as the fallback. The finished and end-of-speech events
 * are passed on unchanged, after profiling marks when timing is enabled.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.signaturespeechenginekit.grammars.AsrNotInGrammarException;
import com.obsatro.navui.signaturespeechenginekit.grammars.AsrTimeoutException;
import com.obsatro.navui.signaturespeechenginekit.grammars.ResponseProcessingException;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.util.ProfLogger;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionCallback;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionError;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionCallback;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionError;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to report recognition status back to the engine port.
 * <p>
 * The {@link EngineRecognitionCallback} is an interface equivalent to {@link RecognitionCallback}
 * except that it uses objects from the speechEnginePort artifact that can be referenced by the
 * component on the other side of the port.
 * <p>
 * RecognitionResults are parsed and further processed here to be transformed into a more clear
 * and usable structure (DataObject).
 */
public class SignatureRecognitionCallback implements EngineRecognitionCallback {

    /**
     * The grammars list is held by reference and is the same list the recognition was started
     * with.
     */
    public SignatureRecognitionCallback(final RecognitionCallback callback,
            final List<Grammar> grammars) {
        this.callback = callback;
        this.grammars = grammars;
    }

    @Override
    public void onRecognitionResult(Object recognitionResult) {
        Object parsedRecognitionResult = processRecognitionResult(recognitionResult, grammars);
        // The parsed result is null when the raw result is not a JSON string or no grammar claimed
        // it.
        callback.onRecognitionResult(recognitionResult, parsedRecognitionResult);
    }

    @Override
    public void onRecognitionFinished() {
        if (Prof.timingEnabled) {
            StreamlineAnnotator.annotate_prof("SignatureRecognitionCallback",
                    "ASR_SPEECHKIT_RECOGNITON_FINISHED");
            Prof.timestamp("SignatureRecognitionCallback", "ASRKPI: RECOGNITION_FINISHED");
        }

        callback.onRecognitionFinished();
    }

    @Override
    public void onRecognitionError(EngineRecognitionError engineError) {
        if (null != engineError) {
            if (Log.errorEnabled) {
                new StringBuilder("onRecognitionError: ").append(engineError.getDescription());
            }
        } else {
            // A null engine error is treated as GENERAL so the kit callback always receives an
            // error.
            engineError = EngineRecognitionError.GENERAL;
        }

        // Codes unknown to RecognitionError fall back to GENERAL below.
        RecognitionError error = RecognitionError.getByCode(engineError.getCode());
        if (null == error) {
            error = RecognitionError.GENERAL;
        }
        callback.onRecognitionError(error);
    }

    @Override
    public void onEndOfSpeechDetected() {
        if (Prof.timingEnabled) {
            StreamlineAnnotator
                    .annotate_prof("SignatureRecognitionCallback", "notifyEos");
            Prof.timestamp("SignatureRecognitionCallback", "notifyEos");
        }

        callback.onEndOfSpeechDetected();
    }

    private static Object processRecognitionResult(final Object recognitionResult,
            final List<Grammar> grammars) {
        Object result = null;

        // A non-String or malformed result parses to null, and the method then returns null
        // without consulting any grammar.
        JSONObject jsonObject = parseJsonResult(recognitionResult);
        if (jsonObject != null) {
            try {
                // Grammars are tried in list order and none stops the loop by matching, so the
                // last grammar that matches or fails sets the result. For example, if A matches
                // and B then throws AsrNotInGrammarException, the result is the -1 marker.
                for (Grammar grammar : grammars) {
                    try {
                        Object temp;
                        // A list entry that is not a SpeechGrammar throws ClassCastException here
                        // and is skipped; the remaining grammars are still tried.
                        SpeechGrammar speechGrammar = (SpeechGrammar) grammar;
                        if (Log.verboseEnabled) {
                            new StringBuilder("checking grammar ")
                                    .append(speechGrammar.getClass().toString());
                        }
                        if (speechGrammar.canProcessResult(jsonObject)) {
                            if (Log.verboseEnabled) {
                                new StringBuilder("processing using grammar ")
                                        .append(speechGrammar.getClass().toString());
                            }
                            temp = speechGrammar.processResult(jsonObject);
                            result = temp;
                        }
                    } catch (ClassCastException cce) {
                        if (Log.errorEnabled) {
                            new StringBuilder("cannot cast grammar to SpeechGrammar ")
                                    .append(grammar.toString());
                        }
                    } catch (AsrNotInGrammarException anige) {
                        // value -1 marks a result outside the grammar
                        DataObject temp = new DataObject();
                        temp.setValue(-1);
                        result = temp;
                    } catch (ResponseProcessingException rpe) {
                        result = createFailedResult();
                    }
                }
            } catch (AsrTimeoutException ate) {
                // A timeout from any grammar ends the loop at once; the -2 marker replaces earlier
                // results and later grammars are not tried.
                result = createFailedResult();
            }
        }
        return result;
    }

    // value -2 marks a failed response
    private static DataObject createFailedResult() {
        // A new object is returned on every call, so callers never share a marker instance.
        DataObject temp = new DataObject();
        temp.setValue(-2);
        return temp;
    }

    private static JSONObject parseJsonResult(final Object recognitionResult) {
        JSONObject jsonObject = null;
        try {
            // A result that is not a String throws ClassCastException here and yields null, as
            // does text that JSONObject rejects.
            String jsonString = (String) recognitionResult;
            jsonObject = new JSONObject(jsonString);

            if (Prof.timingEnabled) {
                StreamlineAnnotator.annotate_prof("SignatureRecognitionCallback",
                        "ASR_SPEECHKIT_RESULT_AVAILABLE");
                Prof.timestamp("SignatureRecognitionCallback",
                        "ASRKPI: RECOGNITION_RESULT");

                // The parsed JSON is logged only when timing is enabled, after the timestamp
                // marks.
                ProfLogger.logJson("SignatureRecognitionCallback"
                        , jsonObject
                );
            }
        } catch (ClassCastException cce) {
            // this is NOT an error here
        } catch (JSONException e) {
            // this is NOT an error here
        }
        return jsonObject;
    }

    /**
     * Kit callback that receives every relayed event.
     */
    private final RecognitionCallback callback;
    /**
     * Grammars consulted in order for each result.
     */
    private final List<Grammar> grammars;
}
