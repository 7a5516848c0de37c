/*
 * Static checks that a named entry in Parameters is present, non-null and holds an Integer or a
 * Long value. Each check returns false otherwise and, when error logging is on, builds a message
 * naming the parameter.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

/**
 * Utils class contains helper methods.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean verifyIntParameter(Parameters attributes, String parameterName) {
        final boolean verified;

        if (attributes.containsNotNull(parameterName)) {
            // The type must match exactly: a Long value such as 5L fails this check even though it
            // would fit an int.
            verified = attributes.get(parameterName).getValue() instanceof Integer;
        } else {
            verified = false;
        }
        if (!verified) {
            if (Log.errorEnabled) {
                final StringBuilder logMsg = new StringBuilder("Argument '")
                    .append(parameterName).append("' verification failed");
            }
        }

        return verified;
    }

    public static boolean verifyLongParameter(Parameters attributes, String parameterName) {
        final boolean verified;

        if (attributes.containsNotNull(parameterName)) {
            // Likewise, an Integer value such as 5 fails here.
            verified = attributes.get(parameterName).getValue() instanceof Long;
        } else {
            verified = false;
        }
        if (!verified) {
            if (Log.errorEnabled) {
                final StringBuilder logMsg = new StringBuilder("Argument '")
                    .append(parameterName).append("' verification failed");
            }
        }

        return verified;
    }

}
