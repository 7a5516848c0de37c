/*
 * Plays audio prompts through a SoundPromptPlayer on one background HandlerThread and reports
 * progress to registered listeners. Each public play call wraps its arguments in a Request with a
 * fresh UUID and posts it to MediaPlayerHandler. That handler calls the player, stores the Request
 * in the shared requests map under the returned player id, and runs connect, reconnect and quit.
 * Player callbacks come back as messages to MainHandler, which maps the player id to the Request,
 * updates activeRequest and notifies listeners with the request UUID. The requests map and the
 * listener list are locked on themselves because caller threads also read or change them.
 */
package com.obsatro.navui.stockaudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.obsatro.navui.promptport.SystemAudioPlayer;
import com.obsatro.navui.promptport.SystemAudioPlayer.SystemAudioPlayerNotificationListener;
import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;
import com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack;
import com.obsatro.navui.stockaudio.spp.SoundPromptPlayer;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Both inner Handler classes are non-static and keep a reference to this player.
 */
@SuppressLint("HandlerLeak")
public final class StockSystemAudioPlayer implements SystemAudioPlayer {
    // Messages handled by the media player handler.
    private static final int MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED = 1;
    private static final int MESSAGE_PLAY_FILE = 2;
    private static final int MESSAGE_PLAY_PRELOADED_FILE = 3;
    private static final int MESSAGE_PLAY_FILE_SECTION = 4;
    private static final int MESSAGE_STOP = 5;
    private static final int MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED = 6;
    /**
     * MESSAGE_QUIT cancels everything, releases the player and quits the shared looper, so neither
     * handler runs any message after it.
     */
    private static final int MESSAGE_QUIT = 32;

    // Playback notifications handled by the main handler.
    private static final int MESSAGE_START_INTERRUPTED = 64;
    /**
     * The connected case's callbacks post these codes: started, aborted, interrupted, stopped and
     * erred each post one. trackRequest and stopRequest also post MESSAGE_START_ERRED.
     */
    private static final int MESSAGE_START_COMPLETED = 256;
    private static final int MESSAGE_START_ERRED = 257;
    private static final int MESSAGE_START_ACTIVE = 258;
    private static final int MESSAGE_START_ABORTED = 259;

    // Error codes passed along with MESSAGE_START_ERRED.
    private static final int ERROR_IO = 1;
    /**
     * ERROR_IO marks a play call that produced no player id. ERROR_PLAYBACK marks requests failed
     * by a cancel that threw. ERROR_UNKNOWN comes from the player's own erred callback.
     */
    private static final int ERROR_PLAYBACK = 2;
    private static final int ERROR_UNKNOWN = 3;

    /**
     * Guarded by synchronizing on the list itself; MainHandler notifies from a copy rather than
     * iterating this list.
     */
    ArrayList<SystemAudioPlayerNotificationListener> notificationListeners;
    /**
     * Maps player id to Request and is locked on itself because isPlaying reads it from caller
     * threads. It is created by MediaPlayerHandler's constructor, and -1 is never stored as a key.
     */
    SparseArray<Request> requests;
    /**
     * Set when the started callback arrives and cleared on completion, interruption, error, or an
     * abort of that same request; written only on the handler thread.
     */
    Request activeRequest;
    private MediaPlayerHandler mediaPlayerHandler;
    private MainHandler mainHandler;

    /**
     * Describes one playback plus the player id assigned once the player accepts it. The Uri
     * constructor leaves resourceName null, and the two name constructors leave uri null.
     */
    static class Request {
        final String resourceName;
        final Uri uri;
        final int startOffset;
        final int endOffset;
        final UUID requestId;
        /**
         * Stays -1 until a play call on the handler thread returns. If it is still -1 afterwards,
         * no id was obtained, and trackRequest reports the request as an ERROR_IO error.
         */
        int playerId = -1;

        public Request(String resourceName, UUID requestId) {
            super();
            this.requestId = requestId;
            this.resourceName = resourceName;
            this.uri = null;
            this.startOffset = 0;
            this.endOffset = 0;
        }

        /**
         * play(String, int, int) passes its byteOffset and byteLength here as startOffset and
         * endOffset, and both are handed unchanged to SoundPromptPlayer.play.
         */
        public Request(String resourceName, int startOffset, int endOffset, UUID requestId) {
            super();
            this.resourceName = resourceName;
            this.requestId = requestId;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.uri = null;
        }

