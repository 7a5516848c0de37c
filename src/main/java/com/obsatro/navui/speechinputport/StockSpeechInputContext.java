package com.obsatro.navui.speechinputport;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;

/**
 * This class implements the SpeechInputContext interface and will produce the various
 * SpeechInput implementations and handle the state changes between them.
 */
public class StockSpeechInputContext implements SpeechInputContext {

    protected final int sampleRate;
    protected final boolean liveFlag;

    protected boolean ready = false;

    protected final ArrayList<SpeechInputContextStateListener> listeners;
    protected final ArrayList<SpeechInput> inputs;

    /**
     * This is the constructor for the StockSpeechInputContext class.
     *
     * @param sampleRate The sample rate as given by the apk.
     * @param liveFlag True if live mode, false is not.
     */
    public StockSpeechInputContext(final int sampleRate, final boolean liveFlag) {
        this.sampleRate = sampleRate;
        this.liveFlag = liveFlag;
        inputs = new ArrayList<SpeechInput>(2);

        listeners = new ArrayList<SpeechInputContextStateListener>();
        initialize();
    }

    @Override
    public synchronized boolean initialize() {
        if (!ready) {
            inputs.add(new StockLiveSpeechInput(sampleRate, liveFlag));
            inputs.add(new StockRecordedSpeechInput(sampleRate));
            ready = true;
            for (SpeechInputContextStateListener listener : listeners) {
                listener.onSpeechInputContextReady();
            }
        }
        return true;
    }

    /**
     * Gets the state of the initialization of this object.
     *
     * @return True if this is ready to be used, otherwise false.
     */
    public synchronized boolean isReady() {
        if (Log.verboseEnabled) Log.verbose(this, "isReady" + ready);
        return ready;
    }

    @Override
    public <T extends SpeechInput> T getSpeechInputImplementation(final Class<T> speechInputClass) {
        return isReady() ? findInput(speechInputClass.getSimpleName()) : null;
    }

    @Override
    public synchronized void addSpeechInputContextStateListener(final SpeechInputContextStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
            if (ready) {
                listener.onSpeechInputContextReady();
            }
        }
    }

    @Override
    public synchronized void removeSpeechInputContextStateListener(final SpeechInputContextStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Helper function for looking up implementations.
     *
     * @param inputType the type of input.
     * @param <T> The type of input.
     * @return The input asked for.
     */
    @SuppressWarnings("unchecked")
    private <T extends SpeechInput> T findInput(final String inputType) {
        final String shortName = "Stock" + inputType;
        final String fullName = "com.obsatro.navui.speechinputport." + shortName;
        synchronized (this) {
            SpeechInput res = null;
            for (SpeechInput inp : inputs) {
                if (inp.getClass().getName().compareTo(fullName) == 0) {
                    res = inp;
                    break;
                }
            }
            return (T) res;
        }
    }

    @Override
    public synchronized void shutdown() {
        ready = false;
        for (SpeechInputContextStateListener listener : listeners) {
            listener.onSpeechInputContextLost();
        }
        for (SpeechInput input : inputs) {
            input.release();
        }
    }
}
