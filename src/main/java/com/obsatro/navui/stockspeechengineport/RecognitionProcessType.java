package com.obsatro.navui.stockspeechengineport;

/**
 * Details on the recognition process.
 */
public enum RecognitionProcessType {
    /**
     * One single recognition result.
     */
    Single,
    
    /**
     * Continuous recognition.
     */
    Continuous,
    
    /**
     * Recognition of the last utterance.
     */
    Utterance;

    /**
     * Creates new details for this type.
     *
     * @return the details
     */
    public final RecognitionProcessTypeDetails getDetails() {
        // Each call returns a new object with only the type set. All other settings start at 0 or
        // false.
        return new RecognitionProcessTypeDetails(this);
    }
}
