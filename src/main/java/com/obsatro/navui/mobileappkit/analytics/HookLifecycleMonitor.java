package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.analytics.timeout.LifecycleMonitor;
import com.obsatro.navui.mobileappkit.analytics.timeout.TimeoutMonitor;

/**
 * Extends the {@link LifecycleMonitor} for listening to times out in {@link Hook}s.
 */
public class HookLifecycleMonitor implements LifecycleMonitor<Hook> {

    /**
     * Delegates the method call to the supplied {@link TimeoutMonitor}.
     */
    private final TimeoutMonitor<Timeoutable> timeoutMonitor;

    /**
     * Timeout monitor implementation for hooks. Helps to monitor hook timeouts by calling
     * {@link HookLifecycleMonitor#onStart(Hook)} and {@link HookLifecycleMonitor#onStop(Hook)}
     * respectively when the hooks have started and completed execution.
     *
     * @param analyticsContext the analytics context that timeouts are reported to
     */
    public HookLifecycleMonitor(final AnalyticsContext analyticsContext) {
        // create() throws if analyticsContext is null, so a null context makes this constructor
        // fail at once rather than at the first report.
        ClassnameTimeoutReporter$ReporterConfigurationBuilder builder = new ClassnameTimeoutReporter$ReporterConfigurationBuilder();
        builder.setAnalyticsContext(analyticsContext);
        builder.setTimeoutAction("Hook Timeout");
        builder.setFinishedAfterTimeoutAction("Hook Finished After Timeout");
        ClassnameTimeoutReporter<Timeoutable> reporter = new ClassnameTimeoutReporter<Timeoutable>(builder.create());
        timeoutMonitor = new TimeoutMonitor<Timeoutable>(reporter);
    }

    @Override
    public void onStart(final Hook hook) {
        // Hooks that are not Timeoutable are skipped on both start and stop, so they are never
        // timed or reported.
        if (hook instanceof Timeoutable) {
            timeoutMonitor.onStart((Timeoutable)hook);
        }
    }

    @Override
    public void onStop(final Hook hook) {
        if (hook instanceof Timeoutable){
            timeoutMonitor.onStop((Timeoutable) hook);
        }

    }
    
    @Override
    public void shutdown() {
        // This instance creates and owns its TimeoutMonitor, so shutdown has to be forwarded here.
        timeoutMonitor.shutdown();
    }
  
}
