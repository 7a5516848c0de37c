/*
 * Adapts the prompt kit's audio policy interface onto a system audio policy that it takes from the
 * prompt context's audio engine. Source change requests and stop notices are converted to system
 * source types and forwarded. A null type, or a policy that has been released, makes these calls
 * do nothing. Each registered callback is wrapped in a SystemCallbackListener, stored by source
 * type and callback, and registered with the system policy. The wrapper translates the events it
 * later receives back into prompt kit enums. Registration, unregistration and release lock this
 * object, while each wrapper locks itself.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.Context;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback$CallbackEvent;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback$Result;
import com.obsatro.navui.promptport.SystemAudioPolicy;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SIG implementation of the Prompt kit Audio Policy.
 */
public class SigAudioPolicy implements AudioPolicy {

    private static String TAG = "SigAudioPolicy";
    /**
     * Set in the constructor and cleared by release, so a null value marks a released policy that
     * ignores further calls.
     */
    private SystemAudioPolicy systemPolicy;

    /** Listeners for audio client events. */
    private HashMap<AudioPolicy$AudioSourceTypes, HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener>> listenersByType;

    /** The prompt context this policy was created with. */
    private SigPromptContext promptContext;

    /**
     * Construct a new Audio Policy object.
     * @param context The prompt context.
     * @param applicationContext The application context (not used).
     */
    public SigAudioPolicy(SigPromptContext context, Context applicationContext) {
        // Resolves the system policy once from the engine's SystemAudioPolicyPool implementation;
        // every later forward goes to this single instance.
        systemPolicy = context.getAudioEngineContext().getEngineImplementation(SystemAudioPolicyPool.class).getSystemAudioPolicy();
        listenersByType = new HashMap<AudioPolicy$AudioSourceTypes, HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener>>();
        // Kept so that release can remove this policy from the context that created it.
        promptContext = context;
    }

    /**
     * The constructor already resolved the system policy, so no further setup is needed here.
     */
    @Override
    public void initialize() {
        /* Nothing to do. */
    }

    /**
     * Unregisters every stored wrapper, then nulls the map and the system policy and removes
     * itself from the prompt context. The nested unregister calls take this object's lock again,
     * which Java monitors allow because they are reentrant. Afterwards the register and unregister
     * methods stop at their systemPolicy check before they touch the nulled map.
     */
    @Override
    public synchronized void release() {
        for (HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener> callbackListeners : listenersByType.values()) {
            // Iterate over a copy, as unregistering removes entries from this map.
            for (SystemCallbackListener listener : new ArrayList<SystemCallbackListener>(callbackListeners.values())) {
                // Each wrapper records the type and callback it was registered under, so both map
                // keys can be rebuilt from it.
                unregisterAudioClientCallbackListener(listener.types, listener.callback);
            }
        }
        listenersByType = null;
        systemPolicy = null;
        promptContext.removePrompt(this);
    }

    @Override
    public void requestChangeSource(AudioPolicy$AudioSourceTypes newSourceType) {
        if (Log.debugEnabled) {
            new StringBuilder("requestChangeSource: ").append(newSourceType);
        }
        // The method is not synchronized, so it copies the field to a local; a release that runs
        // after the null check then cannot null the reference before the call.
        SystemAudioPolicy policy = systemPolicy;
        if (policy != null && newSourceType != null) {
            policy.requestChangeSource(newSourceType.convertToSystemAudioSourceType());
        }

    }

    /**
     * Works like the one-argument form and also passes insertIntoStack through to the system
     * policy.
     */
    @Override
    public void requestChangeSource(AudioPolicy$AudioSourceTypes newSourceType, boolean insertIntoStack) {
        if (Log.debugEnabled) {
            new StringBuilder("requestChangeSource: ").append(newSourceType).append(" insertIntoStack: ").append(insertIntoStack);
        }
        SystemAudioPolicy policy = systemPolicy;
        if (policy != null && newSourceType != null) {
            policy.requestChangeSource(newSourceType.convertToSystemAudioSourceType(), insertIntoStack);
        }
    }

    @Override
    public void onAudioSourceStopped(AudioPolicy$AudioSourceTypes type) {
        if (Log.debugEnabled) {
            new StringBuilder("onAudioSourceStopped: ").append(type);
        }
        // Reads the field into a local for the same reason as requestChangeSource, then forwards
        // the converted type.
        SystemAudioPolicy policy = systemPolicy;
        if (policy != null && type != null) {
            policy.onAudioSourceStopped(type.convertToSystemAudioSourceType());
        }
    }

