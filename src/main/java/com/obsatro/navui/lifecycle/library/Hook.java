package com.obsatro.navui.lifecycle.library;

/**
 * A hook is meant to be started once. Starting it again, or cancelling one that was never started,
 * throws IllegalStateException.
 */
public interface Hook
{

    /**
     * Starts the hook.
     *
     * @param hookCallback
     *            an object that implements {@link HookCallback} a handle that
     *            can be used to trigger call backs
     * @throws IllegalStateException
     *             if the hook is in progress or completed already
     */
    void start(HookCallback hookCallback);

    /**
     * Ask the hook to stop its processing.<br>
     * <br>
     * This will not terminate immediately. The completion will be indicated
     * through a callback or give calback with {@link HookState#TERMINATE} if
     * this can not be done.
     *
     * @throws IllegalStateException
     *             if the hook was not even started.
     */
    void cancel();

    HookState getHookState();
}
