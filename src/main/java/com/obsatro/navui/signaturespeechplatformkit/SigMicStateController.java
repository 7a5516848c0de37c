/*
 * Receives microphone open, close and volume events from the speech engine controller it registers
 * with on construction, and forwards them to its own list of MicStateListeners. Volume is rescaled
 * into the range 0 to 10000 before forwarding, and open and close are also written to the event
 * log when it is enabled. shutdown detaches from the engine and drops all listeners.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechplatformkit.MicStateController;
import com.obsatro.navui.speechkit.speechplatformkit.MicStateListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MicStateController} implementation for Signature Speech.
 * <p>
 * Notifies the listeners about microphone state and recorded volume.
 */

public class SigMicStateController implements MicrophoneStateListener, MicStateController {

    //coefficient used when raw volume is calculated to linear scale
    private static final double COEFFICIENT = 1.2000000476837158;

    private final SpeechEngineController engineController;

    /**
     * Kept in insertion order without duplicates, because add and remove both check membership
     * first.
     */
    private final List<MicStateListener> listeners;

    public SigMicStateController(SpeechEngineController engineController) {
        this.listeners = new ArrayList<MicStateListener>();
        this.engineController = engineController;
        this.engineController.addMicrophoneStateListener(this);
    }

    /**
     * Release any resources - to be called before stopping/relinquishing the implementation.
     */
    public void shutdown() {
        // Detaching from the engine first stops further events before the listener list is
        // emptied.
        engineController.removeMicrophoneStateListener(this);
        listeners.clear();
    }

    @Override
    public void addMicStateListener(MicStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMicStateListener(MicStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The product is truncated toward zero before the 6400 offset is added, then clamped.
     * Examples: raw 0 gives 6400, raw -1000 gives -1200 + 6400 = 5200, raw -6000 gives -800 and
     * clamps to 0, and raw 3000 gives exactly 10000.
     */
    @Override
    public void updateVolume(int rawVolume) {
        //scale the value up to linear scale
        int volume = (int) (rawVolume * COEFFICIENT) + 6400;
        //volume should be in range <0...10000>
        if (volume < 0) {
            volume = 0;
        } else if (volume > 10000) {
            volume = 10000;
        }
        for (MicStateListener listener : listeners) {
            listener.volumeUpdate(volume);
        }
    }

    @Override
    public void notifyMicClosed() {
        // Listeners are told before the event is logged.
        for (MicStateListener listener : listeners) {
            listener.notifyMicClosed();
        }
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.ASR_MIC_CLOSED);
        }
    }

    @Override
    public void notifyMicOpened() {
        for (MicStateListener listener : listeners) {
            listener.notifyMicOpened();
        }
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.ASR_MIC_OPENED);
        }
    }
}