        public Request(Uri uri, UUID requestId) {
            super();
            this.requestId = requestId;
            this.uri = uri;
            this.resourceName = null;
            this.startOffset = 0;
            this.endOffset = 0;
        }
    }

    /**
     * Turns player callbacks into listener notifications. It is built on the HandlerThread looper
     * in the outer constructor, so it runs on the same thread as MediaPlayerHandler, and messages
     * between the two are handled in queue order.
     */
    class MainHandler extends Handler {
        final StockSystemAudioPlayer player;

        public MainHandler(final StockSystemAudioPlayer player, final Looper looper) {
            super(looper);
            this.player = player;
        }

        /**
         * Copying under the lock lets listeners register or unregister from inside a callback
         * without disturbing the loop, and no lock is held while listener code runs.
         */
        private ArrayList<SystemAudioPlayerNotificationListener> listenersSnapshot() {
            synchronized (player.notificationListeners) {
                return new ArrayList<SystemAudioPlayerNotificationListener>(player.notificationListeners);
            }
        }

        /** Removes and returns the request tracked under the player id, or null. */
        private Request takeRequest(final int playerId) {
            // Removing the entry means a second message for the same id finds nothing, and
            // listeners then get a null request id.
            synchronized (player.requests) {
                final Request request = player.requests.get(playerId);
                player.requests.remove(playerId);
                return request;
            }
        }

