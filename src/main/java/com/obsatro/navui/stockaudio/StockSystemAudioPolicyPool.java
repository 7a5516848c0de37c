/*
 * Arbitrates between the app's audio sources. Each request, stop and system focus change updates
 * the active client, the queue of forced waiters and the held-focus flag under the pool's lock;
 * any resulting event is built there but told to its client only after the lock is left. Each
 * source type asked for through the shared policy maps to one cached client, so repeated calls for
 * a type count as the same requester, while each facade gets its own client even for a type
 * already in use. The system focus is requested when a grant needs it and abandoned when a stop
 * leaves nobody waiting, or on release.
 */
package com.obsatro.navui.stockaudio;

import android.content.Context;
import android.media.AudioManager;

import com.obsatro.navui.promptport.SystemAudioPolicy;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.CallbackEvent;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.Result;
import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;
import com.obsatro.navui.promptport.SystemAudioPolicyFacade;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio policy of the app's own sources on the Android audio focus. One source plays at a
 * time: a request while another source plays is denied, and a forced one (a source that waits)
 * is granted when the playing source stops. The app holds the Android audio focus while one of its
 * sources plays, and a loss of that focus is passed on to the playing source.
 * Requesters are either a source type (through {@link #getSystemAudioPolicy()}, telling every
 * listener registered for that type) or a single callback (through a facade).
 */
public class StockSystemAudioPolicyPool implements SystemAudioPolicyPool {

    /**
     * Who asks for the audio and is told the outcome.
     */
    private abstract static class Client {
        /**
         * The source type passed on to the callbacks with every event this client is told.
         */
        final SystemAudioSourceTypes type;

        Client(SystemAudioSourceTypes type) {
            this.type = type;
        }

        /**
         * Delivers one outcome to this requester; it is called without the pool's lock held.
         */
        abstract void tell(CallbackEvent event, Result result);
    }

    /**
     * An outcome decided under the lock and kept until it can be told after the lock is left.
     */
    private static final class Event {
        final Client client;
        final CallbackEvent event;
        final Result result;

        Event(Client client, CallbackEvent event, Result result) {
            this.client = client;
            this.event = event;
            this.result = result;
        }
    }

    private final AudioManager audioManager;
    /**
     * Callbacks per source type, each kept once; the shared source clients read them when they
     * tell an event.
     */
    private final Map<SystemAudioSourceTypes, List<AudioClientCallback>> listeners =
            new EnumMap<SystemAudioSourceTypes, List<AudioClientCallback>>(SystemAudioSourceTypes.class);
    /**
     * One client per source type, created on first use, so that the identity checks against active
     * and waiting match across calls for the same type.
     */
    private final Map<SystemAudioSourceTypes, Client> sourceClients =
            new EnumMap<SystemAudioSourceTypes, Client>(SystemAudioSourceTypes.class);
    /**
     * Forced requesters that were denied, in request order; each is in the list at most once, and
     * the first is tried when the active one stops.
     */
    private final List<Client> waiting = new ArrayList<Client>();
    /**
     * The client that holds the audio now, or null; at most one at a time.
     */
    private Client active;
    /**
     * Whether the Android focus was granted and not yet abandoned or lost; while it is true, a new
     * grant needs no new system request.
     */
    private boolean holdsFocus;

    /**
     * Passes the system's focus changes on to the active client.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            onSystemFocusChange(focusChange);
        }
    };

    /**
     * Policy shared by all source types; its calls go through the cached source clients.
     */
    private final SystemAudioPolicy policy = new SystemAudioPolicy() {
        @Override
        public void registerAudioClientCallbackListener(SystemAudioSourceTypes source, AudioClientCallback listener) {
            synchronized (StockSystemAudioPolicyPool.this) {
                List<AudioClientCallback> list = listeners.get(source);
                if (list == null) {
                    // Copy-on-write, so that tell can iterate a list outside the lock while
                    // listeners are added or removed.
                    list = new CopyOnWriteArrayList<AudioClientCallback>();
                    listeners.put(source, list);
                }
                // Registering the same listener twice for a type still tells it only once per
                // event.
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }

        @Override
        public void unregisterAudioClientCallbackListener(SystemAudioSourceTypes source, AudioClientCallback listener) {
            synchronized (StockSystemAudioPolicyPool.this) {
                List<AudioClientCallback> list = listeners.get(source);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }

        @Override
        public void requestChangeSource(SystemAudioSourceTypes source) {
            // Without force, a denied request is not queued.
            request(sourceClient(source), false);
        }

        @Override
        public void requestChangeSource(SystemAudioSourceTypes source, boolean forceChange) {
            request(sourceClient(source), forceChange);
        }

        @Override
        public void onAudioSourceStopped(SystemAudioSourceTypes source) {
            stopped(sourceClient(source));
        }

        @Override
        public void release() {
            StockSystemAudioPolicyPool.this.release();
        }
    };

    public StockSystemAudioPolicyPool(Context context) {
        // A null manager makes every focus request count as granted, because the focus helpers
        // skip the system calls then.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public SystemAudioPolicy getSystemAudioPolicy() {
        return policy;
    }

    @Override
    public SystemAudioPolicyFacade getSystemAudioPolicy(final SystemAudioSourceTypes type,
            final AudioClientCallback audioCallback) {
        // A new client for each facade, so two facades of the same type are separate requesters
        // and one cannot stop the other.
        final Client client = new Client(type) {
            @Override
            void tell(CallbackEvent event, Result result) {
                audioCallback.receiveEvent(type, event, result);
            }
        };
        return new SystemAudioPolicyFacade() {
            @Override
            public void requestChangeSource() {
                request(client, false);
            }

            @Override
            public void requestChangeSource(boolean force) {
                request(client, force);
            }

            @Override
            public void onAudioSourceStopped() {
                stopped(client);
            }
        };
    }

    /**
     * Returns the type's cached client, creating it on the first call for that type.
     */
    private synchronized Client sourceClient(final SystemAudioSourceTypes type) {
        Client client = sourceClients.get(type);
        if (client == null) {
            client = new Client(type) {
                @Override
                void tell(CallbackEvent event, Result result) {
                    // Takes the type's current listener list under the lock and calls each
                    // listener outside it.
                    List<AudioClientCallback> list;
                    synchronized (StockSystemAudioPolicyPool.this) {
                        list = listeners.get(type);
                    }
                    // A type with no registered listener is told nothing.
                    if (list != null) {
                        for (AudioClientCallback callback : list) {
                            callback.receiveEvent(type, event, result);
                        }
                    }
                }
            };
            sourceClients.put(type, client);
        }
        return client;
    }

    /**
     * Grants the audio when nobody plays or the requester already plays; a repeated request from
     * the active client asks the system again only if the focus is not held.
     */
    private void request(Client client, boolean force) {
        Event event;
        synchronized (this) {
            if (active == null || active == client) {
                // A failed system request denies the grant and leaves active unchanged.
                if (takeSystemFocus()) {
                    active = client;
                    event = new Event(client, CallbackEvent.FOCUS_GAIN, Result.REQUEST_GRANTED);
                } else {
                    event = new Event(client, CallbackEvent.FOCUS_GAIN, Result.REQUEST_DENIED);
                }
            } else {
                // Another client plays, so the request is denied at once and the system is not
                // asked.
                event = new Event(client, CallbackEvent.FOCUS_GAIN, Result.REQUEST_DENIED);
            }
            // Example: A plays and B asks with force, so B is denied now and queued; when A stops,
            // B is taken from the queue and granted with no new system request, because the focus
            // is still held.
            if (event.result == Result.REQUEST_DENIED && force && !waiting.contains(client)) {
                waiting.add(client);
            }
        }
        // Told outside the lock: clients call back into the policy from their handlers.
        event.client.tell(event.event, event.result);
    }

    /**
     * Handles a stop; a client that is not the active one only leaves the queue, and nobody is
     * told.
     */
    private void stopped(Client client) {
        Event event = null;
        synchronized (this) {
            waiting.remove(client);
            // A null active also falls through, so after a focus loss a stop still hands the audio
            // to the first waiter.
            if (active != null && active != client) {
                return;
            }
            active = null;
            if (!waiting.isEmpty()) {
                // The waiter is removed even if its grant is denied, so later stops do not try it
                // again.
                Client next = waiting.remove(0);
                if (takeSystemFocus()) {
                    active = next;
                    event = new Event(next, CallbackEvent.FOCUS_GAIN, Result.REQUEST_GRANTED);
                } else {
                    event = new Event(next, CallbackEvent.FOCUS_GAIN, Result.REQUEST_DENIED);
                }
            } else {
                // Nobody waits, so the system focus is abandoned.
                giveUpSystemFocus();
            }
        }
        if (event != null) {
            event.client.tell(event.event, event.result);
        }
    }

    /**
     * Focus changes that arrive while no client plays are ignored.
     */
    private void onSystemFocusChange(int focusChange) {
        Event event = null;
        synchronized (this) {
            if (active == null) {
                return;
            }
            switch (focusChange) {
                // A permanent loss ends the active client's turn; the flag is cleared without
                // abandoning the focus, so the next grant asks the system again.
                case AudioManager.AUDIOFOCUS_LOSS:
                    event = new Event(active, CallbackEvent.FOCUS_LOSS, Result.REQUEST_GRANTED);
                    active = null;
                    holdsFocus = false;
                    break;
                // Transient losses are passed on, but the client stays active and the focus flag
                // stays set.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    event = new Event(active, CallbackEvent.FOCUS_LOSS_TRANSIENT, Result.REQUEST_GRANTED);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    event = new Event(active, CallbackEvent.FOCUS_LOSS_TRANSIENT_MAY_DUCK, Result.REQUEST_GRANTED);
                    break;
                // Other values, such as a gain, change nothing.
                default:
                    break;
            }
        }
        if (event != null) {
            event.client.tell(event.event, event.result);
        }
    }

    /**
     * Asks for a transient, duckable focus on the music stream only when none is held; it returns
     * true when the focus is already held or when there is no audio manager.
     */
    private boolean takeSystemFocus() {
        if (!holdsFocus && audioManager != null) {
            holdsFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            return holdsFocus;
        }
        return true;
    }

    /**
     * Resets the flag even when nothing was abandoned.
     */
    private void giveUpSystemFocus() {
        if (holdsFocus && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        holdsFocus = false;
    }

    /**
     * Drops the queue and the active client and gives up the focus without telling any client;
     * registered listeners stay.
     */
    @Override
    public synchronized void release() {
        waiting.clear();
        active = null;
        giveUpSystemFocus();
    }
}
