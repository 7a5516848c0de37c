package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;
import android.os.ConditionVariable;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the arrival time. The counters below are kept per instance, so repeat detection spans
 * calls to the same extension.
 */
public class ArrivalTimeExtension implements Extension {

    final Context context;
    final TaskContext taskContext;
    ConditionVariable lock;
    /**
     * Starts at 0, so the first request is always more than 90 seconds after it and counts as a
     * new period.
     */
    long lastRequestTime; // Time of the previous request
    int recentRequests; // Number of requests made shortly after each other

    /**
     * Languages for which repeated requests get a different answer.
     */
    static List<String> supportedLanguages = new ArrayList<String>() {
        {
            // Two-letter codes, matched against Locale.getDefault().getLanguage().
            add("de");
            add("en");
            add("nl");
        }
    };

    public ArrivalTimeExtension(Context p_Context, TaskContext p_TaskContext) {
        context = p_Context;
        taskContext = p_TaskContext;
    }

    @Override
    public DataObject execute(Parameters p_Params) {

        // A fresh lock per call, so an open from an earlier call cannot end this wait early.
        lock = new ConditionVariable();

        ArrivalTimeExtension$ArrivalTimeRunnable _Runnable = new ArrivalTimeExtension$ArrivalTimeRunnable(this);
        
        // send runnable to system adaptation and block until it is completed
        taskContext.getSystemAdaptation().postRunnable(_Runnable);
        // Waits at most three seconds.
        lock.block(3000);

        // getReturnedObject is synchronized with run, so if run is still going this call waits
        // until it ends. If run has not started, the initial false object is returned.
        return _Runnable.getReturnedObject();
    }
}
