/*
 * Drives SignatureRecognitionController against FakeEngine, which keeps the engine callback and
 * phase observer the controller hands it. Each test can then report results, errors and phases as
 * the engine would. RecordingCallback stands on the framework side and keeps what arrives. The
 * grammars decide by the JSON a result parses to: FixedGrammar by its grammar field, and
 * RejectingGrammar by failing every result.
 */
package com.obsatro.navui.signaturespeechenginekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.obsatro.navui.signaturespeechenginekit.grammars.AsrNotInGrammarException;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionCallback;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionController;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionError;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhase;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhaseObserver;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionCallback;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionError;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhase;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhaseObserver;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The speech engine kit's recognition: what the engine reports reaches the speech framework's
 * callback, parsed by the grammars, with engine errors and phases translated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureRecognitionControllerTest {

    @Test
    public void engineResultIsParsedByTheGrammarThatAcceptsIt() {
        final RecordingCallback callback = new RecordingCallback();
        // The result names command, so the volume grammar declines it and the command grammar
        // turns it into go home.
        final FakeEngine engine = begin(callback, new FixedGrammar("volume", "louder"), new FixedGrammar("command", "go home"));

        final String raw = "{\"grammar\":\"command\"}";
        engine.callback.onRecognitionResult(raw);
        engine.callback.onRecognitionFinished();

        // The raw result must reach the callback as the very same object, next to the processed
        // one.
        assertSame(raw, callback.raw);
        assertEquals("go home", callback.processed);
        // Each onRecognitionFinished from the engine is counted once.
        assertEquals(1, callback.finished);
    }

    @Test
    public void resultsOutsideTheGrammarOrNotJsonGiveMarkersOrNothing() {
        final RecordingCallback callback = new RecordingCallback();
        final FakeEngine engine = begin(callback, new RejectingGrammar());

        // RejectingGrammar accepts the result but throws from processResult; the callback then
        // gets a DataObject whose value -1 marks a result outside the grammar.
        engine.callback.onRecognitionResult("{\"grammar\":\"command\"}");
        assertEquals(Integer.valueOf(-1), ((DataObject) callback.processed).getValue());

        // Text that is not JSON gives no processed result at all.
        engine.callback.onRecognitionResult("not json");
        assertNull(callback.processed);
    }

    @Test
    public void engineErrorsAreTranslatedByCodeAndAMissingErrorIsGeneral() {
        final RecordingCallback callback = new RecordingCallback();
        final FakeEngine engine = begin(callback);

        // Engine errors map to the framework error of the same name.
        engine.callback.onRecognitionError(EngineRecognitionError.LANGUAGE_NOT_SUPPORTED);
        assertEquals(RecognitionError.LANGUAGE_NOT_SUPPORTED, callback.error);

        // A null error must not throw; it becomes the general error.
        engine.callback.onRecognitionError(null);
        assertEquals(RecognitionError.GENERAL, callback.error);
    }

    @Test
    public void preRecognitionPhaseReachesTheObserver() {
        final RecordingCallback callback = new RecordingCallback();
        final FakeEngine engine = begin(callback);

        // The engine phase reaches the RecognitionPhaseObserver as the framework's pre-recognition
        // start phase.
        engine.phaseObserver.onRecognitionPhaseChanged(EngineRecognitionPhase.PRE_RECOGNITION_STARTED);

        assertEquals(RecognitionPhase.PRE_RECOGNITION_START, callback.phase);
    }

    /**
     * Collects the grammars into a list and starts recognition with empty Parameters, registering
     * the one recorder as both callback and phase observer. It returns the engine so the test can
     * play the engine's part.
     */
    private static FakeEngine begin(final RecordingCallback callback, final Grammar... grammars) {
        final FakeEngine engine = new FakeEngine();
        final List<Grammar> list = new ArrayList<Grammar>();
        Collections.addAll(list, grammars);
        new SignatureRecognitionController(engine).beginRecognition(list, new Parameters(), callback, callback);
        return engine;
    }

    /**
     * Stands in for the engine: beginRecognition only keeps the callback and observer it is given.
     */
    private static final class FakeEngine implements EngineRecognitionController {
        EngineRecognitionCallback callback;
        EngineRecognitionPhaseObserver phaseObserver;

        @Override
        public void beginRecognition(List<Grammar> grammars, Parameters parameters,
                EngineRecognitionCallback recognitionCallback, EngineRecognitionPhaseObserver recognitionPhaseObserver) {
            this.callback = recognitionCallback;
            this.phaseObserver = recognitionPhaseObserver;
        }

        @Override
        public void stopRecognition() {
        }

        @Override
        public boolean isLanguageSupported(String languageCode) {
            return true;
        }

        @Override
        public boolean isRecognitionOngoing() {
            // True once beginRecognition has stored a non-null callback, and it stays true because
            // stopRecognition clears nothing.
            return callback != null;
        }
    }

    /**
     * Keeps the latest result, error and phase and counts finishes; end-of-speech notices are
     * ignored.
     */
    private static final class RecordingCallback implements RecognitionCallback, RecognitionPhaseObserver {
        Object raw;
        Object processed;
        int finished;
        RecognitionError error;
        RecognitionPhase phase;

        @Override
        public void onRecognitionResult(Object rawResult, Object processedResult) {
            raw = rawResult;
            processed = processedResult;
        }

        @Override
        public void onRecognitionFinished() {
            finished++;
        }

        @Override
        public void onRecognitionError(RecognitionError recognitionError) {
            error = recognitionError;
        }

        @Override
        public void onEndOfSpeechDetected() {
        }

        @Override
        public void onRecognitionPhaseChanged(RecognitionPhase recognitionPhase) {
            phase = recognitionPhase;
        }
    }

    /** Accepts the results whose "grammar" is its name and parses them into its text. */
    private static class FixedGrammar implements SpeechGrammar {
        private final String name;
        private final String text;

        FixedGrammar(final String name, final String text) {
            this.name = name;
            this.text = text;
        }

        @Override
        public boolean canProcessResult(Object nuanceResult) {
            // Results are expected as JSONObject, so the controller must parse the engine text
            // before asking a grammar.
            return name.equals(((JSONObject) nuanceResult).optString("grammar"));
        }

        @Override
        public Object processResult(Object nuanceResult) {
            // Returns its text for any result; canProcessResult alone picks the grammar.
            return text;
        }

        @Override
        public List<RecognitionContext> getContexts() {
            return Collections.emptyList();
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }
    }

    /** Accepts every result and finds it outside its grammar. */
    private static final class RejectingGrammar extends FixedGrammar {
        /**
         * The name any is never compared, since canProcessResult is overridden, and the text is
         * null because processResult never returns it.
         */
        RejectingGrammar() {
            super("any", null);
        }

        @Override
        public boolean canProcessResult(Object nuanceResult) {
            return true;
        }

        @Override
        public Object processResult(Object nuanceResult) {
            throw new AsrNotInGrammarException();
        }
    }
}
