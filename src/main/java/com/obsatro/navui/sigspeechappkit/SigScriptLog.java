/*
 * Forwards each of the seven script log levels to the matching method of the application Log, but
 * only while that level's flag in Log is on; otherwise the message is dropped. Tag and message are
 * passed on unchanged.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechappkit.ScriptLog;
import com.obsatro.navui.util.Log;

/**
 * Passes the log messages of the speech scripts on to the application log, each level only while
 * the log enables it.
 */
public class SigScriptLog implements ScriptLog {

    @Override
    public void v(String tag, String message) {
        // The flag is read at each call, so turning a level on or off in Log takes effect for the
        // next message.
        if (Log.verboseEnabled) {
            Log.v(tag, message);
        }
    }

    @Override
    public void d(String tag, String message) {
        if (Log.debugEnabled) {
            Log.d(tag, message);
        }
    }

    @Override
    public void i(String tag, String message) {
        if (Log.infoEnabled) {
            Log.i(tag, message);
        }
    }

    @Override
    public void w(String tag, String message) {
        if (Log.warningEnabled) {
            Log.w(tag, message);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (Log.errorEnabled) {
            Log.e(tag, message);
        }
    }

    @Override
    public void entry(String tag, String message) {
        if (Log.entryEnabled) {
            Log.entry(tag, message);
        }
    }

    @Override
    public void exit(String tag, String message) {
        if (Log.exitEnabled) {
            Log.exit(tag, message);
        }
    }
}
