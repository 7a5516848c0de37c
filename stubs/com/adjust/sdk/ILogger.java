// Stand-in for the Adjust SDK's logger interface (com.adjust.sdk.ILogger).
package com.adjust.sdk;

public interface ILogger {
    void setLogLevel(LogLevel level);

    void setLogLevelString(String levelString);

    void verbose(String format, Object... args);

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);

    void Assert(String format, Object... args);
}