        @Override
        public void handleMessage(final Message msg) {
            // This stays null when no request is tracked under the player id in arg1 and, for an
            // error, none is carried in obj. Listeners are still notified, with a null id.
            UUID requestId = null;
            if (Log.entryEnabled) {
                new StringBuilder("::handleMessage:: ").append(msg);
            }

            // Each case looks up the Request by the player id in arg1. The terminal cases remove
            // it, while MESSAGE_START_ACTIVE leaves it tracked.
            switch (msg.what) {

                case MESSAGE_START_COMPLETED: {
                    Request request = takeRequest(msg.arg1);
                    if (request != null) {
                        // We need to keep the request id for sending callbacks.
                        requestId = request.requestId;

                        // This audio playback is no longer active.
                        player.activeRequest = null;
                    }
                    if (Log.verboseEnabled) {
                        new StringBuilder("::handleMessage:: ").append(msg.what).append(", for request ")
                                .append(requestId);
                    }
                    for (final SystemAudioPlayerNotificationListener listener : listenersSnapshot()) {
                        listener.audioPlaybackCompleted(requestId);
                    }
                    break;
                }

                case MESSAGE_START_INTERRUPTED: {
                    Request request = takeRequest(msg.arg1);
                    if (request != null) {
                        // We need to keep the request id for sending callbacks.
                        requestId = request.requestId;

                        // This audio playback is no longer active.
                        player.activeRequest = null;
                    }
                    if (Log.verboseEnabled) {
                        new StringBuilder("::handleMessage:: ").append(msg.what).append(", for request ")
                                .append(requestId);
                    }
                    for (final SystemAudioPlayerNotificationListener listener : listenersSnapshot()) {
                        listener.audioPlaybackInterrupted(requestId);
                    }
                    break;
                }

                case MESSAGE_START_ERRED: {
                    Request request = takeRequest(msg.arg1);
                    // Falls back to the Request in obj for two kinds of error. Errors from
                    // trackRequest carry id -1, which is never stored. Errors from stopRequest
                    // arrive after it has already cleared the map.
                    if (request == null) {
                        request = (Request) msg.obj;
                    }
                    if (request != null) {
                        // We need to keep the request id for sending callbacks.
                        requestId = request.requestId;

                        // This audio playback is no longer active.
                        player.activeRequest = null;
                    }
                    // arg1 holds the player id, arg2 the error code.
                    final int error = msg.arg2;
                    if (Log.verboseEnabled) {
                        new StringBuilder("::handleMessage:: ").append(msg.what).append(", for request ")
                                .append(requestId).append(", error: ").append(error);
                    }
                    for (final SystemAudioPlayerNotificationListener listener : listenersSnapshot()) {
                        listener.audioPlaybackError(error, requestId);
                    }
                    break;
                }

                case MESSAGE_START_ACTIVE: {
                    final Request request;
                    // Only reads, so the request stays tracked and a later completion,
                    // interruption or abort can still find it.
                    synchronized (player.requests) {
                        request = player.requests.get(msg.arg1);
                    }
                    if (request != null) {
                        // We need to keep the request id for sending callbacks.
                        requestId = request.requestId;

                        // This request is now active (audio is being played).
                        player.activeRequest = request;
                    }
                    if (Log.verboseEnabled) {
                        new StringBuilder("::handleMessage:: ").append(msg.what).append(", for request ")
                                .append(requestId);
                    }
                    for (final SystemAudioPlayerNotificationListener listener : listenersSnapshot()) {
                        listener.audioPlaybackStarted(requestId);
                    }
                    break;
                }

                case MESSAGE_START_ABORTED: {
                    final Request request = takeRequest(msg.arg1);
                    if (request != null) {
                        // We need to keep the request id for sending callbacks.
                        requestId = request.requestId;

                        // This audio playback is no longer active (if it even
                        // was in an active state in the first place).
                        if (player.activeRequest == request) {
                            player.activeRequest = null;
                        }
                    }
                    if (Log.verboseEnabled) {
                        new StringBuilder("::handleMessage:: ").append(msg.what).append(", for request ")
                                .append(requestId);
                    }
                    for (final SystemAudioPlayerNotificationListener listener : listenersSnapshot()) {
                        listener.audioPlaybackAborted(requestId);
                    }
                    break;
                }
                default:
                    if (Log.verboseEnabled) {
                        new StringBuilder("Unhandled Message: ").append(msg);
                    }
                    // Unknown codes go to Handler's default handleMessage, which does nothing.
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Owns the SoundPromptPlayer and makes every call into it on the handler thread. It turns a
     * RemoteException into the reconnect sequence of DISCONNECTED followed by CONNECTED. The
     * player exists only after MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED has run, which is why the
     * outer constructor posts that message first.
     */
    class MediaPlayerHandler extends Handler {
        final StockSystemAudioPlayer player;
        private Context context;
        private SoundPromptPlayer soundPromptPlayer;
        Handler mainHandler;

        public MediaPlayerHandler(StockSystemAudioPlayer stockSystemAudioPlayer, Context context,
                Looper looper, Handler mainHandler) {
            super(looper);
            this.player = stockSystemAudioPlayer;
            this.context = null;
            this.soundPromptPlayer = null;
            this.mainHandler = null;
            this.context = context;
            this.mainHandler = mainHandler;
            // Creates the shared map here, so the outer requests field is non-null from the moment
            // this handler exists.
            player.requests = new SparseArray<Request>();
        }

        @Override
        public void handleMessage(final Message msg) {
            if (Log.entryEnabled) {
                new StringBuilder("::handleMessage:: ").append(msg);
            }

            switch (msg.what) {

                case MESSAGE_PLAY_FILE: {
                    final Request request = (Request) msg.obj;
                    try {
                        // If play throws, playerId keeps -1, so trackRequest below still reports
                        // ERROR_IO for this request. Meanwhile the disconnect message jumps ahead
                        // of any queued play messages.
                        request.playerId = soundPromptPlayer.play(request.uri);
                    } catch (RemoteException e) {
                        this.sendMessageAtFrontOfQueue(this.obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED));
                    }
                    trackRequest(request);
                    break;
                }
                // Same flow as MESSAGE_PLAY_FILE, but plays a named resource.
                case MESSAGE_PLAY_PRELOADED_FILE: {
                    final Request request = (Request) msg.obj;
                    try {
                        request.playerId = soundPromptPlayer.play(request.resourceName);
                    } catch (RemoteException e) {
                        this.sendMessageAtFrontOfQueue(this.obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED));
                    }
                    trackRequest(request);

                    break;
                }
                // Same flow again, passing the Request's two offsets with the resource name.
                case MESSAGE_PLAY_FILE_SECTION: {
                    final Request request = (Request) msg.obj;
                    try {
                        request.playerId = soundPromptPlayer.play(request.resourceName,
                                request.startOffset, request.endOffset);
                    } catch (RemoteException e) {
                        this.sendMessageAtFrontOfQueue(this.obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED));
                    }
                    trackRequest(request);

                    break;
                }
                case MESSAGE_STOP:
                    // obj is null when stop() sent the message, and a null id cancels every
                    // playback.
                    stopRequest((UUID) msg.obj);
                    break;

                case MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED: {
                    // With no player, for example after a failed connect, there is nothing to
                    // cancel or release, and only the reconnect is queued.
                    if (soundPromptPlayer != null) {
                        // If this cancel throws, stopRequest fails all tracked requests and queues
                        // another DISCONNECTED, which the removeMessages below discards.
                        stopRequest((UUID) null);
                        // force soundprompt player release
                        releasePlayer();
                    }

                    // cleanup and try to connect again
                    removeMessages(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED);
                    // Dropping queued DISCONNECTED and CONNECTED messages leaves exactly one
                    // reconnect pending after this case, so repeated failures cannot pile up
                    // messages.
                    removeMessages(MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED);
                    // set up a new bind connection
                    sendMessageAtFrontOfQueue(this
                            .obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED));
                }
                    break;

                case MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED: {
                    try {
                        // Each callback forwards the player id in arg1 to MainHandler, and
                        // mainHandler is null after MESSAGE_QUIT, so late callbacks post nothing.
                        // If construction throws, the DISCONNECTED case queues a new CONNECTED, so
                        // connecting is retried without delay until it succeeds.
                        soundPromptPlayer = new SoundPromptPlayer(context,
                                new ISoundPromptPlayerCallBack() {

                                    @Override
                                    public void started(int playerId) {
                                        if (mainHandler != null) {
                                            mainHandler.sendMessage(mainHandler.obtainMessage(MESSAGE_START_ACTIVE,
                                                    playerId, 0));
                                        }
                                    }

                                    @Override
                                    public void aborted(int playerId) {
                                        if (mainHandler != null) {
                                            mainHandler.sendMessage(mainHandler.obtainMessage(MESSAGE_START_ABORTED,
                                                    playerId, 0));
                                        }
                                    }

                                    @Override
                                    public void interrupted(int playerId) {
                                        if (mainHandler != null) {
                                            mainHandler.sendMessage(mainHandler.obtainMessage(MESSAGE_START_INTERRUPTED,
                                                    playerId, 0));
                                        }
                                    }

                                    @Override
                                    public void stopped(int playerId) {
                                        if (mainHandler != null) {
                                            mainHandler.sendMessage(mainHandler.obtainMessage(MESSAGE_START_COMPLETED,
                                                    playerId, 0));
                                        }
                                    }

                                    @Override
                                    public void erred(int playerId) {
                                        if (mainHandler != null) {
                                            // Player errors carry ERROR_UNKNOWN in arg2, since the
                                            // callback supplies only the player id.
                                            mainHandler.sendMessage(mainHandler.obtainMessage(MESSAGE_START_ERRED,
                                                    playerId, ERROR_UNKNOWN));
                                        }
                                    }

                                    @Override
                                    public IBinder asBinder() {
                                        return null;
                                    }
                                });
                    } catch (RemoteException e) {
                        // start the recovery loop
                        sendMessageAtFrontOfQueue(this.obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED));
                        break;
                    }
                    break;
                }

