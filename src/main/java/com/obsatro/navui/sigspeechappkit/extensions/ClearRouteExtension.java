package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * This extension clears route that is currently calculated or displayed.
 */
public class ClearRouteExtension implements Extension {

    protected final TaskContext taskContext;

    DataObject routeResult;
    ConditionVariable lookupDone;

    /**
     * Creates an instance of this class.
     * 
     * @param taskContext A context to obtain task instances from.
     */
    public ClearRouteExtension(TaskContext taskContext) {
        this.taskContext = taskContext;
    }

    @Override
    public DataObject execute(final Parameters parameters) {
        // A new ConditionVariable starts closed, so the wait below is released only by this call's
        // runnable and not by one from an earlier call.
        lookupDone = new ConditionVariable();

        final ClearRouteRunnable extensionRunnable = new ClearRouteRunnable(this);
        TaskContext$SystemAdaptation sysAdapt = taskContext.getSystemAdaptation();
        sysAdapt.postRunnable(extensionRunnable);

        // Waits at most 3000 ms. On timeout the runnable's initial false result is returned.
        lookupDone.block(3000);
        return routeResult;
    }

}
