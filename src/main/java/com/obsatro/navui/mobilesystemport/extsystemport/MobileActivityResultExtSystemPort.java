/*
 * Hands out request codes and broadcasts each activity result to every registered listener. The
 * request code counter is static, so codes stay distinct across all instances, while each instance
 * keeps its own listener set. A listener gets every result and must filter by request code itself;
 * release drops all listeners.
 */
package com.obsatro.navui.mobilesystemport.extsystemport;

import android.content.Intent;

import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort$ActivityResultListener;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of the ActivityResultExtSystemPort.
 *
 *
 */
public class MobileActivityResultExtSystemPort implements ActivityResultExtSystemPort {
    /**
     * Shared by every instance and incremented atomically, so concurrent callers never receive the
     * same code: the first call returns 222, the next 223, and so on.
     */
    private static final AtomicInteger requestCodeCounter = new AtomicInteger(222);
    private final Set<ActivityResultExtSystemPort$ActivityResultListener> listeners = new HashSet<>();

    @Override
    public void release() {
        listeners.clear();
    }

    @Override
    public int generateRequestCode() {
        return requestCodeCounter.getAndIncrement();
    }

    @Override
    public void addActivityResultListener(ActivityResultExtSystemPort$ActivityResultListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultExtSystemPort$ActivityResultListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatching over a copy lets a listener remove itself during its callback without a
        // ConcurrentModificationException on the live set.
        Set<ActivityResultExtSystemPort$ActivityResultListener> listeners = new HashSet<>(this.listeners);
        for (ActivityResultExtSystemPort$ActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
