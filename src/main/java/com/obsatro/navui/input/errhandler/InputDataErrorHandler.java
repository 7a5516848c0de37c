package com.obsatro.navui.input.errhandler;

/**
 * Contains methods for handling errors during input data processing.
 */
public interface InputDataErrorHandler {
    /**
     * Processes exception caused during client requests processing.
     * @param error exception to process
     */
    void handle(Exception error);
}
