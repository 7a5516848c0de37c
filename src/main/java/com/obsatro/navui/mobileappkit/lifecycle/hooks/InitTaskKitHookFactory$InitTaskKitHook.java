/*
 * Startup hook that initialises task kit and waits for it to report readiness. run posts the init
 * runnable to the hook's handler. The hook, registered as a context state listener, sets CONTINUE
 * and removes itself once onTaskContextReady arrives. When the app context has an analytics kit, a
 * timeout monitor is started in run and stopped on readiness, while a reporter collects the latest
 * map state and loss error code. Without analytics, both stay null and every use is guarded.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.analytics.InitTaskKitTimeoutReporter;
import com.obsatro.navui.mobileappkit.analytics.timeout.TimeoutMonitor;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.util.Log;

class InitTaskKitHookFactory$InitTaskKitHook extends AbstractHookFactory.AbstractHook implements Timeoutable,
        TaskContext.ContextStateListener {

        private final AppContext appContext;
        final TaskContext taskContext;
        private final TimeoutMonitor<Timeoutable> timeoutMonitor;
        private final InitTaskKitTimeoutReporter<Timeoutable> timeoutReporter;

        InitTaskKitHookFactory$InitTaskKitHook(AppContext appContext) {
            this.appContext = appContext;
            taskContext = this.appContext.getTaskKit();

            // A null result leaves both the monitor and the reporter null.
            AnalyticsContext analyticsKit = (AnalyticsContext) this.appContext.getKit(AnalyticsContext.className);
            if (analyticsKit != null) {
                timeoutReporter = new InitTaskKitTimeoutReporter<>(analyticsKit);
                timeoutMonitor = new TimeoutMonitor<Timeoutable>(timeoutReporter);
            } else {
                timeoutMonitor = null;
                timeoutReporter = null;
            }
        }

        @Override
        public void run(final HookCallback callback) {
            if (timeoutMonitor != null) {
                timeoutMonitor.onStart(this);
            }
            // Posts straight to the base class handler; the hook's state is not touched here.
            getHandler().post(new InitTaskKitHookFactory$InitTaskKitHook$InitTaskKitRunnable(this, (byte) 0));
        }

        @Override
        public long timeoutInSeconds() {
            return 20L;
        }

        @Override
        public void onTaskContextReady() {
            if (timeoutMonitor != null) {
                timeoutMonitor.onStop(this);
            }
            setState(HookState.CONTINUE);
            // Deregisters after continuing, so later state callbacks no longer reach this hook.
            taskContext.removeContextStateListener(this);
        }

        @Override
        public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
            if (Log.debugEnabled) {
                new StringBuilder("onTaskContextMapStateChange() mapState: ").append(mapState);
            }
            if (timeoutReporter != null) {
                timeoutReporter.setMapState(mapState);
            }
        }

        @Override
        public void onTaskContextLost(final Boolean asap,
            final TaskContext.ContextStateListener.ErrorCode errorCode) {
            if (timeoutReporter != null) {
                // Loss only records the error code for the timeout report; the hook's state is
                // left unchanged.
                timeoutReporter.setErrorCode(errorCode);
            }
        }
    }
