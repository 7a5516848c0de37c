package com.obsatro.navui.taskkit;

/**
 * Thrown when a task is asked for while the task context is not ready for it.
 */
public class TaskNotReadyException extends TaskException {

    private static final long serialVersionUID = 1L;

    public TaskNotReadyException(final String message) {
        super(message);
    }
}
