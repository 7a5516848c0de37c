package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * A recognition context whose fields (address parts) are activated one after another.
 */
public interface FieldRecognitionContext extends RecognitionContext {

    /**
     * Whether the rules of a field start are activated or deactivated.
     */
    enum FieldActivationFlag {
        DEACTIVATE_ALL(0),
        ACTIVATE_ALL(1);

        private final long value;

        FieldActivationFlag(final long value) {
            this.value = value;
        }

        /**
         * @return the numeric value handed to the engine.
         */
        public long getValue() {
            return value;
        }
    }

    void reset();

    void setStartStop(String startName, String stopName, FieldActivationFlag flag);

    void addStart(String start, FieldActivationFlag flag);

    void activateField(String fieldRulePathName, String rootRuleName, long[] subContexts);
}
