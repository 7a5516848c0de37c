package com.obsatro.navui.sigtaskkit.utils;

/**
 * Chain of responsibility resulting in passing the result through the chain.
 * The chain to be constructed by subclassing this class. Each class specifies the types through which it wants to pass the
 * result and overrides the shouldProceed method, which will represent the chain's "decision" whether the next stage is to be
 * run or the chain is to be cancelled.
 *
 * The constructed chain must be started by an external call to startChain method (do not run this class directly). If at some
 * point during execution it is determined that no proceeding further is neccessary, then cancelChain must be called.
 */
public abstract class CallbackChainStage <PrevStageType, NextStageType, ErrorCodeType> {
    /**
     * Value passed on by the previous stage
     */
    private PrevStageType value;
    private final Object lock = new Object();
    //Set when cancelChain is called.
    private boolean cancelled;

    /**
     * Null on the last stage. proceed then does nothing, and does not even call shouldProceed.
     */
    private CallbackChainStage <NextStageType, ?, ?> nextStage;

    /**
     * Read previous result.
     */
    protected final PrevStageType getValue() {
        synchronized (lock) {
            return value;
        }
    }

    /**
     * Custom function, called by chain, to run the stage.
     */
    protected abstract void run();

    /**
     * Custom function, called by chain, to terminate current stage resources, either because proceeding was cancelled or finished
     */
    protected abstract void cancel();

    /**
     * Heart of the chain. Chain calls this method to determine whether to proceed or abort.
     * @return Return whether the next stage is to be run.
     */
    protected abstract boolean shouldProceed(ErrorCodeType errorCode);

    /**
     * Calls next stage if there is one.
     * Calls shouldProceed callback to determine from the error code whether next stage is to be run or the chain cancelled
     * @param value Provided value to pass through the chain.
     * @param errorCode Error code of the result.
     */
    protected final void proceed(final NextStageType value, final ErrorCodeType errorCode) {
        //Get next stage first, then call shouldProceed and finally run next stage.
        CallbackChainStage <NextStageType, ?, ?> nextStage;
        // Only the reference is read under the lock. shouldProceed and the next stage's run are
        // called outside it, so stage callbacks never run while this lock is held.
        synchronized (lock) {
            if (cancelled) {
                return;
            }
            nextStage = this.nextStage;
        }
        if (nextStage != null) {
            if (shouldProceed(errorCode)) {
                // The value is written under the next stage's own lock, the same one its getValue
                // reads under.
                synchronized (nextStage.lock) {
                    nextStage.value = value;
                }
                nextStage.run();
            } else {
                // A refusal cancels from the next stage onward: its cancelChain cancels its own
                // successor and then itself. Earlier stages are left alone.
                nextStage.cancelChain();
            }
        }
    }

    /**
     * Build chain by providing the next stage.
     * @param nextStage The next stage in the chain.
     */
    public <T, U> CallbackChainStage<NextStageType, T, U> setNextChainStage(final CallbackChainStage<NextStageType, T, U> nextStage) {
        synchronized (lock) {
            this.nextStage = nextStage;
        }
        // Returns its argument so building can continue, as in
        // a.setNextChainStage(b).setNextChainStage(c).
        return nextStage;
    }

    /**
     * It is the initializer of the chain. Starts execution.
     */
    public final void startChain() {
        // Runs only this stage. Later stages start when each stage calls proceed.
        run();
    }

    /**
     * Call cancelChain to stop search at any stage along the execution.
     */
    public final void cancelChain() {
        //Cancel next stage if it exists.
        synchronized (lock) {
            cancelled = true;
            if (nextStage != null) {
                // This calls the successor's cancel, not its cancelChain, so stages beyond it are
                // not reached from here.
                nextStage.cancel();
            }
        }
        //Cancel this stage too.
        cancel();
    }

}
