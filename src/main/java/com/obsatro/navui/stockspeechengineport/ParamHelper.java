package com.obsatro.navui.stockspeechengineport;

import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

/**
 * Provides a convenience class to easily get a parameter from a Parameters object.
 */
public class ParamHelper {

    /**
     * Throws IllegalArgumentException naming the parameter when params has no entry for it. A
     * found entry's value is returned without conversion.
     */
    public static Object getParameter(Parameters params, SpeechEngineParam speechEngineParam) {
        String paramName = speechEngineParam.getName();
        Parameter param = params.get(paramName);
        if (param == null) {
            throw new IllegalArgumentException("missing parameter " + paramName);
        }

        return param.getValue();
    }
}
