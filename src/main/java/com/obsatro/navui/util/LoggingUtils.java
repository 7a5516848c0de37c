/*
 * Renders a throwable's stack trace, as printStackTrace prints it with causes, into a string. A
 * null throwable gives the empty string.
 */
package com.obsatro.navui.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggingUtils {
    public static String getStackTraceString(Throwable throwable) {
        String stackTrace = "";
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
            printWriter.close();
        }

        return stackTrace;
    }
}
