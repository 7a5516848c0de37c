/*
 * Implements the source manager calls behind the binder stub. Each per-source call checks the
 * token, then checks that the int source type matches an AudioSourceType ordinal, then looks up
 * the proxy the shared executor holds for that type and token. Registration changes the executor
 * directly; the other state-changing calls only add requests to the service queue and return
 * without waiting. The query calls read the executor's current state.
 */
package com.obsatro.navui.audio.source;

import android.os.IBinder;
import android.os.RemoteException;

import audio.source.client.AudioSourceType;
import audio.source.client.ClientEventCallback;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

class SourceManagerService$SourceManagerStubAPI {
    final SourceManagerService service;

    private SourceManagerService$SourceManagerStubAPI(SourceManagerService service) {
        this.service = service;
    }

    /**
     * The byte is never read; this is the constructor the service uses, and it defers to the
     * private one.
     */
    SourceManagerService$SourceManagerStubAPI(SourceManagerService service, byte ignored) {
        this(service);
    }

    /**
     * Checks run in a fixed order: a null token, then an unknown type, then a null callback each
     * throw IllegalArgumentException, so a bad type is reported even when the callback is also
     * null. A second registration of the same type on the same token returns -100 and adds
     * nothing.
     */
    public int register(IBinder token, int sourceType, ClientEventCallback cb, boolean receiveSourceSwitchEvent) {
        if (Log.verboseEnabled) {
            new StringBuilder("register - sourceType ").append(sourceType).append(", ").append(cb).append(", ").append(receiveSourceSwitchEvent);
        }
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        boolean valid = false;
        // A type is valid only when it equals some value's ordinal, so with N values the accepted
        // range is 0 to N-1; -1 or N throws.
        for (AudioSourceType t : AudioSourceType.values()) {
            if (t.ordinal() == sourceType) {
                valid = true;
                break;
            }
        }
        if (valid) {
            if (cb != null) {
                if (SourceManagerService.serviceExecutor.getRegisteredProxy(sourceType, token) != null) {
                    return -100;
                }
                AudioSourceType audioSourceType = AudioSourceType.values()[sourceType];
                SourceManagerService.serviceExecutor.addProxy(new SourceProxy(token, cb, audioSourceType, receiveSourceSwitchEvent));
                try {
                    // Ties the proxy's lifetime to the client process: when that binder dies, the
                    // death handler passes the token to the executor for cleanup.
                    token.linkToDeath(new SourceManagerService$SourceManagerDeathHandler(token), 0);
                } catch (RemoteException e) {
                    if (Log.warningEnabled) {
                        new StringBuilder("Could not link to ").append(token).append(" binder death");
                    }
                    // If linking fails, the cleanup runs at once for the proxy just added, yet the
                    // method still returns 100.
                    new SourceManagerService$SourceManagerDeathHandler(token).binderDied();
                }
                return 100;
            }
            throw new IllegalArgumentException("ClientEvent callback is null!");
        }
        throw new IllegalArgumentException("sourceType (" + sourceType + ") is not valid!");
    }

    /**
     * Throws if the type was never registered for this token. For a registered one it queues a
     * stopped request and then an unregister request, so the source is stopped before it is
     * removed; with no queue it returns silently.
     */
    public void unregister(IBinder token, int sourceType) {
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        boolean valid = false;
        for (AudioSourceType t : AudioSourceType.values()) {
            if (t.ordinal() == sourceType) {
                valid = true;
                break;
            }
        }
        if (valid) {
            SourceProxy sourceProxy = SourceManagerService.serviceExecutor.getRegisteredProxy(sourceType, token);
            if (sourceProxy == null) {
                throw new IllegalArgumentException("Source not registered for this client");
            } else if (this.service.requestQueue != null) {
                Request request = new OnAudioSourceStoppedRequest(sourceProxy, SourceManagerService.serviceExecutor);
                this.service.requestQueue.add(request);
                request = new UnregisterRequest(sourceProxy, SourceManagerService.serviceExecutor);
                this.service.requestQueue.add(request);
            }
        } else {
            throw new IllegalArgumentException("sourceType (" + sourceType + ") is not valid!");
        }
    }

