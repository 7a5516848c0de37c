package com.obsatro.navui.taskkit;

/**
 * Thrown when the task kit cannot do what was asked.
 */
public class TaskException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TaskException(final String message) {
        super(message);
    }

    public TaskException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TaskException(final Throwable cause) {
        super(cause);
    }
}
