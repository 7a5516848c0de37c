package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.scriptport.ScriptEngine;
import com.obsatro.navui.scriptport.ScriptExecutionListener;
import com.obsatro.navui.sigspeechappkit.SigScriptLog;
import com.obsatro.navui.sigspeechappkit.SpeechScriptsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The script port that BelgradeApp hands the app kit runs the speech kit's start-up script as the
 * speech kit's initialisation runs it: with the script log registered, SpeechScriptsProvider reads
 * init.js from the app's assets (asr/scripts/) and the script succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechScriptsTest {

    @Test
    public void theAppsScriptPortRunsTheSpeechStartUpScript() throws InterruptedException {
        final AppContext appKit = new AndroidHost().launch().getAppKit();
        final ScriptEngine engine = appKit.getScriptPort().createScriptEngine();
        engine.initialize();
        engine.registerObject("Log", new SigScriptLog());
        engine.registerScriptsProvider(new SpeechScriptsProvider(appKit.getSystemPort().getApplicationContext(), appKit));

        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
        engine.executeScript("init.js", new ScriptExecutionListener() {
            @Override
            public void onStopped() {
                outcomes.add("stopped");
            }

            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onError(final String errorMessage) {
                outcomes.add("error: " + errorMessage);
            }
        });

        assertEquals("success", outcomes.poll(10, TimeUnit.SECONDS));
        engine.shutdown();
    }
}
