/*
 * Runs JavaScript instructions on a stock script engine and collects each outcome through a
 * listener that adds a tagged string to a blocking queue. Outcomes are waited for on the queue
 * with a timeout rather than read at once. One test runs, in turn, a valid statement, a call to an
 * undefined function and an endless loop that it then stops; the other checks a syntax error is
 * reported through onError.
 */
package com.obsatro.navui.stockscriptport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obsatro.navui.scriptport.ScriptExecutionListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scripts run in Rhino: results, script errors and a stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockScriptEngineTest {

    @Test
    public void runsReportsErrorsAndStops() throws InterruptedException {
        final StockScriptEngine engine = new StockScriptEngine();
        engine.initialize();
        // A blocking queue lets the test thread wait for outcomes added from another thread.
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
        final ScriptExecutionListener listener = new ScriptExecutionListener() {
            @Override
            public void onStopped() {
                outcomes.add("stopped");
            }

            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onError(final String cause) {
                outcomes.add("error:" + cause);
            }
        };

        engine.executeInstruction("var x = 1 + 1;", listener);
        // Each poll waits up to 10 seconds and returns null on timeout, which then fails the
        // comparison.
        assertEquals("success", outcomes.poll(10, TimeUnit.SECONDS));

        engine.executeInstruction("notDefinedAnywhere();", listener);
        final String error = outcomes.poll(10, TimeUnit.SECONDS);
        // The error text must name the undefined function; it is passed as the message so a
        // failure shows it.
        assertTrue(error, error.startsWith("error:") && error.contains("notDefinedAnywhere"));

        // An endless loop ends only through stopExecution, so this run needs the stop.
        engine.executeInstruction("while (true) {}", listener);
        // a stop that comes before the engine's thread begins the run is cleared as it begins: the
        // stop is asked for until the run stops
        String stopped = null;
        // Up to 100 rounds, each asking for a stop and then waiting 100 ms, about ten seconds at
        // most.
        for (int i = 0; i < 100 && stopped == null; i++) {
            engine.stopExecution();
            stopped = outcomes.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("stopped", stopped);
    }

    @Test
    public void anInstructionThatDoesNotCompileIsReportedAsAnError() throws InterruptedException {
        final StockScriptEngine engine = new StockScriptEngine();
        engine.initialize();
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
        engine.executeInstruction("var x = ;", new ScriptExecutionListener() {
            @Override
            public void onStopped() {
                outcomes.add("stopped");
            }

            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onError(final String cause) {
                outcomes.add("error:" + cause);
            }
        });

        final String error = outcomes.poll(10, TimeUnit.SECONDS);
        // String.valueOf turns a null from a timed-out poll into the text null for the failure
        // message, and the null check keeps startsWith from throwing.
        assertTrue(String.valueOf(error), error != null && error.startsWith("error:"));
    }
}
