package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.speechkit.speechplatformkit.RecognitionResult;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionResult$ResultCode;

/**
 * Wrapper for recognition result.
 */
public class SigRecognitionResult implements RecognitionResult {
    /**
     * Fields are set only in the constructor and there are no setters. Either data field may be
     * null: errors carry neither, and results from user input carry no raw data.
     */
    private RecognitionResult$ResultCode resultCode;
    private Object rawData;
    private Object processedData;

    /**
     * Create a RecognitionResult.
     *
     * @param resultCode The result code.
     * @param rawData The raw data.
     * @param processedData The processed data.
     */
    public SigRecognitionResult(final RecognitionResult$ResultCode resultCode,
            final Object rawData, final Object processedData) {
        this.resultCode = resultCode;
        this.rawData = rawData;
        this.processedData = processedData;
    }

    @Override
    public Object getRawData() {
        return rawData;
    }

    @Override
    public Object getProcessedData() {
        return processedData;
    }

    @Override
    public RecognitionResult$ResultCode getResultCode() {
        return resultCode;
    }
}
