/*
 * Tracks audio focus for the ASR and WUW focus types on top of one AudioFocusManager per type, and
 * fans each focus event out to the callbacks that asked for it. A client callback first sits in
 * requestedCallbacks; when focus is gained it is told so and moved to gainedCallbacks, where it
 * hears later loss, regain and release events. Both managers report back through the shared
 * focusCallback, which picks the callback set by type and posts most notifications to the
 * executor, while loss is delivered on the reporting thread. The manager for a type is released by
 * the per-callback release only once neither set for that type holds a callback.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.signaturespeechplatformkit.audio.AudioFocusActionSet;
import com.obsatro.navui.signaturespeechplatformkit.audio.WuwAudioFocusActionSet;
import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusCallback;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SigAudioFocusController represents the Audio FocusManager classes and abstracts
 * some details about request and release audio focus.
 */

public class SigAudioFocusController implements AudioFocusController {

    /**
     * One manager per focus type, filled in the constructor for ASR and WUW only; each is built
     * with the audio policy and holds the actual focus state that hasAudioFocus reads.
     */
    private final ConcurrentHashMap<AudioFocusType, AudioFocusManager> managers;

    private final AudioPolicy audioPolicy;

    /**
     * Single listener handed to both managers; every method looks up the per-type sets and flags
     * by its type argument, so one instance serves ASR and WUW alike.
     */
    private final AudioFocusCallback focusCallback = new AudioFocusCallback() {

        @Override
        public void onAudioFocusGained(final AudioFocusType type) {
            // getAndSet both reads and clears the lost flag, so the regained notice goes out once
            // per loss and only to callbacks that already held focus; the ordinary gained path at
            // the end still runs afterwards for any waiting requesters.
            if (focusLost.get(type).getAndSet(false)) {
                if (Log.ENTRY) {
                    new StringBuilder().append("notifyAudioFocusRegained: ").append(type).toString();
                }

                for (final AudioFocusCallback callback : gainedCallbacks.get(type)) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAudioFocusGained(type);
                        }
                    });
                }

                if (Log.EXIT) {
                    new StringBuilder().append("notifyAudioFocusRegained: ").append(type).toString();
                }
            }

            notifyFocusGained(type);
        }

        @Override
        public void onAudioFocusLost(AudioFocusType type) {

            /* Mark that the focus has been lost (to notify when it is gained back). */
            focusLost.get(type).set(true);

            if (Log.ENTRY) {
                new StringBuilder().append("notifyAudioFocusLost: ").append(type).toString();
            }

            /* Create a local copy of the synchronized set */
            final Set<AudioFocusCallback> synchronizedSet;
            // The gained set is copied under its own lock so the callbacks run without holding it,
            // and a callback that removes itself from the set while being notified cannot disturb
            // this loop.
            synchronized (gainedCallbacks.get(type)) {
            synchronizedSet = Collections.synchronizedSet(new HashSet<>(gainedCallbacks.get(type)));
            }

            /* Iterate over callbacks */
            for (AudioFocusCallback callback : synchronizedSet) {
                // Unlike the other events, loss is delivered synchronously on the thread that
                // reported it, not through the executor.
                callback.onAudioFocusLost(type);
            }

            if (Log.EXIT) {
                new StringBuilder().append("notifyAudioFocusLost: ").append(type).toString();
            }
        }

        @Override
        public void onAudioFocusDenied(final AudioFocusType type) {
            if (Log.ENTRY) {
                new StringBuilder()
                        .append("notifyAudioFocusDenied: ")
                        .append(type)
                        .toString();
            }

            // Denial is sent only to callbacks still waiting; they stay in requestedCallbacks, so
            // a later gain will still notify and promote them.
            synchronized (requestedCallbacks.get(type)) {
            for (final AudioFocusCallback callback : requestedCallbacks.get(type)) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAudioFocusDenied(type);
                    }
                });
            }
            }

            if (Log.EXIT) {
                new StringBuilder()
                        .append("notifyAudioFocusDenied: ")
                        .append(type)
                        .toString();
            }
        }

        @Override
        public void onAudioFocusReleased(AudioFocusType type) {
            if (Log.ENTRY) {
                new StringBuilder().append("notifyAudioFocusReleased: ").append(type).toString();
            }

            // Every holder gets a released notice through the executor and then the gained set is
            // emptied, so after a release no callback counts as holding this type; requested
            // callbacks are left untouched.
            synchronized (gainedCallbacks.get(type)) {
            for (final AudioFocusCallback callback : gainedCallbacks.get(type)) {
                notifyFocusReleased(callback, type);
            }
            }

            if (Log.ENTRY) {
                new StringBuilder().append("clearFocusGainedCallbacks: ").append(type).toString();
            }

            gainedCallbacks.get(type).clear();

            if (Log.EXIT) {
                new StringBuilder().append("notifyAudioFocusReleased: ").append(type).toString();
            }
        }
    };

    /**
     * Callbacks that asked for focus and have not yet been told it was gained; each value is a
     * synchronized set whose monitor also guards the move into gainedCallbacks.
     */
    final ConcurrentHashMap<AudioFocusType, Set<AudioFocusCallback>> requestedCallbacks;

    /**
     * Callbacks that were told focus was gained and still hold it; only these receive loss, regain
     * and release events.
     */
    final ConcurrentHashMap<AudioFocusType, Set<AudioFocusCallback>> gainedCallbacks;

    /**
     * Keeps track of focus lost.
     */
    final HashMap<AudioFocusType, AtomicBoolean> focusLost;

    /**
     * Executor used to run {@link AudioFocusCallback} notifications.
     */
    final RunnableExecutor executor;

    /**
     * Constructor.
     *
     * @param context {@link com.obsatro.navui.promptkit.PromptContext} instance
     * @param executor managed runnable executor
     */
    public SigAudioFocusController(PromptContext context, RunnableExecutor executor) {
        this.audioPolicy = context.getPromptImplementation(AudioPolicy.class);
        this.managers = new ConcurrentHashMap<AudioFocusType, AudioFocusManager>();

        final SystemSettings settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        final boolean retryOnDenySetting = settings.getBoolean("com.obsatro.navui.setting.WuwFocusRetryOnDenyEnabled", false);
        final int retryDelaySetting = settings.getInt("com.obsatro.navui.setting.WuwFocusRetryDelay", 5000);

        AudioFocusActionSet asrFocusActionSet = new AudioFocusActionSet();
        WuwAudioFocusActionSet wuwFocusActionSet = new WuwAudioFocusActionSet(retryOnDenySetting, retryDelaySetting);

        // The settings shape only the WUW side: the retry flag and delay go into its action set,
        // and the WUW manager's last argument is the negation of the retry flag, whereas ASR
        // always gets true, so with the defaults false and 5000 both managers get true.
        final boolean isWuwFocusRetryEnabled = !retryOnDenySetting;

        this.executor = executor;

        // managers
        managers.put(AudioFocusType.ASR,
                new AudioFocusManager(audioPolicy, AudioFocusType.ASR, focusCallback, this.executor,
                        asrFocusActionSet, true));

        managers.put(AudioFocusType.WUW,
                new AudioFocusManager(audioPolicy, AudioFocusType.WUW, focusCallback, this.executor,
                        wuwFocusActionSet, isWuwFocusRetryEnabled));

        // callbacks
        requestedCallbacks = new ConcurrentHashMap<AudioFocusType, Set<AudioFocusCallback>>();
        gainedCallbacks = new ConcurrentHashMap<AudioFocusType, Set<AudioFocusCallback>>();
        // Sets exist only for ASR and WUW; any other type makes these lookups return null, so the
        // public methods then throw NullPointerException.
        requestedCallbacks.put(AudioFocusType.ASR, Collections.synchronizedSet(new HashSet<AudioFocusCallback>()));
        requestedCallbacks.put(AudioFocusType.WUW, Collections.synchronizedSet(new HashSet<AudioFocusCallback>()));
        gainedCallbacks.put(AudioFocusType.ASR, Collections.synchronizedSet(new HashSet<AudioFocusCallback>()));
        gainedCallbacks.put(AudioFocusType.WUW, Collections.synchronizedSet(new HashSet<AudioFocusCallback>()));

        // focus lost flags
        focusLost = new HashMap<AudioFocusType, AtomicBoolean>(2);
        focusLost.put(AudioFocusType.ASR, new AtomicBoolean(false));
        focusLost.put(AudioFocusType.WUW, new AtomicBoolean(false));
    }

    /**
     * Perform required terminating actions.
     */
    public void destroy() {
    }

    @Override
    public void requestAudioFocus(AudioFocusCallback callback, AudioFocusType audioFocusType) {
        if (Log.ENTRY) {
            new StringBuilder().append("requestAudioFocus: ").append(audioFocusType)
                    .append(", callback: ").append(callback).toString();
        }

        // The callback is queued before focus is checked, so if focus is already held
        // notifyFocusGained tells it at once and moves it to the gained set; otherwise it stays
        // queued until focusCallback reports gain or denial.
        requestedCallbacks.get(audioFocusType).add(callback);

        AudioFocusManager audioFocusManager = managers.get(audioFocusType);
        if (audioFocusManager.hasAudioFocus()) {
            notifyFocusGained(audioFocusType);
        } else {
            audioFocusManager.requestAudioFocus();
        }

        if (Log.EXIT) {
            new StringBuilder().append("requestAudioFocus: ").append(audioFocusType)
                    .append(", callback: ").append(callback).toString();
        }
    }

    @Override
    public void releaseAudioFocus(AudioFocusType audioFocusType) {
        if (Log.ENTRY) {
            new StringBuilder().append("releaseAudioFocus: ").append(audioFocusType).toString();
        }

        // Releases the manager directly and leaves both callback sets as they are; the
        // per-callback overload calls this only when no callback of the type remains.
        managers.get(audioFocusType).releaseAudioFocus();

        if (Log.EXIT) {
            new StringBuilder().append("releaseAudioFocus: ").append(audioFocusType).toString();
        }
    }


    @Override
    public void releaseAudioFocus(AudioFocusCallback callback, AudioFocusType audioFocusType) {
        if (Log.ENTRY) {
            new StringBuilder().append("releaseAudioFocus: ").append(audioFocusType)
                    .append(", callback: ").append(callback).toString();
        }
        if (Log.ENTRY) {
            new StringBuilder().append("removeCallback: ").append(audioFocusType).toString();
        }

        // The callback is looked for in the requested set first and in the gained set only if it
        // was not there.
        if (!requestedCallbacks.get(audioFocusType).remove(callback)) {
            if (gainedCallbacks.get(audioFocusType).remove(callback)) {
                if (Log.D) {
                    new StringBuilder().append("Callback: ").append(callback)
                            .append(" removed from audio focus (")
                            .append(audioFocusType).append(") callbacks").toString();
                }
            }
        }

        // Example: with A holding focus and B still waiting, releasing A leaves B in
        // requestedCallbacks, so the manager keeps focus; releasing B afterwards empties both sets
        // and releases it.
        boolean focusStillRequested =
                !requestedCallbacks.get(audioFocusType).isEmpty() || !gainedCallbacks.get(audioFocusType).isEmpty();

        if (!focusStillRequested) {
            releaseAudioFocus(audioFocusType);
        }

        // The released notice is posted even when the callback was in neither set.
        notifyFocusReleased(callback, audioFocusType);

        if (Log.EXIT) {
            new StringBuilder().append("releaseAudioFocus: ").append(audioFocusType)
                    .append(", callback: ").append(callback).toString();
        }
    }

    @Override
    public boolean hasAudioFocus(AudioFocusType audioFocusType) {
        if (Log.ENTRY) {
            new StringBuilder().append("hasAudioFocus: ").append(audioFocusType).toString();
        }

        boolean hasAudioFocus = managers.get(audioFocusType).hasAudioFocus();

        if (Log.EXIT) {
            new StringBuilder().append("hasAudioFocus: ").append(audioFocusType).append(" result = ").append(hasAudioFocus).toString();
        }

        return hasAudioFocus;
    }

    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    final void notifyFocusGained(final AudioFocusType type) {
        if (Log.ENTRY) {
            new StringBuilder().append("notifyAudioFocusGained: ").append(type).toString();
        }

        // Runs under the requested set's lock, the same monitor its add uses, so a concurrent
        // request or denial cannot change or walk the set between notifying and clearing it.
        synchronized (requestedCallbacks.get(type)) {
        // Each waiting callback is notified, including one that is already in the gained set.
        for (final AudioFocusCallback callback : requestedCallbacks.get(type)) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    callback.onAudioFocusGained(type);
                }
            });
        }

        if (Log.ENTRY) {
            new StringBuilder().append("moveFocusRequestedToFocusGainedCallbacks: ").append(type).toString();
        }

        // Net effect is a move: gained becomes the union of both sets and requested ends empty.
        // Example: requested {A, B} and gained {B} yield gained notices for A and B, then gained
        // {A, B} and requested {}.
        requestedCallbacks.get(type).removeAll(gainedCallbacks.get(type));
        gainedCallbacks.get(type).addAll(requestedCallbacks.get(type));

        if (Log.ENTRY) {
            new StringBuilder().append("clearFocusRequestedCallbacks: ").append(type).toString();
        }

        requestedCallbacks.get(type).clear();
        }

        if (Log.EXIT) {
            new StringBuilder().append("notifyAudioFocusGained: ").append(type).toString();
        }
    }

    /**
     * Hands the released notice to the executor rather than calling the callback directly.
     */
    final void notifyFocusReleased(final AudioFocusCallback callback, final AudioFocusType type) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                callback.onAudioFocusReleased(type);
            }
        });
    }
}
