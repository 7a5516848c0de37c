/*
 * Checked exception that pairs a message with a fatal flag, fixed at construction and read through
 * getFatal.
 */
package com.obsatro.reflectioncontext.utils;

public class ReflectionTrackException extends Exception {

    private final boolean fatal;

    public ReflectionTrackException(String s, boolean fatal) {
        super(s);
        this.fatal = fatal;
    }

    public final boolean getFatal() {
        return fatal;
    }
}
