/*
 * Level-switched logging facade: each level has a public static boolean switch. Every logging
 * method funnels into a per-level base method that checks its switch and, when the switch is off,
 * calls throwIfDisabled, which throws IllegalStateException only while throwOnDisabled is true.
 * The overloads differ only in how they build arguments: tagOf turns a String, Class or other
 * object into a tag, and join concatenates varargs parts. The final aliases copy the switches
 * once, during class initialization, so later writes to the switches do not reach them.
 * logWithBackoff is a separate helper that picks which repeats of an event to log.
 */
package com.obsatro.navui.util;

@SuppressWarnings("NAVUI_NO_CLASS_USE_ANDROID_UTIL_LOG")
public final class Log {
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
    public static boolean memoryEnabled = false;
    /**
     * messageSequenceChartEnabled, programmingErrorEnabled and throwOnDisabled get their values in
     * the static block near the end of the class, not here.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean messageSequenceChartEnabled;
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean programmingErrorEnabled;

    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean throwOnDisabled;

    /*
     * The same switches under the names some callers read them by.
     */
    public static final boolean V = verboseEnabled;
    /**
     * Static initializers run in textual order, so each alias holds the value its switch had at
     * this point of class initialization.
     */
    public static final boolean VERBOSE = verboseEnabled;
    public static final boolean TRACE = verboseEnabled;
    public static final boolean D = debugEnabled;
    public static final boolean DEBUG = debugEnabled;
    public static final boolean DEBUG_ENABLED = debugEnabled;
    public static final boolean I = infoEnabled;
    public static final boolean INFO = infoEnabled;
    public static final boolean W = warningEnabled;
    public static final boolean WARN = warningEnabled;
    public static final boolean warnEnabled = warningEnabled;
    public static final boolean WARNING_ENABLED = warningEnabled;
    public static final boolean E = errorEnabled;
    public static final boolean ERROR = errorEnabled;
    public static final boolean ENTRY = entryEnabled;
    public static final boolean mscEnabled = messageSequenceChartEnabled;
    public static final boolean MSC = messageSequenceChartEnabled;
    public static final boolean LOGGING_ENABLED = debugEnabled;
    public static final boolean enabled = debugEnabled;
    public static final boolean EXIT = exitEnabled;

    /** The tag of the messages of the application. */
    public static final String APP_TAG = "NavUI";

    /**
     * Throwing stops instantiation even through reflection.
     */
    private Log() {
        throw new AssertionError();
    }

    /**
     * Base verbose method: when verboseEnabled is false it calls throwIfDisabled. d, i, w, e,
     * entry, exit, p and mem follow the same pattern with their own switch.
     */
    public static void v(String tag, String msg) {
        if (!verboseEnabled) {
            throwIfDisabled("Trying to log when VERBOSE is disabled");
        }

    }

    public static void v(String tag, String msg, Throwable tr) {
        if (!verboseEnabled) {
            throwIfDisabled("Trying to log when VERBOSE is disabled");
        }

    }

