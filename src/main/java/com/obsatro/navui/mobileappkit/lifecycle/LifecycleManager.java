package com.obsatro.navui.mobileappkit.lifecycle;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookFactory;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.lifecycle.library.LifecycleState;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.analytics.HookLifecycleMonitor;
import com.obsatro.navui.mobileappkit.analytics.timeout.LifecycleMonitor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the phase factories of a lifecycle and runs a phase on request: the phase is built once
 * from its factory, and each run creates fresh hooks from the phase's hook factories and runs them
 * in order.
 */
public class LifecycleManager {

    /**
     * The lifecycles that {@link LifecycleManagerFactory} creates.
     */
    public enum LifeCycle {
        DOWNLOAD_CHECKUP
    }

    private final Map<LifecyclePhase, PhaseFactory> phaseFactories = new EnumMap<LifecyclePhase, PhaseFactory>(LifecyclePhase.class);
    private final Map<LifecyclePhase, Phase> phases = new EnumMap<LifecyclePhase, Phase>(LifecyclePhase.class);
    private AppContext appContext;
    private MobileLifecycle currentLifecycle;

    /**
     * Registers the factory that builds the given phase, replacing an earlier one.
     */
    public void addPhase(final LifecyclePhase lifecyclePhase, final PhaseFactory phaseFactory) {
        phaseFactories.put(lifecyclePhase, phaseFactory);
        phases.remove(lifecyclePhase);
    }

    /**
     * Sets the application context that phases are built with.
     */
    public void initialize(final AppContext context) {
        this.appContext = context;
    }

    protected final AppContext getAppContext() {
        return appContext;
    }

    /**
     * Returns the phase, building it from its factory on first use.
     *
     * @throws LifecycleException if no factory is registered for the phase or the manager was not
     *             initialized
     */
    protected final Phase getPhase(final LifecyclePhase lifecyclePhase) throws LifecycleException {
        Phase phase = phases.get(lifecyclePhase);
        if (phase == null) {
            final PhaseFactory factory = phaseFactories.get(lifecyclePhase);
            if (factory == null) {
                throw new LifecycleException("No phase registered for " + lifecyclePhase);
            }
            if (appContext == null) {
                throw new LifecycleException("Lifecycle manager is not initialized");
            }
            phase = factory.createPhase(appContext);
            phases.put(lifecyclePhase, phase);
        }
        return phase;
    }

    /**
     * Runs the hooks of the given phase. The listener hears PENDING when the phase starts and
     * COMPLETED or TERMINATED when it ends.
     */
    public void runLifecycle(final LifecyclePhase lifecyclePhase, final LifecycleListener listener) throws LifecycleException {
        final List<Hook> hooks = new ArrayList<Hook>();
        for (final HookFactory hookFactory : getPhase(lifecyclePhase).getHookFactories()) {
            hooks.add(hookFactory.createHook());
        }
        final LifecycleMonitor<Hook> monitor = createMonitor();
        final MobileLifecycle lifecycle = new MobileLifecycle(monitor);
        lifecycle.registerHooks(hooks);
        currentLifecycle = lifecycle;
        lifecycle.startLifecycle(new LifecycleListener() {
            @Override
            public void lifecycleCallback(final LifecycleState currentState) {
                if (currentState != LifecycleState.PENDING && monitor != null) {
                    monitor.shutdown();
                }
                if (listener != null) {
                    listener.lifecycleCallback(currentState);
                }
            }
        });
    }

    /**
     * Cancels the phase that was started last.
     */
    public void abort() {
        final MobileLifecycle lifecycle = currentLifecycle;
        currentLifecycle = null;
        if (lifecycle != null) {
            lifecycle.cancel();
        }
    }

    /**
     * Hook timeouts are reported to analytics when the app has an analytics kit.
     */
    private LifecycleMonitor<Hook> createMonitor() {
        final AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        return analyticsContext != null ? new HookLifecycleMonitor(analyticsContext) : null;
    }
}
