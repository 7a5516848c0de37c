/*
 * Wraps one engine recognition context, identified by the id the ContextManager returns from open,
 * and forwards rule, slot, merge and tuning calls to the manager under that id. A negative
 * mContextId marks the context closed, and every operation except open, close, isOpened,
 * getContextId and toString throws ContextOperationException while closed. Two flags record
 * whether slots were filled or contexts merged, so close can undo exactly those before it releases
 * the id. Call open first, then configure; close may be called repeatedly.
 */
package com.obsatro.navui.speechengineport;

import com.obsatro.navui.speechengineport.service.ContextManager;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.Log;

/**
 * Represents a context of recognition of the same subdomain.
 *
 */
public class StockRecognitionContext implements RecognitionContext {

    /**
     * Maximum number of possible interpretations in nbest list result.
     */
    protected static final int DEFAULT_MAX_NBEST = 4;

    protected final ContextManager mContextManager;
    protected final String mContextName;
    protected final String mContextFilePath;
    /**
     * Holds the manager-assigned id while open; it is -1 before open and after close, and isOpened
     * treats any negative value as closed.
     */
    protected int mContextId = -1;
    /**
     * Set by fillSlot and cleared by emptySlots, so the clear-all call is sent only when a slot
     * was actually filled.
     */
    private boolean mHasFilledSlots = false;
    private boolean mIsMergedWithOtherContexts = false;

    private static final String TAG = "StockRecognitionContext";

    /**
     * Construct a recognition context with the given name and associated ASR grammar.
     * @param contextManager
     *            The context manager managing this recognition context of this dialog.
     * @param contextName
     *            Name of context
     * @param contextFilePath
     *            Path of active grammar associated with context.
     */
    public StockRecognitionContext(final ContextManager contextManager, final String contextName, final String contextFilePath) {
        // The assert only runs with assertions enabled; otherwise a null manager fails later, on
        // the first manager call.
        assert (contextManager != null);
        mContextManager = contextManager;
        mContextName = contextName;
        mContextFilePath = contextFilePath;
    }

    @Override
    public int open() {
        // Opening twice returns the existing id instead of creating a second engine context.
        if (isOpened()) {
            return mContextId;
        }

        // If the manager returns a negative value the context stays closed, so a later open tries
        // again.
        mContextId = mContextManager.createContext(mContextName, mContextFilePath, DEFAULT_MAX_NBEST);
        return mContextId;
    }

    @Override
    public void close() {
        if (!isOpened()) {
            return;
        }

        // Merges and slots are undone first because those methods throw once the id is cleared;
        // both skip the manager call when their flag is unset.
        separateMergedContexts();
        emptySlots();
        // An IllegalStateException from the manager is logged and swallowed, so the id is still
        // reset below and the object can be reopened.
        try {
            mContextManager.closeContext(mContextId);
        } catch (IllegalStateException e) {
            if (Log.errorEnabled) Log.e(TAG, "Caught IllegalStateException when trying to close context :" + mContextId + " " + e);
        }
        mContextId = -1;
    }

    @Override
    public void activateRule(String rootRuleName) {
        if (isOpened()) {
            mContextManager.activateRule(mContextId, rootRuleName);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void deactivateRule(String rootRuleName) {
        if (isOpened()) {
            mContextManager.deactivateRule(mContextId, rootRuleName);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void fillSlot(String slotName, RecognitionContext subContext) {
        if (isOpened()) {
            // The sub-context must be a StockRecognitionContext, or the cast throws
            // ClassCastException; its id is read now, so a closed sub-context passes a negative
            // id.
            mContextManager.hostContextFillSlot(mContextId, slotName, ((StockRecognitionContext) subContext).getContextId());
            mHasFilledSlots = true;
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void emptySlots() {
        if (isOpened()) {
            if (mHasFilledSlots) {
                mContextManager.hostContextClearAllSlots(mContextId);
                mHasFilledSlots = false;
            }
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void mergeContext(RecognitionContext contextB) {
        if (isOpened()) {
            // Same cast rule as fillSlot; the flag makes close call clearMergedContexts before
            // closing.
            mContextManager.mergeContexts(mContextId, ((StockRecognitionContext) contextB).getContextId());
            mIsMergedWithOtherContexts = true;
        } else {
            throwContextNotOpenedException();
        }
    }

    /**
     * Separate merged contexts
     */
    @Override
    public void separateMergedContexts() {
        if (isOpened()) {
            if (mIsMergedWithOtherContexts) {
                mContextManager.clearMergedContexts(mContextId);
                mIsMergedWithOtherContexts = false;
            }
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void setAccuracy(int accuracy) {
        if (isOpened()) {
            mContextManager.setAccuracy(mContextId, accuracy);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void setConfidenceLevels(int confidence, int dtmf) {
        if (isOpened()) {
            mContextManager.setConfidenceLevels(mContextId, confidence, dtmf);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void setMaxNBestSize(int nbestSize) {
        if (isOpened()) {
            mContextManager.setNbestNumber(mContextId, nbestSize);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public boolean isOpened() {
        // Zero is a valid id, so only negative values mean closed.
        return mContextId >= 0;
    }

    @Override
    public int getContextId() {
        return mContextId;
    }

    /**
     * Convenience method for raising Runtime Exception if context is not opened.
     */
    protected void throwContextNotOpenedException() {
        throw new RecognitionContext.ContextOperationException("Context " + mContextName + " is not opened");
    }

    @Override
    public String toString() {
        return "StockRecognitionContext [name: " + mContextName + ", id: " + mContextId + "]";
    }
}
