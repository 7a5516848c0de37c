package com.obsatro.navui.speechengineport;

import com.obsatro.navui.speechengineport.service.ContextManager;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

/**
 *
 * Represents a field recognition context.
 *
 */
public class StockFieldRecognitionContext extends StockRecognitionContext implements FieldRecognitionContext {

    /**
     * Construct a field recognition context with the given name and associated ASR grammar.
     * @param contextManager
     *            The context manager managing this field recognition context of this dialog.
     * @param contextName
     *            Name of field context
     * @param contextFilePath
     *            Path of active grammar associated with context.
     */
    public StockFieldRecognitionContext(final ContextManager contextManager, final String contextName, final String contextFilePath) {
        super(contextManager, contextName, contextFilePath);
    }

    @Override
    public void reset() {
        // Every field operation needs an opened context. Otherwise it throws
        // ContextOperationException and the context manager is not called.
        if (isOpened()) {
            mContextManager.fieldContextReset(mContextId);
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void setStartStop(String startName, String stopName, FieldRecognitionContext.FieldActivationFlag flag) {
        if (isOpened()) {
            // The activation flag goes to the context manager as its numeric value.
            mContextManager.fieldContextSetStartStop(mContextId, startName, stopName, flag.getValue());
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void addStart(String start, FieldRecognitionContext.FieldActivationFlag flag) {
        if (isOpened()) {
            mContextManager.fieldContextAddStart(mContextId, start, flag.getValue());
        } else {
            throwContextNotOpenedException();
        }
    }

    @Override
    public void activateField(String fieldRulePathName, String rootRuleName, long[] subContexts) {
        if (isOpened()) {
            // The array length is passed as the count of subcontexts. A null array throws
            // NullPointerException, but only when the context is open.
            mContextManager.fieldContextActivateRule(mContextId, fieldRulePathName, rootRuleName, subContexts, subContexts.length);
        } else {
            throwContextNotOpenedException();
        }
    }

}
