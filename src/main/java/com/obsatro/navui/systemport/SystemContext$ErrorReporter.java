package com.obsatro.navui.systemport;

import android.app.Application;

/**
 * Error reporting interface.
 */
public interface SystemContext$ErrorReporter {

    /**
     * Initializes the error reporter with the application.
     * 
     * @param app Application object which is used as a context for the error reporter.
     */
    void init(Application app);

    /**
     * Will send a user submitted report.
     * 
     * @param errorDescription user description of the bug
     */
    void sendUserErrorReport(String errorDescription);

    /** This method will send a NavKit submitted report. */
    void sendNavKitErrorReport();

    /** This method will send a user reported report. */
    void sendUserErrorReport();

    /** This method will disable error reporting. */
    void setDisabled();

    /** This method will enable error reporting. */
    void setEnabled();
}
