/*
 * Runs an action named by the "actionUri" parameter on the system adaptation's thread and waits
 * for it, then reports whether the dispatch succeeded. execute posts a runnable that builds the
 * action from the URI, dispatches it, stores the outcome in a one-element array and opens a
 * ConditionVariable. The calling thread blocks on that variable for up to 3000 ms before reading
 * the array. Null params or a missing or null "actionUri" give a false result without posting
 * anything.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.net.Uri;
import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

/**
 * Implements an extension to launch an action.
 */
public class ActionExtension implements Extension {

    final AppContext appContext;
    ConditionVariable completionLock;
    protected boolean actionDispatched;
    
    public ActionExtension(AppContext p_AppContext) {
        appContext = p_AppContext;
    }
    
    @Override
    public DataObject execute(Parameters p_Params) {
        // Starts as false, so each path that skips the dispatch reports failure.
        DataObject _Result = new DataObject(false);

        if (p_Params != null && p_Params.containsNotNull("actionUri")) {
            final Uri _ActionUri = Uri.parse((String) p_Params.get("actionUri").getValue());
            if (_ActionUri != null) {

                // A fresh ConditionVariable is made on each call and captured by this call's
                // runnable, so a runnable left over from an earlier call opens only its own lock
                // and cannot end this wait.
                final ConditionVariable _Lock = new ConditionVariable();
                completionLock = _Lock;
                // Stays false when the runnable has not finished within the wait, so the call
                // then reports false.
                final boolean[] _Dispatched = new boolean[1];

                Runnable _Runnable = new Runnable() {
                    public void run() {
                        
                        Action _Action = appContext.newAction(_ActionUri);
                        if (Log.verboseEnabled) {
                            new StringBuilder("executing action with uri: ").append(_ActionUri);
                        }
                        // The outcome goes into an array element because the anonymous class can
                        // only capture effectively final locals, and it must hand a value back to
                        // the waiting thread.
                        _Dispatched[0] = _Action.dispatchAction();
                        
                        _Lock.open();
                    }
                };

                // send runnable to system adaptation and block until it is completed
                appContext.getTaskKit().getSystemAdaptation().postRunnable(_Runnable);
                _Lock.block(3000);
                // The outcome is also kept in actionDispatched, so that field holds the result of
                // the latest call.
                actionDispatched = _Dispatched[0];
                _Result.setValue(actionDispatched);
            }
        }

        return _Result;
    }
}
