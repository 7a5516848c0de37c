/*
 * Checks that SignatureSpeechEngineContext builds a speech engine controller on top of a Nuance
 * engine controller taken from an EngineContext, with the speech language read from a
 * SpeechInternalContext. The first test starts the kit's controller and follows parameters,
 * grammar compilation and phonetic transcription into one FakeNuanceEngine that records what it
 * receives. The second test passes a controller that is not a NuanceEngineController and expects
 * the constructor to reject it. The engine context is a small anonymous class, while the speech
 * context and the plain controller are dynamic proxies that answer one named method and give null
 * for everything else.
 */
package com.obsatro.navui.signaturespeechenginekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechengineport.v2.EngineContext;
import com.obsatro.navui.speechengineport.v2.EngineController;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionController;
import com.obsatro.navui.speechengineport.v2.EngineStateListener;
import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.PhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceEngineController;
import com.obsatro.navui.util.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The speech engine kit on top of the engine port: starting it starts the engine, and its
 * compiler and transcription work in the current speech language, transcribing only where the
 * engine has the files for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureSpeechEngineContextTest {

    @Test
    public void startedKitCompilesAndTranscribesInTheSpeechLanguage() {
        final FakeNuanceEngine engine = new FakeNuanceEngine();
        // The kit is built around the fake and asked for its controller once; the grammar compiler
        // and the transcription provider used below both come from this controller.
        final SpeechEngineController controller =
                new SignatureSpeechEngineContext(engineContext(engine), speechContext("ENG")).getEngineController();

        final Parameters parameters = new Parameters();
        controller.start(parameters);
        // Same instance, so the kit hands the caller's parameters through to the engine rather
        // than building new ones.
        assertSame(parameters, engine.startedWith);

        assertTrue(controller.getGrammarsCompiler().compileGrammar("/asr/wuw.bnf", "/asr/wuw.fcf"));
        // The fake joins its three arguments with '|', so this string shows the two paths arrive
        // in the order given and the third argument is ENG, the language from the speech context.
        assertEquals("/asr/wuw.bnf|/asr/wuw.fcf|ENG", engine.compiled);

        final PhoneticTranscriptionProvider transcription = controller.getPhoneticTranscriptionProvider();
        // The fake reports no CLC files yet, so transcription counts as unsupported and the lookup
        // below gives null.
        assertFalse(transcription.isPhoneticTranscriptionSupported());
        assertNull(transcription.getPhoneticTranscription("hello"));
        // The flag is flipped after the provider was fetched and the next lookup succeeds, so the
        // provider must ask hasClcFiles on each call rather than once when it is made.
        engine.clcFiles = true;
        // The fake returns word + "/" + language, so hello in ENG gives hello/ENG.
        assertEquals("hello/ENG", transcription.getPhoneticTranscription("hello"));
        // An empty word gives null even though the files are now present.
        assertNull(transcription.getPhoneticTranscription(""));
    }

    @Test
    public void refusesAnEngineThatIsNotANuanceEngine() {
        // With a null method name no call matches, so every method of this proxy returns null.
        final EngineController plain = proxy(EngineController.class, null, null);
        try {
            new SignatureSpeechEngineContext(engineContext(plain), speechContext("ENG"));
            // Reached only if construction succeeds; the plain controller must be turned away by
            // the constructor itself, not on a later call.
            fail("only a Nuance engine controller can back the kit");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }

    private static EngineContext engineContext(final EngineController controller) {
        return new EngineContext() {
            @Override
            public void initialize(AppContext appContext) {
            }

            @Override
            public EngineController getEngineController() {
                return controller;
            }
        };
    }

    private static SpeechInternalContext speechContext(final String language) {
        return proxy(SpeechInternalContext.class, "getSpeechLanguage", language);
    }

    /**
     * Builds a JDK dynamic proxy of the interface whose handler returns answer for any method with
     * the given name, whatever its arguments, and null for all others; a method with a primitive
     * return type other than the named one would throw NullPointerException if called.
     */
    private static <T> T proxy(final Class<T> type, final String method, final Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method called, Object[] args) {
                return called.getName().equals(method) ? answer : null;
            }
        }));
    }

    /**
     * Implements the engine and its three helper interfaces in one object and returns itself from
     * each helper getter, so every call the kit routes through a helper lands in the fields below.
     */
    private static final class FakeNuanceEngine implements NuanceEngineController, EngineFilesChecker,
            EngineGrammarCompiler, EnginePhoneticTranscriptionProvider {
        Parameters startedWith;
        String compiled;
        /**
         * Starts false; the first test flips it to show that transcription depends on it.
         */
        boolean clcFiles;

        @Override
        public void start(Parameters startParams) {
            startedWith = startParams;
        }

        @Override
        public boolean compileGrammar(String uri, String contents, String language) {
            compiled = uri + "|" + contents + "|" + language;
            return true;
        }

        @Override
        public boolean hasClcFiles(String language) {
            return clcFiles;
        }

        @Override
        public String getTranscription(String word, String language) {
            return word + "/" + language;
        }

        @Override
        public EngineContextHelper getEngineContextHelper() {
            return null;
        }

        @Override
        public EngineFilesChecker getEngineFilesChecker() {
            return this;
        }

        @Override
        public EnginePhoneticTranscriptionProvider getEnginePhoneticTranscriptionProvider() {
            return this;
        }

        @Override
        public EngineGrammarCompiler getEngineGrammarCompiler() {
            return this;
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void addEngineStateListener(EngineStateListener engineStateListener) {
        }

        @Override
        public void removeEngineStateListener(EngineStateListener engineStateListener) {
        }

        @Override
        public void addMicrophoneStateListener(MicrophoneStateListener microphoneStateListener) {
        }

        @Override
        public void removeMicrophoneStateListener(MicrophoneStateListener microphoneStateListener) {
        }

        @Override
        public EngineRecognitionController getRecognitionController() {
            return null;
        }
    }
}
