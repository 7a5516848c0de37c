/*
 * Reports timeouts under the 'Startup issues' event category through the inherited report method.
 * Each label carries the last map state and error code passed to the setters, so those setters
 * should run before reportTimeout. Finishing after a timeout is not reported.
 */
package com.obsatro.navui.mobileappkit.analytics;
import com.obsatro.navui.taskkit.TaskContext;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;

public class InitTaskKitTimeoutReporter<T extends Timeoutable> extends BaseStartupIssueReporter implements TimeoutReporter<T> {
 
    /**
     * Both stay null until they are set, and string concatenation then writes them as "null" in
     * the label.
     */
    private TaskContext$MapState mapState = null;
    private TaskContext.ContextStateListener.ErrorCode errorCode = null;

    public InitTaskKitTimeoutReporter(final AnalyticsContext analyticsContext) {
        super(analyticsContext);
    }

    public void setMapState(final TaskContext$MapState mapState) { 
        this.mapState = mapState; 
    }

    public void setErrorCode(final TaskContext.ContextStateListener.ErrorCode errorCode) { 
        this.errorCode = errorCode; 
    }
    
   
    @Override
    public final void reportTimeout(final T timeoutable) {
        report("TaskKit Timeout", "MapState: " + mapState + " - ErrorCode: " + errorCode, null);
    }

    @Override
    public final void reportFinishedAfterTimeout(final T timeoutable, final Long durationMilliseconds) {
        // no-op: taskkit reporters only report on timeouts
    }
}
