package com.obsatro.navui.stockaudio;

import android.content.Context;

import com.obsatro.navui.promptport.AudioEngine;
import com.obsatro.navui.promptport.AudioEngineContext;
import com.obsatro.navui.promptport.AudioEngineContext.AudioEngineContextStateListener;

import java.util.ArrayList;

/**
 * Engines can only be fetched while ready. The flag is true from initialize() until shutdown().
 */
public class StockAudioEngineContext implements AudioEngineContext {

    protected int streamType = 0;
    protected final ArrayList<AudioEngine> engines;
    protected final ArrayList<AudioEngineContextStateListener> stateListeners;
    protected final Context appContext;
    protected boolean ready = false;

    public StockAudioEngineContext(Context appContext) {
        this.appContext = appContext;

        engines = new ArrayList<AudioEngine>(3);
        stateListeners = new ArrayList<AudioEngineContextStateListener>();
    }

    public StockAudioEngineContext(Context appContext, int streamType) {
        this(appContext);
        this.streamType = streamType;
    }

    /**
     * The ready flag keeps repeated calls from adding engines twice or notifying listeners twice.
     * The method always returns true.
     */
    @Override
    public synchronized boolean initialize() {
        if (!ready) {
            // Initialize core engine implementations.
            engines.add(new StockSystemAudioPlayer(appContext));
            engines.add(new StockSystemAudioPolicyPool(appContext));

            // Component is ready.
            ready = true;

            // Notify state listeners, that we're ready.
            for (AudioEngineContextStateListener listener : stateListeners) {
                // Callbacks run while this object's lock is held. A listener that adds or removes
                // listeners here modifies the list during iteration.
                listener.onAudioEngineContextReady();
            }
        }
        return true;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AudioEngine> T getEngineImplementation(Class<T> engineClass) {
        // If we're not ready, we should not return any engines.
        T result = null;
        // Returns null before initialize(), after shutdown(), or when no engine matches.
        if (isReady()) {
            result = (T) findEngineByName(engineClass.getSimpleName());
        }
        return result;
    }

    @Override
    public synchronized void addAudioEngineContextStateListener(AudioEngineContextStateListener listener) {
        // A null listener is ignored. Adding the same listener twice keeps both entries, so it is
        // notified twice.
        if (listener != null) {
            stateListeners.add(listener);

            // If we're already initialized, notify immediately.
            if (ready) {
                // Late registrants are told immediately, so they do not miss a readiness event
                // that has already happened.
                listener.onAudioEngineContextReady();
            }
        }
    }

    @Override
    public synchronized void removeAudioEngineContextStateListener(AudioEngineContextStateListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    @Override
    public synchronized void shutdown() {
        // Cleared first, so getEngineImplementation returns null while engines are being released.
        ready = false;

        // Shutdown state listeners.
        for (AudioEngineContextStateListener listener : stateListeners) {
            // Listeners are told before the engines are released, so they can stop using them
            // first.
            listener.onAudioEngineContextLost();
        }

        // Shutdown all running engines.
        for (AudioEngine component : engines) {
            component.release();
        }
        engines.clear();
    }

    /**
     * Finds the engine whose class is the "Stock" implementation of the given simple class name in this package.
     */
    private AudioEngine findEngineByName(String className) {
        AudioEngine theEngine = null;
        // This relies on the naming convention: a simple name X maps to
        // com.obsatro.navui.stockaudio.StockX. The class must match exactly, so subclasses are
        // never found.
        className = "Stock" + className;
        className = "com.obsatro.navui.stockaudio." + className;

        synchronized (this) {
            for (AudioEngine engine : engines) {
                if (engine.getClass().getName().compareTo(className) == 0) {
                    theEngine = engine;
                    break;
                }
            }
        }
        return theEngine;
    }
}