    public static void d(String tag, String msg) {
        if (!debugEnabled) {
            throwIfDisabled("Trying to log when DEBUG is disabled");
        }

    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!debugEnabled) {
            throwIfDisabled("Trying to log when DEBUG is disabled");
        }

    }

    public static void i(String tag, String msg) {
        if (!infoEnabled) {
            throwIfDisabled("Trying to log when INFO is disabled");
        }

    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!infoEnabled) {
            throwIfDisabled("Trying to log when INFO is disabled");
        }

    }

    public static void w(String tag, String msg) {
        if (!warningEnabled) {
            throwIfDisabled("Trying to log when WARNING is disabled");
        }

    }

    public static void w(String tag, String msg, Throwable tr) {
        if (!warningEnabled) {
            throwIfDisabled("Trying to log when WARNING is disabled");
        }

    }

    public static void e(String tag, String msg) {
        if (!errorEnabled) {
            throwIfDisabled("Trying to log when ERROR is disabled");
        }

    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!errorEnabled) {
            throwIfDisabled("Trying to log when ERROR is disabled");
        }

    }

    /**
     * Logs the parts of a message, joined in order. The tag is a string, or the object whose
     * class names the tag.
     */
    public static void v(Object tag, Object... parts) {
        // Example: d(this, "count=", 3) logs at debug level with the caller's simple class name as
        // tag and "count=3" as message.
        v(tagOf(tag), join(parts));
    }

    public static void d(Object tag, Object... parts) {
        d(tagOf(tag), join(parts));
    }

    public static void i(Object tag, Object... parts) {
        i(tagOf(tag), join(parts));
    }

    public static void w(Object tag, Object... parts) {
        w(tagOf(tag), join(parts));
    }

    public static void e(Object tag, Object... parts) {
        e(tagOf(tag), join(parts));
    }

    /**
     * Logs the parts of a message, joined in order, at the level its name begins with.
     */
    public static void verboseParts(Object... parts) {
        // These variants always pass a null tag.
        v((String) null, join(parts));
    }

    public static void debugParts(Object... parts) {
        d((String) null, join(parts));
    }

    public static void infoParts(Object... parts) {
        i((String) null, join(parts));
    }

    /**
     * Parts are concatenated without separators, and a null part shows as "null": join("a", null,
     * 5) gives "anull5".
     */
    private static String join(Object... parts) {
        final StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void verbose(String msg) {
        // A null tag with a String message resolves to v(String, String), not to the varargs
        // overload.
        v(null, msg);
    }

    /**
     * The tag is a string, or the object whose class names the tag.
     */
    public static void verbose(Object tag, String msg) {
        v(tagOf(tag), msg);
    }

    public static void debug(String msg) {
        d(null, msg);
    }

    public static void debug(Object tag, String msg) {
        d(tagOf(tag), msg);
    }

    public static void info(String msg) {
        i(null, msg);
    }

    public static void info(Object tag, String msg) {
        i(tagOf(tag), msg);
    }

    public static void warning(String msg) {
        w(null, msg);
    }

    public static void warning(Object tag, String msg) {
        w(tagOf(tag), msg);
    }

    public static void error(String msg) {
        e(null, msg);
    }

    public static void error(Object tag, String msg) {
        e(tagOf(tag), msg);
    }

    /**
     * Logs an action of a task, at the entry level.
     */
    public static void action(Object tag, String msg) {
        // Actions are gated by entryEnabled, the same switch as entry.
        entry(tagOf(tag), msg);
    }

    public static void action(String msg) {
        entry((String) null, msg);
    }

    /**
     * Logs a step of a message sequence.
     */
    public static void s(String msg) {
        // Same as sd, gated by messageSequenceChartEnabled.
        sd(msg);
    }

    /**
     * Logs a message of an object to another in the message sequence chart.
     */
    public static void mscMessage(Object from, String to, String label) {
        // The tag is always APP_TAG. from goes through tagOf, while to and label are passed
        // unchanged.
        msc(APP_TAG, tagOf(from), to, label);
    }

    /**
     * Logs a step of a message sequence.
     */
    public static void sd(String msg) {
        if (!messageSequenceChartEnabled) {
            throwIfDisabled("Trying to log when MSC is disabled");
        }
    }

    /**
     * A Class gives its simple name, so ImageUtils.class gives "ImageUtils". null and String tags
     * pass through unchanged. Any other object gives the simple name of its runtime class.
     */
    private static String tagOf(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return (tag == null || tag instanceof String) ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void entry(String tag, String msg) {
        if (!entryEnabled) {
            throwIfDisabled("Trying to log when ENTRY is disabled");
        }

    }

    /**
     * Another entry-level alias with a null tag.
     */
    public static void ve(String msg) {
        entry((String) null, msg);
    }

    public static void entry(String msg) {
        entry((String) null, msg);
    }

    public static void entry(Object tag, String msg) {
        entry(tagOf(tag), msg);
    }

    public static void exit(String tag, String msg) {
        if (!exitEnabled) {
            throwIfDisabled("Trying to log when EXIT is disabled");
        }

    }

    public static void exit(String msg) {
        exit((String) null, msg);
    }

    /**
     * The check does not return early, so the line is built whatever the switch says unless
     * throwIfDisabled throws. From "MapView" to "Router" with label "go" on thread 1 named "main",
     * the line is: msc: MapView => Router [label="go[1,main]"];
     */
    public static void msc(String tag, String from, String to, String label) {
        if (!messageSequenceChartEnabled) {
            throwIfDisabled("Trying to log when MSC is disabled");
        }

        Thread thread = Thread.currentThread();
        StringBuilder builder = new StringBuilder();
        builder.append("msc: ");
        builder.append(from);
        builder.append(" => ");
        builder.append(to);
        builder.append(" [label=\"");
        builder.append(label);
        builder.append("[");
        builder.append(thread.getId());
        builder.append(",");
        builder.append(thread.getName());
        builder.append("]\"];");
    }

    public static void p(String tag, String msg) {
        if (!programmingErrorEnabled) {
            throwIfDisabled("Trying to log when PROGRAMMING ERROR is disabled");
        }

    }

    /**
     * Delegates to p, gated by programmingErrorEnabled.
     */
    public static void programmingError(String tag, String msg) {
        p(tag, msg);
    }

    public static void mem(String tag, String msg) {
        if (!memoryEnabled) {
            throwIfDisabled("Trying to log when MEM is disabled");
        }

    }

    // Logs every occurrence up to firstThreshold, then only at powers of two
    // below maxInterval, then at every multiple of maxInterval.
    public static boolean logWithBackoff(int count, int firstThreshold, int maxInterval) {
        // Clearing the sign bit turns negative counts into large positives: -1 becomes 2147483647,
        // so negative counts are not always logged.
        count &= Integer.MAX_VALUE;
        boolean shouldLog = true;
        // Example with firstThreshold 10 and maxInterval 64: counts 1 to 10 log, then only 16 and
        // 32 (count & (count - 1) is 0 only for powers of two), then 64, 128, 192 and so on. A
        // maxInterval of 0 reaches count % 0 and throws ArithmeticException for any count above
        // the threshold.
        if (count > firstThreshold) {
            int previous = count - 1;
            if (count < maxInterval) {
                if ((count & previous) != 0) {
                    shouldLog = false;
                }
            } else if (count % maxInterval != 0) {
                shouldLog = false;
            }

            return shouldLog;
        } else {
            return true;
        }
    }

    static {
        // messageSequenceChartEnabled follows debugEnabled's initial true. The other two start
        // false, so calls on disabled levels are quietly ignored by default.
        messageSequenceChartEnabled = debugEnabled;
        programmingErrorEnabled = false;
        throwOnDisabled = false;
    }

    /**
     * Setting throwOnDisabled to true turns every call on a disabled level into an
     * IllegalStateException carrying msg.
     */
    private static void throwIfDisabled(String msg) {
        if (throwOnDisabled) {
            throw new IllegalStateException(msg);
        }
    }
}
