package com.obsatro.navui.api.util;

/**
 * A Log giving fine grained control over which types of logs are enabled in the application.
 */
@SuppressWarnings("NAVUI_NO_CLASS_USE_ANDROID_UTIL_LOG")
public final class Log {

    /**
     * These flags are public and non-final so LogUtils can switch them by field name through
     * reflection at runtime. Renaming a flag breaks every name-based lookup. Each log method reads
     * its flag on every call.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean verboseEnabled = false;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean debugEnabled = true;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean infoEnabled = true;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean warningEnabled = true;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean errorEnabled = true;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean entryEnabled = false;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean exitEnabled = false;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean memEnabled = false;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean mscEnabled = Log.debugEnabled;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean programmingErrorEnabled = false;

    /**
     * When enabled, trying to log something while the logging level for this log is disabled throws a
     * runtime exception.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean throwOnDisabledLog = false;

    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean jsonEnabled = false;

    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean reflectionVerboseEnabled = false;

    /**
     * Private constructor to prevent instantiation.
     */
    private Log() {
        // Throws so that even a reflective call to the constructor cannot create an instance.
        throw new AssertionError();
    }

    /**
     * VERBOSE log call; reported as invalid when VERBOSE is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void v(String tag, String msg) {
        // Every log method follows this pattern. A call on a disabled level is a silent no-op
        // unless throwOnDisabledLog is set, in which case it throws.
        if (!verboseEnabled) {
            fail("Trying to log when VERBOSE is disabled");
        }
    }

    /**
     * VERBOSE log call with an exception; reported as invalid when VERBOSE is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     * @param throwable
     *            An exception.
     */
    public static void v(String tag, String msg, Throwable throwable) {
        if (!verboseEnabled) {
            fail("Trying to log when VERBOSE is disabled");
        }
    }

    /**
     * DEBUG log call; reported as invalid when DEBUG is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void d(String tag, String msg) {
        if (!debugEnabled) {
            fail("Trying to log when DEBUG is disabled");
        }
    }

    /**
     * DEBUG log call with an exception; reported as invalid when DEBUG is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     * @param throwable
     *            An exception.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        if (!debugEnabled) {
            fail("Trying to log when DEBUG is disabled");
        }
    }

    /**
     * INFO log call; reported as invalid when INFO is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void i(String tag, String msg) {
        if (!infoEnabled) {
            fail("Trying to log when INFO is disabled");
        }
    }

    /**
     * INFO log call with an exception; reported as invalid when INFO is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     * @param throwable
     *            An exception.
     */
    public static void i(String tag, String msg, Throwable throwable) {
        if (!infoEnabled) {
            fail("Trying to log when INFO is disabled");
        }
    }

    /**
     * WARNING log call; reported as invalid when WARNING is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void w(String tag, String msg) {
        if (!warningEnabled) {
            fail("Trying to log when WARNING is disabled");
        }
    }

    /**
     * WARNING log call with an exception; reported as invalid when WARNING is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     * @param throwable
     *            An exception.
     */
    public static void w(String tag, String msg, Throwable throwable) {
        if (!warningEnabled) {
            fail("Trying to log when WARNING is disabled");
        }
    }

    /**
     * ERROR log call; reported as invalid when ERROR is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void e(String tag, String msg) {
        if (!errorEnabled) {
            fail("Trying to log when ERROR is disabled");
        }
    }

    /**
     * ERROR log call with an exception; reported as invalid when ERROR is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     * @param throwable
     *            An exception.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (!errorEnabled) {
            fail("Trying to log when ERROR is disabled");
        }
    }

    /**
     * backoff indicates if one should print at which interval e.g. at 1, 2, 4, 8, 16, 64, ...
     * 
     * @param counter
     *            counter
     * @param soft
     *            soft
     * @param stepUp
     *            stepup
     * @return whether the message should be logged
     */
    public static boolean logWithBackoff(int counter, int soft, int stepUp) {

        // Returns true for every counter up to soft, then only for powers of two below stepUp,
        // then only for multiples of stepUp. With soft=4 and stepUp=64, counters 1-4 are true,
        // then 8, 16 and 32, then 64, 128, 192 and so on.
        boolean math = true;

        // Clearing the sign bit keeps a wrapped-around counter non-negative. Integer.MIN_VALUE
        // becomes 0 and -1 becomes 0x7FFFFFFF.
        int counterValue = 0x7FFFFFFF & counter;
        assert counterValue >= 0 : counterValue;
        // Counters at or below soft always return true, including 0.
        if (counterValue > soft) {
            // stepUp must be non-zero once the counter can exceed soft, because the modulo below
            // would otherwise throw ArithmeticException.
            if (counterValue < stepUp) {
                // power of 2, logarithmic
                if ((counterValue & (counterValue - 1)) != 0) {
                    math = false;
                }
            } else {
                // linear
                if (counterValue % stepUp != 0) {
                    math = false;
                }
            }
        }
        return math;
    }

    /**
     * ENTRY log call; reported as invalid when ENTRY is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void entry(String tag, String msg) {

        if (!entryEnabled) {
            fail("Trying to log when ENTRY is disabled");
        }
    }

    /**
     * EXIT log call; reported as invalid when EXIT is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void exit(String tag, String msg) {

        if (!exitEnabled) {
            fail("Trying to log when EXIT is disabled");
        }
    }

    /**
     * MSC log call; reported as invalid when MSC is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param source
     *            Where the MSC (message) is sent from.
     * @param destination
     *            Where the MSC (message) is sent to.
     * @param msg
     *            The message.
     */
    public static void msc(String tag, String source, String destination, String msg) {
        if (!mscEnabled) {
            fail("Trying to log when MSC is disabled");
        }
        // Builds a sequence-chart line that names the calling thread. For example: msc: A => B
        // [label="msg[12,main]"];
        Thread thread = Thread.currentThread();

        StringBuilder builder = new StringBuilder("msc: ");

        builder.append(source).append(" => ");
        builder.append(destination);
        builder.append(" [label=\"").append(msg).append("[").append(thread.getId()).append(",").append(thread.getName()).append("]\"];");
    }

    /**
     * PROGRAMMING ERROR log call; reported as invalid when PROGRAMMING ERROR is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void p(String tag, String msg) {

        if (!programmingErrorEnabled) {
            fail("Trying to log when PROGRAMMING ERROR is disabled");
        }
    }

    /**
     * MEM log call; reported as invalid when MEM is disabled.
     * 
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            The message.
     */
    public static void mem(String tag, String msg) {

        if (!memEnabled) {
            fail("Trying to log when MEM is disabled");
        }
    }

    /**
     * Throws an IllegalStateException with the given message when throwOnDisabledLog is set.
     */
    private static void fail(final String msg) {
        // IllegalStateException is unchecked, so the log methods need no throws clause.
        if (throwOnDisabledLog) {
            throw new IllegalStateException(msg);
        }
    }

}
