package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * A recognition context of the engine: a compiled grammar with its rules and slots.
 */
public interface RecognitionContext {

    /**
     * Thrown when an operation needs an opened context.
     */
    class ContextOperationException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public ContextOperationException(final String message) {
            super(message);
        }
    }

    /**
     * @return the id of the opened context.
     */
    int open();

    void close();

    void activateRule(String rootRuleName);

    void deactivateRule(String rootRuleName);

    void fillSlot(String slotName, RecognitionContext subContext);

    void emptySlots();

    void mergeContext(RecognitionContext context);

    void separateMergedContexts();

    void setAccuracy(int accuracy);

    void setConfidenceLevels(int confidence, int dtmf);

    void setMaxNBestSize(int nbestSize);

    boolean isOpened();

    /**
     * @return the id of the context, -1 while it is not opened.
     */
    int getContextId();
}
