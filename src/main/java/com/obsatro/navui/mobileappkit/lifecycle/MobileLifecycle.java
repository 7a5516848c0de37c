package com.obsatro.navui.mobileappkit.lifecycle;

import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Lifecycle;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecycleState;
import com.obsatro.navui.mobileappkit.analytics.timeout.LifecycleMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered hooks one after the other. A hook in BLOCK keeps the lifecycle waiting,
 * CONTINUE starts the next hook and TERMINATE ends the lifecycle as TERMINATED. When the last hook
 * continues, the lifecycle is COMPLETED. A lifecycle runs once.
 */
public class MobileLifecycle implements Lifecycle {

    private final List<Hook> hooks = new ArrayList<Hook>();
    /**
     * Told when each hook starts and stops; may be null.
     */
    private final LifecycleMonitor<Hook> monitor;
    private LifecycleListener listener;
    /**
     * Null until started; PENDING while running; COMPLETED or TERMINATED at the end.
     */
    private LifecycleState state;
    private int current = -1;

    public MobileLifecycle(final LifecycleMonitor<Hook> monitor) {
        this.monitor = monitor;
    }

    @Override
    public synchronized void registerHooks(final List<Hook> newHooks) {
        hooks.addAll(newHooks);
    }

    @Override
    public void startLifecycle(final LifecycleListener phaseCallback) throws LifecycleException {
        synchronized (this) {
            if (state != null) {
                throw new LifecycleException("Lifecycle was already started or ended: " + state);
            }
            listener = phaseCallback;
            state = LifecycleState.PENDING;
        }
        notifyListener(LifecycleState.PENDING);
        startNextHook();
    }

    @Override
    public void cancel() {
        final Hook hook;
        synchronized (this) {
            if (state == null) {
                // Never started: it can't be started any more.
                state = LifecycleState.TERMINATED;
                return;
            }
            if (state != LifecycleState.PENDING) {
                return;
            }
            if (current < 0) {
                // No hook has started yet: end the lifecycle before the first one runs.
                state = LifecycleState.TERMINATED;
                hook = null;
            } else {
                hook = hooks.get(current);
            }
        }
        if (hook == null) {
            notifyListener(LifecycleState.TERMINATED);
            return;
        }
        // The hook reports TERMINATE through its callback; if it does not, the lifecycle ends here.
        hook.cancel();
        finish(hook, LifecycleState.TERMINATED);
    }

    private void startNextHook() {
        final Hook hook;
        synchronized (this) {
            if (state != LifecycleState.PENDING) {
                return;
            }
            current++;
            if (current >= hooks.size()) {
                state = LifecycleState.COMPLETED;
                hook = null;
            } else {
                hook = hooks.get(current);
            }
        }
        if (hook == null) {
            notifyListener(LifecycleState.COMPLETED);
            return;
        }
        if (monitor != null) {
            monitor.onStart(hook);
        }
        hook.start(new HookCallback() {
            @Override
            public void onStateChanged(final HookState currentState) {
                onHookStateChanged(hook, currentState);
            }
        });
    }

    private void onHookStateChanged(final Hook hook, final HookState hookState) {
        synchronized (this) {
            // Only the running hook moves the lifecycle on.
            if (state != LifecycleState.PENDING || hooks.get(current) != hook) {
                return;
            }
        }
        if (hookState == HookState.CONTINUE) {
            if (monitor != null) {
                monitor.onStop(hook);
            }
            startNextHook();
        } else if (hookState == HookState.TERMINATE) {
            finish(hook, LifecycleState.TERMINATED);
        }
    }

    private void finish(final Hook hook, final LifecycleState endState) {
        synchronized (this) {
            if (state != LifecycleState.PENDING || hooks.get(current) != hook) {
                return;
            }
            state = endState;
        }
        if (monitor != null) {
            monitor.onStop(hook);
        }
        notifyListener(endState);
    }

    private void notifyListener(final LifecycleState lifecycleState) {
        if (listener != null) {
            listener.lifecycleCallback(lifecycleState);
        }
    }
}
