package com.obsatro.navui.speechappkit;

/**
 * An interface meant to process debugging messages coming from within a script.
 * <p>
 * NOTE: The ScriptLog object is single-threaded! It is meant to be called from within the script's thread. In such, the
 * implementation dos NOT have to be thread safe!
 * <p>
 */
public interface ScriptLog {

    /*
     * Log methods meant to provide filtering of messages within a speech app.
     */

    /**
     * Prints out a verbose level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void v(String tag, String message);

    /**
     * Prints out a debug level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void d(String tag, String message);

    /**
     * Prints out a info level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void i(String tag, String message);

    /**
     * Prints out a warning level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void w(String tag, String message);

    /**
     * Prints out a error level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void e(String tag, String message);

    /*
     * Meant to indicate the entry/exit of a voice script and should be used sparely.
     */

    /**
     * Prints out a entry level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void entry(String tag, String message);

    /**
     * Prints out a exit level log message
     * @param tag The tag of the log message
     * @param message The message to be printed as a string
     */
    public void exit(String tag, String message);

}