                case MESSAGE_QUIT:
                    // Order matters here. Playbacks are cancelled and the player released while
                    // the looper still runs, then the looper is quit so both handlers stop. Last,
                    // mainHandler is cleared so callbacks arriving later post nothing.
                    stopRequest((UUID) null);
                    releasePlayer();
                    Looper.myLooper().quit();
                    mainHandler = null;
                    break;

                default:
                    break;
            }
        }

        private void trackRequest(Request request) {
            // Requests are tracked by their player id; an id of -1 means the
            // playback could not be started and is reported as an error.
            if (request.playerId == -1) {
                // The Request travels in obj because -1 is never a key in the map, so MainHandler
                // still recovers its UUID from there.
                mainHandler.sendMessage(mainHandler.obtainMessage(
                        MESSAGE_START_ERRED, request.playerId, ERROR_IO, request));
            } else {
                synchronized (player.requests) {
                    player.requests.put(request.playerId, request);
                }
            }
        }

        /**
         * Cancels the Request with the given UUID, found by a linear scan of the map, or
         * everything when the UUID is null. The map is not changed on success; the outcome arrives
         * later through the player callbacks.
         */
        private void stopRequest(UUID requestId) {
            if (Log.entryEnabled) {
                new StringBuilder("Stopping request ").append(requestId);
            }
            try {
                if (requestId != null) {
                    boolean found = false;
                    synchronized (player.requests) {
                        int count = player.requests.size();
                        for (int i = 0; i < count; i++) {
                            Request request = player.requests.valueAt(i);
                            // Stored request ids are never null, because every play method assigns
                            // UUID.randomUUID() before posting.
                            if (request.requestId.equals(requestId)) {
                                soundPromptPlayer.cancel(request.playerId);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found && Log.errorEnabled) {
                        new StringBuilder("Invalid ID requested to stop ").append(requestId);
                    }
                } else {
                    // null UUID means stop all requests.
                    soundPromptPlayer.cancel();

                }
            } catch (final RemoteException e) {
                if (Log.errorEnabled) {
                    if (requestId != null) {
                        new StringBuilder(" request ").append(requestId);
                    }
                }
                // The player could not be reached: report all outstanding
                // requests as failed and reconnect.
                synchronized (player.requests) {
                    // Each request is failed as MESSAGE_START_ERRED with ERROR_PLAYBACK and the
                    // Request in obj, because the clear below empties the map before MainHandler
                    // handles these messages.
                    for (int i = 0, size = player.requests.size(); i < size; i++) {
                        Request r = player.requests.valueAt(i);
                        mainHandler.sendMessage(mainHandler.obtainMessage(
                                MESSAGE_START_ERRED, r.playerId,
                                ERROR_PLAYBACK, r));
                    }
                    player.requests.clear();
                }
                // Jumps ahead of queued play messages so the player is reconnected before they
                // run.
                sendMessageAtFrontOfQueue(obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_DISCONNECTED));
            }
        }

        /**
         * soundPromptPlayer is cleared only when release succeeds; on RemoteException it keeps the
         * old instance until the next connect replaces it.
         */
        private void releasePlayer() {
            try {
                soundPromptPlayer.release();
                soundPromptPlayer = null;
            } catch (RemoteException e) {
                // no connection to handle
            }
        }

        /**
         * True while any request is tracked. A request counts from the moment play returned an id
         * until MainHandler removes it after completion, interruption, error or abort, even before
         * playback has started.
         */
        public synchronized boolean isPlaying() {
            synchronized (player.requests) {
                return player.requests.size() != 0;
            }
        }

    }

    /**
     * Both handlers share the looper of one daemon HandlerThread, so all player calls and listener
     * notifications run on that thread. As a daemon, the thread does not keep the process alive.
     * Posting CONNECTED here, before any play can be posted, puts the connect ahead of every later
     * message.
     */
    public StockSystemAudioPlayer(Context context) {
        this.mainHandler = null;
        this.mediaPlayerHandler = null;
        this.notificationListeners = new ArrayList<SystemAudioPlayerNotificationListener>();
        this.requests = null;
        this.activeRequest = null;

        final HandlerThread mediaPlayerThread = new HandlerThread(
                "StockSystemAudioPlayer handler thread");
        mediaPlayerThread.setDaemon(true);
        mediaPlayerThread.start();

        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        final Looper looper = mediaPlayerThread.getLooper();
        this.mainHandler = new MainHandler(this, looper);
        this.mediaPlayerHandler = new MediaPlayerHandler(this, context, looper, mainHandler);
        this.mediaPlayerHandler
                .sendMessage(mediaPlayerHandler.obtainMessage(MESSAGE_MEDIA_PLAYER_SERVICE_CONNECTED));
    }

    @Override
    protected final void finalize() throws Throwable {
        // Queues the quit if this object is collected while still not released.
        this.release();
        super.finalize();
    }

    /**
     * Returns the new UUID at once, before playback starts, and the outcome reaches listeners
     * under that UUID. Returns null after release, or when sendMessage refuses the message because
     * the looper is quitting.
     */
    @Override
    public final UUID play(Uri file) {
        if (Log.entryEnabled) {
            new StringBuilder("play() ").append(file);
        }

        UUID requestId;
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        if (mediaPlayerHandler != null) {
            requestId = UUID.randomUUID();
            final Request request = new Request(file, requestId);
            if (!mediaPlayerHandler.sendMessage(mediaPlayerHandler.obtainMessage(
                    MESSAGE_PLAY_FILE, request))) {
                requestId = null;
            }
        } else {
            requestId = null;
        }

        return requestId;
    }

    /**
     * The source type is only logged; playback is the same as play(Uri).
     */
    @Override
    public final UUID play(Uri file, SystemAudioSourceTypes sourceType) {
        if (Log.entryEnabled) {
            new StringBuilder("play() ").append(file).append(" sourceType: ").append(sourceType);
        }
        return play(file);
    }

    /**
     * Same flow as play(Uri), for a named resource via MESSAGE_PLAY_PRELOADED_FILE.
     */
    @Override
    public final UUID play(String name) {
        UUID requestId;
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        if (mediaPlayerHandler != null) {
            requestId = UUID.randomUUID();
            final Request request = new Request(name, requestId);
            if (!mediaPlayerHandler.sendMessage(mediaPlayerHandler.obtainMessage(
                    MESSAGE_PLAY_PRELOADED_FILE, request))) {
                requestId = null;
            }
        } else {
            requestId = null;
        }

        return requestId;
    }

    /**
     * The source type is only logged; playback is the same as play(String).
     */
    @Override
    public final UUID play(String name, SystemAudioSourceTypes sourceType) {
        if (Log.entryEnabled) {
            new StringBuilder("play() ").append(name).append(" sourceType: ").append(sourceType);
        }
        return play(name);
    }

    /**
     * Same flow as play(Uri), with byteOffset and byteLength carried in the Request's startOffset
     * and endOffset.
     */
    @Override
    public final UUID play(String name, int byteOffset, int byteLength) {
        if (Log.entryEnabled) {
            new StringBuilder("play() ").append(name).append(", ").append(byteOffset).append(", ")
                    .append(byteLength);
        }
        UUID requestId;
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        if (mediaPlayerHandler != null) {
            requestId = UUID.randomUUID();
            final Request request = new Request(name, byteOffset, byteLength, requestId);
            if (!mediaPlayerHandler.sendMessage(mediaPlayerHandler.obtainMessage(
                    MESSAGE_PLAY_FILE_SECTION, request))) {
                requestId = null;
            }
        } else {
            requestId = null;
        }
        return requestId;
    }

    /**
     * The source type is only logged; playback is the same as the three-argument play.
     */
    @Override
    public final UUID play(String name, int byteOffset, int byteLength,
            SystemAudioSourceTypes sourceType) {
        if (Log.entryEnabled) {
            new StringBuilder("play() ").append(name).append(", ").append(byteOffset).append(", ")
                    .append(byteLength).append(" sourceType: ").append(sourceType);
        }
        return play(name, byteOffset, byteLength);
    }

    /**
     * Reads the tracked-request map from the caller's thread under its lock, and returns false
     * after release.
     */
    @Override
    public final boolean isPlaying() {
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        return mediaPlayerHandler != null ? mediaPlayerHandler.isPlaying() : false;
    }

    /**
     * Sends MESSAGE_STOP with no obj, which the handler treats as stop-all. True only means the
     * message was queued.
     */
    @Override
    public final boolean stop() {
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        return mediaPlayerHandler != null ? mediaPlayerHandler
                .sendMessage(mediaPlayerHandler.obtainMessage(MESSAGE_STOP)) : false;
    }

    /**
     * True means the message was queued, not that the UUID was found; an unknown UUID is only
     * noticed on the handler thread.
     */
    @Override
    public final boolean stop(UUID requestId) {
        if (Log.entryEnabled) {
            new StringBuilder("stop() ").append(requestId);
        }
        final MediaPlayerHandler mediaPlayerHandler = this.mediaPlayerHandler;
        return mediaPlayerHandler != null ? mediaPlayerHandler.sendMessage(mediaPlayerHandler
                .obtainMessage(MESSAGE_STOP, requestId)) : false;
    }

    /**
     * Only the first call queues MESSAGE_QUIT. Clearing the fields makes later play calls return
     * null, stop and isPlaying return false, and release and shutdown do nothing.
     */
    @Override
    public final void release() {
        if (mediaPlayerHandler != null) {
            mediaPlayerHandler.sendMessage(this.mediaPlayerHandler.obtainMessage(MESSAGE_QUIT));
            mediaPlayerHandler = null;
            mainHandler = null;
        }
    }

    /**
     * Same as release.
     */
    @Override
    public final void shutdown() {
        this.release();
    }

    /**
     * Null listeners are ignored, and a listener added twice is notified twice per event.
     */
    @Override
    public final void registerAudioPlayerNotificationListener(
            SystemAudioPlayerNotificationListener listener) {
        if (listener != null) {
            synchronized (notificationListeners) {
                notificationListeners.add(listener);
            }
        }
    }

    /**
     * Removes one occurrence. A snapshot MainHandler has already taken can still notify this
     * listener once more.
     */
    @Override
    public final void unregisterAudioPlayerNotificationListener(
            SystemAudioPlayerNotificationListener listener) {
        if (listener != null) {
            synchronized (notificationListeners) {
                notificationListeners.remove(listener);
            }
        }
    }
}
