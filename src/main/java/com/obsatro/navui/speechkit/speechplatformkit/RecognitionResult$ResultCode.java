/*
 * Outcome codes of a recognition: successful, stopped, or ended by error.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public enum RecognitionResult$ResultCode {

        SUCCESSFUL,
        STOPPED,
        ERROR
    }
