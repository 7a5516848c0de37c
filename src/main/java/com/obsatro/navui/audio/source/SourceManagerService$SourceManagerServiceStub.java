/*
 * Binder-facing entry point that forwards every remote call unchanged to the API object and
 * returns its result. It holds that object only through a weak reference, and each call resolves
 * it through getApi, which turns a cleared reference into a DeadObjectException instead of a null
 * dereference. The owning service keeps the API in a strong field, so the reference stays live as
 * long as that service object does.
 */
package com.obsatro.navui.audio.source;

import android.os.DeadObjectException;
import android.os.IBinder;

import audio.source.client.ClientEventCallback;
import audio.source.client.SourceManagerServiceStub;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

class SourceManagerService$SourceManagerServiceStub extends SourceManagerServiceStub {
    /**
     * Weak, so this stub on its own does not keep the API or its service reachable.
     */
    private WeakReference<SourceManagerService$SourceManagerStubAPI> apiRef;

    SourceManagerService$SourceManagerServiceStub(SourceManagerService$SourceManagerStubAPI stubAPI) {
        this.apiRef = null;
        this.apiRef = new WeakReference(stubAPI);
    }

    /**
     * Used by every override; throwing DeadObjectException lets the binder caller see the call as
     * going to a dead object.
     */
    private SourceManagerService$SourceManagerStubAPI getApi() throws DeadObjectException {
        SourceManagerService$SourceManagerStubAPI api = this.apiRef.get();
        if (api != null) {
            return api;
        }
        throw new DeadObjectException();
    }

    @Override
    public int register(IBinder token, int sourceType, ClientEventCallback callback, boolean receiveSourceSwitchEvent) throws DeadObjectException {
        return getApi().register(token, sourceType, callback, receiveSourceSwitchEvent);
    }

    @Override
    public void unregister(IBinder token, int sourceType) throws DeadObjectException {
        getApi().unregister(token, sourceType);
    }

    @Override
    public void requestChangeSource(IBinder token, int sourceType, boolean receiveSourceSwitchEvent) throws DeadObjectException {
        getApi().requestChangeSource(token, sourceType, receiveSourceSwitchEvent);
    }

    @Override
    public void onAudioSourceStopped(IBinder token, int sourceType) throws DeadObjectException {
        getApi().onAudioSourceStopped(token, sourceType);
    }

    @Override
    public Stack<Integer> currentMainStack() throws DeadObjectException {
        return getApi().currentMainStack();
    }

    @Override
    public void unregisterAll(IBinder token) throws DeadObjectException {
        getApi().unregisterAll(token);
    }

    @Override
    public void release(IBinder token) throws DeadObjectException {
        getApi().release(token);
    }

    @Override
    public int currentActiveStream() throws DeadObjectException {
        return getApi().currentActiveStream();
    }

    @Override
    public List<Integer> currentActiveSources() throws DeadObjectException {
        return getApi().currentActiveSources();
    }

    @Override
    public boolean isStreamActive(int streamType) throws DeadObjectException {
        return getApi().isStreamActive(streamType);
    }
}
