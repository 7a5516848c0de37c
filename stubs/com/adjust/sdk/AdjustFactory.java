// Stand-in for the Adjust SDK's factory (com.adjust.sdk.AdjustFactory): it holds the logger the stand-in
// SDK writes to.
package com.adjust.sdk;

public final class AdjustFactory {
    static ILogger logger;

    private AdjustFactory() {
    }

    public static synchronized void setLogger(final ILogger newLogger) {
        logger = newLogger;
    }
}
