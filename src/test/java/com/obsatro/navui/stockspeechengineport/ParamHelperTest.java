package com.obsatro.navui.stockspeechengineport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.util.Parameters;

import org.junit.Test;

/**
 * The engine's start parameters: each one is found under its name, and a missing one stops the
 * start with the name in the message.
 */
public class ParamHelperTest {

    @Test
    public void findsAParameterUnderItsNameAndRefusesAMissingOne() {
        final Parameters parameters = new Parameters();
        parameters.add(SpeechEngineParam.DATA_DIR_PATH.getName(), "/data/asr/");

        assertEquals("/data/asr/", ParamHelper.getParameter(parameters, SpeechEngineParam.DATA_DIR_PATH));
        try {
            ParamHelper.getParameter(parameters, SpeechEngineParam.PROFILE_DIR_PATH);
            fail("a missing parameter must be refused");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("PROFILE_DIR_PATH"));
        }
    }
}
