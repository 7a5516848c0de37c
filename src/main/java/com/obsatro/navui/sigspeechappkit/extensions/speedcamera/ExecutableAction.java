package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.os.ConditionVariable;

import com.obsatro.navui.util.DataObject;

/**
 * Intended for asynchronous executions in the AppKit. Runs the {@link ExecutableAction#execute()} and signals the completion. See
 * {@link ExecutableAction#waitForResult(int)}.
 * 
 */
public abstract class ExecutableAction implements Runnable {

    private final ConditionVariable resultSignal = new ConditionVariable();

    /**
     * Default result, so a waitForResult that times out before run() has finished returns false.
     */
    private DataObject result = new DataObject(Boolean.valueOf(false));

    /**
     * This is for AppKit execution.
     */
    @Override
    public void run() {
        result = execute();
        // The result is assigned before the signal opens, so a released waiter reads the new
        // value.
        resultSignal.open();
    }

    public abstract DataObject execute();

    /**
     * Waits for the completion of the execution and returns the associated DataObject.
     * 
     * @param timeout Timeout in ms; a value of 0 or less waits without limit
     * @return DataObject containing the result of the requested execution.
     */
    public DataObject waitForResult(int timeout) {
        if (timeout > 0) {
            // On timeout the default false result is returned, and execute() may still run later.
            resultSignal.block(timeout);
        } else {
            resultSignal.block();
        }
        return result;
    }

}
