/*
 * Builds a StockEngineController from the Robolectric application with a null second argument and
 * checks that each engine call then answers with null, false or an empty array.
 */
package com.obsatro.navui.stockspeechengineport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The speech engine port while no engine runs: the grammars find no contexts and nothing is
 * compiled, transcribed or switched, without failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockEngineControllerTest {

    @Test
    public void anUnavailableEngineRefusesEveryEngineCall() {
        // The second constructor argument is null, and every call below must still return
        // normally.
        final StockEngineController engine = new StockEngineController(RuntimeEnvironment.getApplication(), null);

        assertNull(engine.getContext("command", "/data/asr/command.fcf"));
        assertNull(engine.getFieldContext("address", "/data/asr/address.fcf"));
        // Unlike getContext and getTranscription, getNdsFieldNames answers with an empty array,
        // not null, so a caller can loop over it without a null check.
        final String[] fieldNames = engine.getNdsFieldNames("/data/map", 7L);
        assertNotNull(fieldNames);
        assertEquals(0, fieldNames.length);
        assertFalse(engine.compileGrammar("/data/asr/wuw.bnf", "/data/asr/wuw.fcf", "ENG"));
        assertNull(engine.getTranscription("hello", "ENG"));
        assertFalse(engine.hasClcFiles("ENG"));
        assertFalse(engine.setLanguage("en_gb"));
        // Nothing can be recognising, so this reads false too.
        assertFalse(engine.isRecognitionOngoing());
    }
}