    @Override
    public void registerAudioClientCallbackListener(AudioPolicy$AudioSourceTypes forType, AudioPolicy$AudioClientCallback listener) {
        // A null type or callback is ignored before any lock is taken.
        if (forType == null || listener == null) {
            return;
        }
        if (Log.entryEnabled) {
            new StringBuilder("registerAudioClientCallbackListener type: ").append(forType).append(" listener: ").append(listener);
        }
        synchronized (this) {
            if (systemPolicy != null) {
                SystemCallbackListener callbackListener = new SystemCallbackListener(forType, listener);
                HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener> callbackListeners = listenersByType.get(forType);
                if (callbackListeners == null) {
                    callbackListeners = new HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener>();
                    listenersByType.put(forType, callbackListeners);
                }
                // Holds one wrapper per callback per source type, so registering the same callback
                // again for a type replaces the stored entry and unregisters the old wrapper.
                SystemCallbackListener previous = callbackListeners.put(listener, callbackListener);
                // For example, registering callback C twice for one type leaves one map entry and
                // one system registration, held by the newer wrapper.
                if (previous != null) {
                    // Clearing the callback under the wrapper's own lock lets an event already
                    // being delivered finish first, and it drops any later event that reaches the
                    // old wrapper.
                    synchronized (previous) {
                        previous.callback = null;
                    }
                    systemPolicy.unregisterAudioClientCallbackListener(forType.convertToSystemAudioSourceType(), previous);
                }
                systemPolicy.registerAudioClientCallbackListener(forType.convertToSystemAudioSourceType(), callbackListener);
            }
        }
    }

    @Override
    public void unregisterAudioClientCallbackListener(AudioPolicy$AudioSourceTypes forType, AudioPolicy$AudioClientCallback listener) {
        if (forType == null || listener == null) {
            return;
        }
        if (Log.entryEnabled) {
            new StringBuilder("unregisterAudioClientCallbackListener type: ").append(forType).append(" listener: ").append(listener);
        }
        synchronized (this) {
            if (systemPolicy != null) {
                SystemCallbackListener callbackListener = null;
                HashMap<AudioPolicy$AudioClientCallback, SystemCallbackListener> callbackListeners = listenersByType.get(forType);
                if (callbackListeners != null) {
                    // Removing the entry and nulling its callback stops delivery through this
                    // wrapper, even if the system policy still holds a reference to it.
                    callbackListener = callbackListeners.remove(listener);
                    if (callbackListener != null) {
                        synchronized (callbackListener) {
                            callbackListener.callback = null;
                        }
                    }
                }
                // Runs even when no wrapper was found, in which case the value passed is null.
                systemPolicy.unregisterAudioClientCallbackListener(forType.convertToSystemAudioSourceType(), callbackListener);
            }
        }
    }


    /**
     * Bridges system events to one prompt kit callback. The callback field becomes null once the
     * wrapper is unregistered or replaced. The types field is the prompt kit source type that is
     * reported back with each event.
     */
    private static class SystemCallbackListener implements SystemAudioPolicy.AudioClientCallback {
        AudioPolicy$AudioClientCallback callback;
        AudioPolicy$AudioSourceTypes types;

        public SystemCallbackListener(AudioPolicy$AudioSourceTypes forType, AudioPolicy$AudioClientCallback listener) {
            callback = listener;
            types = forType;
        }

        @Override
        public void receiveEvent(
                SystemAudioPolicy.SystemAudioSourceTypes type,
                SystemAudioPolicy.AudioClientCallback.CallbackEvent event,
                SystemAudioPolicy.AudioClientCallback.Result result) {

            if (Log.debugEnabled) {
                new StringBuilder("receiveEvent type: ").append(type).append(" event: ").append(event).append(" result: ").append(result);
            }

            // Locks the wrapper while it converts and delivers the event, which pairs with the
            // locked clearing of callback in register and unregister.
            synchronized (this) {
                if (callback != null) {
                    AudioPolicy$AudioClientCallback$CallbackEvent ev = null;
                    // Maps each system focus event to the prompt kit event of the same name, and
                    // any other event leaves ev null. The MAY_DUCK case runs on into default,
                    // which only breaks, so its value is kept.
                    switch (event) {
                    case FOCUS_GAIN:
                        ev = AudioPolicy$AudioClientCallback$CallbackEvent.FOCUS_GAIN;
                        break;
                    case FOCUS_LOSS:
                        ev = AudioPolicy$AudioClientCallback$CallbackEvent.FOCUS_LOSS;
                        break;
                    case FOCUS_LOSS_TRANSIENT:
                        ev = AudioPolicy$AudioClientCallback$CallbackEvent.FOCUS_LOSS_TRANSIENT;
                        break;
                    case FOCUS_LOSS_TRANSIENT_MAY_DUCK:
                        ev = AudioPolicy$AudioClientCallback$CallbackEvent.FOCUS_LOSS_TRANSIENT_MAY_DUCK;
                    default:
                        break;
                    }
                    AudioPolicy$AudioClientCallback$Result res = null;
                    // Results other than denied or granted are passed on as null.
                    switch (result) {
                    case REQUEST_DENIED:
                        res = AudioPolicy$AudioClientCallback$Result.REQUEST_DENIED;
                        break;
                    case REQUEST_GRANTED:
                        res = AudioPolicy$AudioClientCallback$Result.REQUEST_GRANTED;
                        break;
                    default:
                        break;
                    }
                    // Reports the stored prompt kit type rather than converting the system type
                    // argument.
                    callback.receiveEvent(types, ev, res);
                }
            }
        }
    }
}
