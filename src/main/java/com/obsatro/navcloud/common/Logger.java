package com.obsatro.navcloud.common;

/**
 * The logging the security helpers of this package do, so that each user can hand it to its own
 * logger.
 */
public interface Logger {

    void info(String message);

    void debug(String message);

    void debug(String message, Exception stackTrace);

    void warn(String message, Exception e);

    boolean isDebugEnabled();
}
