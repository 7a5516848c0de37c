/*
 * Recognition outcome holding raw data, processed data and a result code.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public interface RecognitionResult {

    Object getRawData();

    Object getProcessedData();

    RecognitionResult$ResultCode getResultCode();
}
