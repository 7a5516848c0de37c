/*
 * Represents one client's registration for one audio source type: the client's binder token, its
 * event callback, the type and whether it wants switch events. The executor and the requests hold
 * these objects and call the send methods, each of which makes one receiveEvent call on the
 * callback carrying the type's ordinal as the last argument. A status field can be read and
 * changed across threads under its own lock. SourceProxy does not override equals, so lists
 * compare proxies by identity.
 */
package com.obsatro.navui.audio.source;

import android.os.IBinder;
import android.os.RemoteException;

import audio.source.client.AudioSourceType;
import audio.source.client.ClientEventCallback;

import com.obsatro.navui.util.Log;

public class SourceProxy {
    private ClientEventCallback callback;
    private AudioSourceType sourceType;
    private IBinder token;
    private boolean receiveSourceSwitchEvent;
    /**
     * Guarded by statusLock through getStatus and setStatus; the other fields are set only in the
     * constructors.
     */
    private SourceProxy$Status status;
    private Object statusLock;

    /**
     * Field defaults are written first and then overwritten by the arguments, so after
     * construction every field holds what was passed in and status is Default.
     */
    public SourceProxy(IBinder token, ClientEventCallback callback, AudioSourceType sourceType, boolean receiveSourceSwitchEvent) {
        this.callback = null;
        this.sourceType = AudioSourceType.SRC_NULL;
        this.token = null;
        this.receiveSourceSwitchEvent = false;
        this.status = SourceProxy$Status.Default;
        this.statusLock = new Object();
        if (Log.debugEnabled) {
            new StringBuilder("SourceProxy - token = ").append(token).append(". callback ").append(callback).append(", sourceType ").append(sourceType).append(", receiveSourceSwitchEvent ").append(receiveSourceSwitchEvent).append(",status ").append(SourceProxy$Status.Default);
        }
        this.callback = callback;
        this.sourceType = sourceType;
        this.token = token;
        this.receiveSourceSwitchEvent = receiveSourceSwitchEvent;
        this.status = SourceProxy$Status.Default;
    }

    /**
     * Shortcut that registers no interest in switch events and starts at Default status.
     */
    public SourceProxy(IBinder token, ClientEventCallback callback, AudioSourceType sourceType) {
        this(token, callback, sourceType, false, SourceProxy$Status.Default);
    }

    private SourceProxy(IBinder token, ClientEventCallback callback, AudioSourceType sourceType, boolean receiveSourceSwitchEvent, SourceProxy$Status status) {
        this.callback = null;
        this.sourceType = AudioSourceType.SRC_NULL;
        this.token = null;
        this.receiveSourceSwitchEvent = false;
        this.status = SourceProxy$Status.Default;
        this.statusLock = new Object();
        if (Log.debugEnabled) {
            new StringBuilder("SourceProxy - token = ").append(token).append(". callback ").append(callback).append(", sourceType ").append(sourceType).append(", receiveSourceSwitchEvent ").append(receiveSourceSwitchEvent).append(",status ").append(status);
        }
        this.callback = callback;
        this.sourceType = sourceType;
        this.token = token;
        this.receiveSourceSwitchEvent = receiveSourceSwitchEvent;
        this.status = status;
    }

    /**
     * Reads under the lock so a status set on another thread is seen here.
     */
    final SourceProxy$Status getStatus() {
        SourceProxy$Status status;
        synchronized (this.statusLock) {
            status = this.status;
        }
        return status;
    }

    final void setStatus(SourceProxy$Status inStatus) {
        synchronized (this.statusLock) {
            this.status = inStatus;
        }
    }

    public AudioSourceType sourceType() {
        return this.sourceType;
    }

    public IBinder token() {
        return this.token;
    }

    /**
     * Every send method forwards RemoteException from the callback to its caller; this one sends
     * the codes 202 and 101.
     */
    public void sendAudioFocusLoss() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusLoss - sourceType ").append(this.sourceType);
        }
        this.callback.receiveEvent(202, 101, this.sourceType.ordinal());
    }

    public void sendAudioFocusLossTransient() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusLossTransient - sourceType ").append(this.sourceType);
        }
        this.callback.receiveEvent(203, 101, this.sourceType.ordinal());
    }

    public void sendAudioFocusLossTransientCanDuck() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusLossTransientCanDuck - sourceType ").append(this.sourceType);
        }
        this.callback.receiveEvent(204, 101, this.sourceType.ordinal());
    }

    public void sendAudioFocusGain() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusGain - sourceType ").append(this.sourceType).append(", mToken ").append(this.token);
        }
        this.callback.receiveEvent(201, 101, this.sourceType.ordinal());
    }

    /**
     * Shares the first code 201 with sendAudioFocusGain and differs only in the second code, 102
     * here against 101.
     */
    public void sendAudioFocusGainDenied() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusGainDenied - sourceType ").append(this.sourceType);
        }
        this.callback.receiveEvent(201, 102, this.sourceType.ordinal());
    }

    /**
     * Also sends 201 first, with 103 as the second code to tell it apart from a plain gain or a
     * denial.
     */
    public void sendAudioFocusGainDeniedButInserted() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioFocusGainDenied - sourceType ").append(this.sourceType);
        }
        this.callback.receiveEvent(201, 103, this.sourceType.ordinal());
    }

    /**
     * Does nothing when the proxy was created without switch events, so callers can invoke it on
     * every proxy.
     */
    public void sendAudioSourceSwitch() throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("sendAudioSourceSwitch - iBinder ").append(this.token).append(", mReceiveSourceSwitchEvent ").append(this.receiveSourceSwitchEvent);
        }
        if (this.receiveSourceSwitchEvent) {
            this.callback.receiveEvent(206, 100, this.sourceType.ordinal());
        }
    }
}
