/*
 * Runs one recognition round at a time on the calling thread. performRecognition starts the engine
 * with this object as its RecognitionCallback. It then blocks on resultReady until
 * onRecognitionFinished or onRecognitionError builds a SigRecognitionResult and opens it. Input
 * from onUserInteraction either ends an ongoing round as its processed data, or is kept and
 * returned by the next round without starting the engine.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import android.os.ConditionVariable;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionCallback;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionError;
import com.obsatro.navui.speechkit.speechplatformkit.PlatformRecognitionPhaseObserver;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionController;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionResult;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionResult$ResultCode;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.List;

/**
 * Controller for speech recognition rounds.
 */
public class SigRecognitionController implements RecognitionCallback, RecognitionController {

    private com.obsatro.navui.speechkit.speechenginekit.RecognitionController engineController;
    private boolean recognitionOngoing = false;
    /**
     * Input received while no round was running; a later input replaces an earlier one, and the
     * next performRecognition consumes it.
     */
    private Object pendingUserInput;

    private RecognitionResult result;
    private Object processedData;
    private Object rawData;
    private ConditionVariable resultReady;

    /**
     * @param controller the {@link com.obsatro.navui.speechkit.speechenginekit.RecognitionController}
     * used to run recognition.
     */
    public SigRecognitionController(final
            com.obsatro.navui.speechkit.speechenginekit.RecognitionController controller) {
        engineController = controller;
        resultReady = new ConditionVariable();
    }

    @Override
    public RecognitionResult performRecognition(
            final List<Grammar> grammarList,
            final Parameters parameters,
            final PlatformRecognitionPhaseObserver observer) {

        recognitionOngoing = true;
        rawData = null;
        processedData = null;
        result = null;

        // Pending input short-circuits the round: the result is SUCCESSFUL with null raw data and
        // the engine is never started.
        if (pendingUserInput != null) {
            processedData = pendingUserInput;
            pendingUserInput = null;
            result = new SigRecognitionResult(RecognitionResult$ResultCode.SUCCESSFUL, rawData, processedData);
        } else {
            // Closed before the engine starts so block() waits for this round's finished or error
            // callback rather than passing on a state left open by the previous round.
            resultReady.close();
            engineController.beginRecognition(
                    grammarList,
                    parameters,
                    this,
                    new SigRecognitionPhaseObserver(observer));
            resultReady.block();
        }
        recognitionOngoing = false;

        if (Log.exitEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("performRecognition, result=");
            stringBuilder.append(result.getResultCode().name());
        }
        return result;
    }

    @Override
    public void stopRecognition() {
        if (recognitionOngoing) {
            engineController.stopRecognition();
        }
    }

    @Override
    public void onRecognitionResult(final Object rawDataArg,
            final Object processedDataArg) {
        rawData = rawDataArg;
        processedData = processedDataArg;
    }

    @Override
    public void onRecognitionFinished() {
        // A round whose processed data is still null ends as STOPPED; for example,
        // onUserInteraction during a round sets processedData and stops the engine, so unless a
        // later onRecognitionResult replaces it, the round ends SUCCESSFUL with that input.
        final RecognitionResult$ResultCode resultCode = processedData == null
                ? RecognitionResult$ResultCode.STOPPED
                : RecognitionResult$ResultCode.SUCCESSFUL;
        // TODO: Do we have to distinguish between timeout and stopped cases?
        result = new SigRecognitionResult(resultCode, rawData, processedData);
        resultReady.open();
    }

    @Override
    public void onRecognitionError(final RecognitionError error) {
        if (Log.errorEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onRecognitionError: ");
            stringBuilder.append(error);
        }
        final RecognitionResult$ResultCode resultCode = RecognitionResult$ResultCode.ERROR;
        // Any data already reported during this round is left out of the error result.
        result = new SigRecognitionResult(resultCode, null, null);
        resultReady.open();
    }

    @Override
    public void onEndOfSpeechDetected() {
    }

    @Override
    public void onUserInteraction(final Object userInputData) {
        // During a round the input becomes the processed data and the engine is told to stop;
        // outside a round it waits in pendingUserInput.
        if (recognitionOngoing) {
            processedData = userInputData;
            engineController.stopRecognition();
        } else {
            pendingUserInput = userInputData;
        }
    }

    @Override
    public boolean isRecognitionOngoing() {
        return recognitionOngoing;
    }
}
