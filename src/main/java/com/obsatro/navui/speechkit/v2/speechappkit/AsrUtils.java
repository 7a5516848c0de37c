package com.obsatro.navui.speechkit.v2.speechappkit;

import android.content.Context;
import android.content.res.Resources;

import com.obsatro.navui.util.Log;

/**
 * Utility helper for looking up ASR-specific settings.
 */
public class AsrUtils {

    /**
     * Looks up ASR-specific settings in a layered way.
     * First it tries the specific parameter.
     * Then it falls back to the default parameter.
     *
     * @param context       Context of the app.
     * @param parameterName Base name of the parameter.
     * @param type          Type of the parameter (for example integer or bool).
     * @return Resource id of the parameter or zero if no resource value could be found.
     */
    public static int getAsrParameterId(Context context, String parameterName, String type) {
        int parameterId;
        Resources resources = context.getResources();
        // Tries the specific name first. For example, parameterName TIMEOUT with type integer
        // looks up ASR_PARAM_TIMEOUT, then ASR_PARAM_DEFAULT_TIMEOUT, both in the app's own
        // package.
        parameterId = resources.getIdentifier("ASR_PARAM_" + parameterName, type, context.getPackageName());
        // getIdentifier returns 0 when no resource with that name and type exists.
        if (parameterId == 0) {
            // no specific value, fall back to default
            parameterId = resources.getIdentifier("ASR_PARAM_DEFAULT_" + parameterName, type, context.getPackageName());
        }
        if (Log.verboseEnabled) {
            StringBuilder verboseBuilder = new StringBuilder();
            verboseBuilder.append("getAsrParameterId ");
            verboseBuilder.append(parameterName);
            verboseBuilder.append(" returning ");
            verboseBuilder.append(parameterId);
        }
        return parameterId;
    }

}
