/*
 * A watchdog that checks whether NavKit is alive over reflection. The constructor subscribes the
 * inner listener to the registry and starts a timer that runs HeartbeatRunnable after 66 seconds.
 * Each heartbeat, report or interface activation cancels that timer and starts it again. The
 * runnable therefore only fires after 66 seconds with none of these callbacks, and it then logs a
 * warning and clears alive. stop cancels the timer and unsubscribes, so the pending timer thread
 * does not outlive the context.
 */
package com.obsatro.reflectioncontext.connection;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NavKitLifecycleMonitorImpl implements NavKitLifecycleMonitor {

	final class NavKitLifecycleMale implements iNavKitLifecycleMale, ReflectionListener {

		private NavKitLifecycleMale() {
		}
		
		@Override
		public final void onInterfaceActivated(ReflectionHandler reflHandler) {
			// Stores this listener's registry id and keeps the activated handler as the female
			// side used for calls back.
			registrationId    = registry.getListenerId(lifecycleMale);
			femaleInterface = (iNavKitLifecycleFemale) reflHandler;
			rescheduleHeartbeat(active);	
		}
		
		@Override
		public final void onInterfaceDeactivated() {
			// Deactivation drops the handler and cancels the timer without starting a new one, so
			// no unresponsive warning is logged while the interface is away.
			femaleInterface = null;
			rescheduleHeartbeat(false);
			for (Iterator<NavKitLifecycleListener> i = lifecycleListeners.iterator(); i.hasNext();) {
				@SuppressWarnings("unused")
				NavKitLifecycleListener listener = i.next();
			}
		}
		
		@Override
		public final void Heartbeat(short initState) {
			// Any heartbeat marks NavKit alive and pushes the deadline a further 66 seconds out.
			alive = true;
			rescheduleHeartbeat(active);
		}
		

		@Override
		public final void Report(long id, short state) {
			// State 2 clears reportedStalled and state 1 sets it. Any other value changes nothing,
			// but the timer is still restarted below.
			if (state == REPORT_ONLINE) {
				reportedStalled = false;
				for (Iterator<NavKitLifecycleListener> i = lifecycleListeners.iterator(); i.hasNext();) {
					@SuppressWarnings("unused")
					NavKitLifecycleListener listener = i.next();
				}
			} else if (state == REPORT_STALLED) {
				reportedStalled = true;
				for (Iterator<NavKitLifecycleListener> i = lifecycleListeners.iterator(); i.hasNext();) {
					@SuppressWarnings("unused")
					NavKitLifecycleListener listener = i.next();
				}
			}
			rescheduleHeartbeat(active);
		}
	}

	class HeartbeatRunnable implements Runnable {

		private HeartbeatRunnable() {
		}
		
		@Override
		public void run() {
			Logger2.warning("NavKit is unresponsive");
			alive = false;

			for (Iterator<NavKitLifecycleListener> i = lifecycleListeners.iterator(); i.hasNext();) {
				NavKitLifecycleListener listener = i.next();
			}
		}
	}

	/**
	 * Report state codes compared in Report.
	 */
	private static final int REPORT_STALLED = 1;
	private static final int REPORT_ONLINE = 2;
	
    final NavKitLifecycleMale lifecycleMale   = new NavKitLifecycleMale();
    final ReflectionListenerRegistry registry;
    
    /**
     * Watchdog deadline: 66000 ms, or 66 seconds, without a callback.
     */
    private final long heartbeatTimeoutMs = 66000;
	boolean            active;
	boolean            alive              = true;
	private ScheduledExecutorService  heartbeatExecutor;
    boolean            reportedStalled   = false;
    final ArrayList<NavKitLifecycleListener> lifecycleListeners = new ArrayList<NavKitLifecycleListener>();

    iNavKitLifecycleFemale femaleInterface;
	long                   registrationId;
	
    public NavKitLifecycleMonitorImpl(ReflectionListenerRegistry registry) {
        this.registry   = registry;
        this.registry.subscribe( lifecycleMale );
        // Set before the first reschedule so the watchdog starts counting from construction.
        active = true;
        rescheduleHeartbeat(active);
    }

    @Override
    public final void stop() {
    	rescheduleHeartbeat(false);
    	registry.unsubscribe( lifecycleMale );
    }

    // Cancels the pending watchdog and, if requested, schedules a new one
    final void rescheduleHeartbeat(boolean on) {
    	// shutdownNow cancels the scheduled task that has not yet run. The old executor is then
    	// dropped, because each reschedule builds a new one.
    	if (heartbeatExecutor != null) {
    		heartbeatExecutor.shutdownNow();
    		heartbeatExecutor = null;
    	}
    	if (alive) {
    		for (Iterator<NavKitLifecycleListener> i = lifecycleListeners.iterator(); i.hasNext();) {
    			NavKitLifecycleListener listener = i.next();
    		}
    	}
    	if (on) {
    		// A fresh single-thread executor with one delayed task, so at most one watchdog is
    		// pending at any time.
    		heartbeatExecutor = Executors.newScheduledThreadPool(1);
    		heartbeatExecutor.schedule(new HeartbeatRunnable(), heartbeatTimeoutMs, TimeUnit.MILLISECONDS);
    	}
    }

}