    /**
     * Same checks as unregister; a registered source gets one ChangeSourceRequest carrying the
     * boolean, and nothing waits for it to run.
     */
    public void requestChangeSource(IBinder token, int sourceType, boolean forceChangeback) {
        if (Log.verboseEnabled) {
            new StringBuilder("requestChangeSource - ").append(sourceType).append(", ").append(token);
        }
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        boolean valid = false;
        for (AudioSourceType t : AudioSourceType.values()) {
            if (t.ordinal() == sourceType) {
                valid = true;
                break;
            }
        }
        if (valid) {
            SourceProxy sourceProxy = SourceManagerService.serviceExecutor.getRegisteredProxy(sourceType, token);
            if (sourceProxy == null) {
                throw new IllegalArgumentException("Source not registered for this client");
            } else if (this.service.requestQueue != null) {
                Request request = new ChangeSourceRequest(sourceProxy, SourceManagerService.serviceExecutor, forceChangeback);
                this.service.requestQueue.add(request);
            }
        } else {
            throw new IllegalArgumentException("sourceType (" + sourceType + ") is not valid!");
        }
    }

    /**
     * Queues only the stopped request, leaving the proxy registered, unlike unregister which
     * follows it with removal.
     */
    public void onAudioSourceStopped(IBinder token, int sourceType) {
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        boolean valid = false;
        for (AudioSourceType t : AudioSourceType.values()) {
            if (t.ordinal() == sourceType) {
                valid = true;
                break;
            }
        }
        if (valid) {
            SourceProxy sourceProxy = SourceManagerService.serviceExecutor.getRegisteredProxy(sourceType, token);
            if (sourceProxy == null) {
                throw new IllegalArgumentException("Source not registered for this client");
            } else if (this.service.requestQueue != null) {
                Request request = new OnAudioSourceStoppedRequest(sourceProxy, SourceManagerService.serviceExecutor);
                this.service.requestQueue.add(request);
            }
        } else {
            throw new IllegalArgumentException("sourceType (" + sourceType + ") is not valid!");
        }
    }

    /**
     * Returns the executor's stack object as it comes, without copying it here.
     */
    public Stack<Integer> currentMainStack() {
        Stack<Integer> activeIds = SourceManagerService.serviceExecutor.getMainStackIds();
        if (Log.debugEnabled) {
            new StringBuilder("ISourceManagerService currentMainStack ").append(activeIds);
        }
        return activeIds;
    }

    /**
     * Queues a stopped and an unregister request for every proxy of the token, last entry first,
     * in the caller's thread; release does the same work on a new thread.
     */
    public void unregisterAll(IBinder token) {
        if (Log.verboseEnabled) {
            new StringBuilder("unregisterAll ").append(token);
        }
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        if (this.service.requestQueue != null) {
            List<SourceProxy> proxyList = SourceManagerService.serviceExecutor.getAllProxiesForToken(token);
            for (int i = proxyList.size() - 1; i >= 0; i--) {
                Request request = new OnAudioSourceStoppedRequest(proxyList.get(i), SourceManagerService.serviceExecutor);
                this.service.requestQueue.add(request);
                request = new UnregisterRequest(proxyList.get(i), SourceManagerService.serviceExecutor);
                this.service.requestQueue.add(request);
            }
        }
    }

    /**
     * Returns right away; the queuing happens on a separate thread named for release, so the
     * binder call is not held up.
     */
    public void release(IBinder token) {
        if (Log.verboseEnabled) {
            new StringBuilder("release ").append(token);
        }
        if (token == null) {
            throw new IllegalArgumentException("Binder token is null!");
        }
        new Thread(new SourceManagerService$SourceManagerStubAPI$1(this, token), "SourceManagerService release thread").start();
    }

    /**
     * Maps the ordinal of the executor's current source type through PlatformConfig to a stream
     * value.
     */
    public int currentActiveStream() {
        return PlatformConfig.streamValueFromSourceType(SourceManagerService.serviceExecutor.getCurrentSourceType().ordinal());
    }

    /**
     * Builds a list of up to two ordinals, interrupt source first and main source second; each one
     * is left out when its getter throws EmptyStackException, so an empty result means neither was
     * present.
     */
    public List<Integer> currentActiveSources() {
        List<Integer> sourceTypes = new ArrayList();
        try {
            sourceTypes.add(Integer.valueOf(SourceManagerService.serviceExecutor.getInterruptProxy().sourceType().ordinal()));
        } catch (EmptyStackException e) {
        }
        try {
            sourceTypes.add(Integer.valueOf(SourceManagerService.serviceExecutor.getMainProxy().sourceType().ordinal()));
        } catch (EmptyStackException e2) {
        }
        if (Log.debugEnabled) {
            new StringBuilder("ICurrentAudioSourceInterface currentActiveSources ").append(sourceTypes);
        }
        return sourceTypes;
    }

    /**
     * Delegates to the service's static isStreamActive.
     */
    public boolean isStreamActive(int streamType) {
        return SourceManagerService.isStreamActive(streamType);
    }
}
