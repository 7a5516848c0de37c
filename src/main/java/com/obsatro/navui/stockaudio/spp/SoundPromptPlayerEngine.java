/*
 * Plays queued sound prompts one at a time with MediaPlayer and reports each prompt to its
 * callback as started, then stopped, erred, aborted or interrupted. Adding to the queue fires the
 * queue listener, which starts playback, and emptying the queue releases the players.
 * startPlayback prepares the head asynchronously. The prepared listener starts it and prepares the
 * next item ahead of time in cachedPlayer, which startPlayback reuses when that item reaches the
 * head. Completion, errors, cancel and flush pop items and call playNext. All four listeners
 * synchronize on the engine, the same monitor as the synchronized methods, so the queue and the
 * player fields change under one lock.
 */
package com.obsatro.navui.stockaudio.spp;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.Iterator;

class SoundPromptPlayerEngine {

    /**
     * Index i holds the name for extra code -1000 - i, so the order of the entries must match the
     * codes; describeError relies on this.
     */
    static final String[] errorNames = new String[] { "ERROR_ALREADY_CONNECTED", // -1000
            "ERROR_NOT_CONNECTED", // -1001
            "ERROR_UNKNOWN_HOST", // -1002
            "ERROR_CANNOT_CONNECT", // -1003
            "ERROR_IO", // -1004
            "ERROR_CONNECTION_LOST", // -1005
            "ERROR_MALFORMED", // -1006
            "ERROR_OUT_OF_RANGE", // -1007
            "ERROR_BUFFER_TOO_SMALL", // -1008
            "ERROR_UNSUPPORTED", // -1009
            "ERROR_END_OF_STREAM", // -1010
    };

    /**
     * The MediaPlayer that is currently playing the front of mQueue.
     */
    protected MediaPlayer                                  player;

    /**
     * The sound prompt queue.
     */
    protected IIdentifiableItemQueue                       queue                  = null;

    /**
     * The preparation request for the next mediaplayer. The use of this is optional. The object tightly coheres to the current object so it must be discarded
     * when either that has changed or this has been used.
     */
    protected MediaPlayer                                  cachedPlayer;

    /**
     * The current item. This is used to determine if the cached player (if any) can be used, i.e. if it matches the head of the queue.
     */
    protected IdentifiableItem                             currentItem;

    /**
     * The context used to resolve URI data sources.
     */
    protected Context                                      context;

    /**
     * The audio stream type to use.
     */
    protected int                                          streamType;

    /**
     * Ties the players' lifetime to the queue: the constructor registers this listener, and its
     * two events set up and tear down playback.
     */
    private IdentifiableItemQueue$OnIdentifiableItemQueueListener queueListener   = new IdentifiableItemQueue$OnIdentifiableItemQueueListener() {

                                                                                      @Override
                                                                                      public void onFirstItemAdded() {
                                                                                          synchronized (SoundPromptPlayerEngine.this) {
                                                                                              // A player is created and configured here, but
                                                                                              // startPlayback, reached through playNext, releases
                                                                                              // whatever player holds before it assigns the player
                                                                                              // it will use for the head.
                                                                                              player = createPlayer();
                                                                                              applyStreamType(player, streamType);
                                                                                              player.setOnErrorListener(errorListener);
                                                                                              playNext();
                                                                                          }
                                                                                      }

                                                                                      @Override
                                                                                      public void onLastItemRemoved() {
                                                                                          synchronized (SoundPromptPlayerEngine.this) {
                                                                                              // Both players are released and nulled so an idle
                                                                                              // engine holds no MediaPlayer. Each has its own null
                                                                                              // check because either may be absent, for example
                                                                                              // when no item was ever preloaded.
                                                                                              if (player != null) {
                                                                                                  player.release();
                                                                                                  player = null;
                                                                                              }
                                                                                              if (cachedPlayer != null) {
                                                                                                  cachedPlayer.release();
                                                                                                  cachedPlayer = null;
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Error handler.
     */
    MediaPlayer.OnErrorListener                            errorListener          = new MediaPlayer.OnErrorListener() {

                                                                                      @Override
                                                                                      public boolean onError(MediaPlayer mp, int what, int extra) {
                                                                                          // Locks the engine so popping the queue and starting
                                                                                          // the next item cannot interleave with queue, cancel
                                                                                          // or flush calls.
                                                                                          synchronized (SoundPromptPlayerEngine.this) {
                                                                                              if (Log.errorEnabled) {
                                                                                                  new StringBuilder("MediaPlayer ").append(mp).append(" encountered an error: ")
                                                                                                          .append(what).append(", ").append(extra).append(" ")
                                                                                                          .append(describeError(what, extra));
                                                                                              }

                                                                                              // An unknown error whose extra is an I/O or
                                                                                              // malformed-media code ends the head like a normal
                                                                                              // completion, with a stopped callback. Every other
                                                                                              // error reports the head as erred. Either way the
                                                                                              // head is popped and the next item is started.
                                                                                              if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
                                                                                                      && (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED)) {

                                                                                                  // Remove the item from the queue, report it as finished and continue.

                                                                                                  IdentifiableItem head = queue.pop();

                                                                                                  if (head != null) {
                                                                                                      if (Log.entryEnabled) {
                                                                                                          new StringBuilder("notifyFinished() ").append(head.serialNumber);
                                                                                                      }
                                                                                                      if (head.callback != null) {
                                                                                                          try {
                                                                                                              head.callback.stopped(head.serialNumber);
                                                                                                          } catch (RemoteException e) {
                                                                                                          }
                                                                                                      }
                                                                                                  }

                                                                                                  // playNext does nothing if the pop left the queue
                                                                                                  // empty.
                                                                                                  playNext();
                                                                                              } else {
                                                                                                  IdentifiableItem head = queue.pop();
                                                                                                  if (head != null) {
                                                                                                      notifyErred(head);
                                                                                                  }
                                                                                                  playNext();
                                                                                              }
                                                                                              // Returning true tells MediaPlayer the error was
                                                                                              // handled, so it does not also call the completion
                                                                                              // listener, and the head is not popped a second
                                                                                              // time.
                                                                                              return true;
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Starts a prepared player and prepares a cached player for the next item in the queue, if any.
     */
    private MediaPlayer.OnPreparedListener                 preparedListener       = new MediaPlayer.OnPreparedListener() {

                                                                                      // Reached in two ways: from MediaPlayer after
                                                                                      // prepareAsync in startPlayback, and directly from
                                                                                      // startPlayback for a cached player that was
                                                                                      // prepared synchronously.
                                                                                      @Override
                                                                                      public void onPrepared(MediaPlayer mp) {
                                                                                          synchronized (SoundPromptPlayerEngine.this) {
                                                                                              if (Log.entryEnabled) {
                                                                                                  new StringBuilder("onPrepared(), Calling MediaPlayer is ").append(mp);
                                                                                              }
                                                                                              try {
                                                                                                  // Clearing the prepared listener and installing the
                                                                                                  // completion listener only now means a cached
                                                                                                  // player, prepared while another item plays, cannot
                                                                                                  // report a completion before it is the one playing.
                                                                                                  mp.setOnPreparedListener(null);
                                                                                                  mp.setOnCompletionListener(completionListener);
                                                                                                  mp.start();
                                                                                              } catch (IllegalStateException e) {
                                                                                                  // A failed start passes the current head, which
                                                                                                  // startPlayback marked with the discarded flag, to
                                                                                                  // advanceQueueAfterError. That reports the head
                                                                                                  // erred, pops it and starts the next item. The
                                                                                                  // preload below then runs on the queue as it stands
                                                                                                  // after that.
                                                                                                  advanceQueueAfterError(e, queue.peek());
                                                                                              }

                                                                                              // Prepares the item behind the head ahead of time.
                                                                                              // Example: with queue [A, B, C] and A just started,
                                                                                              // the iterator skips A, currentItem becomes B and a
                                                                                              // new cachedPlayer is prepared for B, so when A
                                                                                              // completes startPlayback can reuse it without
                                                                                              // waiting.
                                                                                              Iterator<IdentifiableItem> it = queue.iterator();
                                                                                              if (it.hasNext()) {
                                                                                                  it.next(); // the current queue head
                                                                                                  if (it.hasNext()) {
                                                                                                      currentItem = it.next(); // the current queue item number two
                                                                                                      if (cachedPlayer != null) {
                                                                                                          // Only one look-ahead player is kept, so any earlier
                                                                                                          // one is released before it is replaced.
                                                                                                          cachedPlayer.release();
                                                                                                          if (Log.verboseEnabled) {
                                                                                                              new StringBuilder("mCachedPlayer released ").append(cachedPlayer);
                                                                                                          }
                                                                                                      }
                                                                                                      cachedPlayer = createPlayer();
                                                                                                      try {
                                                                                                          setDataSource(cachedPlayer, currentItem);
                                                                                                          applyStreamType(cachedPlayer, streamType);
                                                                                                          cachedPlayer.setOnErrorListener(errorListener);
                                                                                                          // prepare is synchronous, so this call blocks while
                                                                                                          // the engine monitor is held until the next item's
                                                                                                          // media is ready.
                                                                                                          cachedPlayer.prepare();
                                                                                                      } catch (Exception e) {
                                                                                                          // On any failure the cache is dropped. startPlayback
                                                                                                          // then finds no matching cachedPlayer and prepares
                                                                                                          // that item itself; a second failure there is
                                                                                                          // reported through advanceQueueAfterError.
                                                                                                          currentItem = null;
                                                                                                          cachedPlayer.release();
                                                                                                          cachedPlayer = null;
                                                                                                      }
                                                                                                  } else {
                                                                                                      // With only the head queued there is nothing to
                                                                                                      // preload, so any stale cached player is released.
                                                                                                      currentItem = null;
                                                                                                      if (cachedPlayer != null) {
                                                                                                          cachedPlayer.release();
                                                                                                      }
                                                                                                      cachedPlayer = null;
                                                                                                  }
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Completion handler.
     */
    MediaPlayer.OnCompletionListener                       completionListener     = new MediaPlayer.OnCompletionListener() {

                                                                                      @Override
                                                                                      public void onCompletion(MediaPlayer mp) {
                                                                                          synchronized (SoundPromptPlayerEngine.this) {
                                                                                              if (Log.entryEnabled) {
                                                                                                  new StringBuilder("OnCompletion() ").append(mp).append(" ").append(queue.peek());
                                                                                              }
                                                                                              // Detaching the listener means this player cannot
                                                                                              // pop another item if it reports completion again.
                                                                                              mp.setOnCompletionListener(null);
                                                                                              // The head is popped as the finished item and
                                                                                              // reported stopped. playNext then starts the next
                                                                                              // item, reusing cachedPlayer if it was prepared for
                                                                                              // that item.
                                                                                              IdentifiableItem completed = queue.pop();
                                                                                              if (completed != null) {
                                                                                                  if (Log.entryEnabled) {
                                                                                                      new StringBuilder("notifyFinished() ").append(completed.serialNumber);
                                                                                                  }
                                                                                                  if (completed.callback != null) {
                                                                                                      try {
                                                                                                          completed.callback.stopped(completed.serialNumber);
                                                                                                      } catch (RemoteException e) {
                                                                                                      }
                                                                                                  }
                                                                                              }
                                                                                              playNext();
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Gives a nice description for a given errorcode.
     *
     * @param what
     * @param extra
     * @return an error description
     */
    private static String describeError(int what, int extra) {
        // Builds a string of the form (WHAT, EXTRA). Example: what = MEDIA_ERROR_UNKNOWN and extra
        // = -1004 give idx = -1000 - (-1004) = 4, and errorNames[4] is ERROR_IO, so the result is
        // (MEDIA_ERROR_UNKNOWN, ERROR_IO).
        String errorname = "";
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            errorname = "(MEDIA_ERROR_SERVER_DIED";
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            errorname = "(MEDIA_ERROR_UNKNOWN";
            break;
        default:
            errorname = "(UNEXPECTED ERROR CODE " + what;
            break;
        }
        errorname += ", ";
        // errorNames starts at extra code -1000
        int idx = -1000 - extra;
        // The range check rejects extras above -1000, which give a negative idx, and extras below
        // -1010, which give an idx past the array. For extra = Integer.MIN_VALUE, idx is
        // 2147482648, which fails the check and reaches the switch below.
        if (idx >= 0 && idx < errorNames.length) {
            errorname += errorNames[idx];
        } else {
            switch (extra) {
            case Integer.MIN_VALUE:
                errorname += "ERROR_INVALID_RESOURCE_PATH";
                break;
            default:
                // Any other code is appended as a number. For example, extra = -999 gives idx = -1
                // and the text unknown extra -999.
                errorname += "unknown extra ";
                errorname += extra;
                break;
            }
        }
        errorname += ")";
        return errorname;
    }

    /**
     * @param applicationContext the application context is required
     * @param streamtype
     *            The audio stream type to use.
    */
    protected SoundPromptPlayerEngine(Context applicationContext, int streamtype) {
        context = applicationContext;
        queue = new IdentifiableItemQueue();
        // Registering the listener is what makes queued items start playing; queueUri and
        // queueFile only add to the queue.
        queue.setOnIdentifiableItemQueueListener(queueListener);
        streamType = streamtype;
    }

    /**
     * Creates a media player for use.
     *
     * @return a fresh mediaplayer
     */
    protected static MediaPlayer createPlayer() {
        // Returns an unconfigured player. Callers set the data source, stream type and listeners
        // themselves.
        MediaPlayer toReturn = new MediaPlayer();
        if (Log.verboseEnabled) {
            new StringBuilder("Creating new player ").append(toReturn);
        }
        return toReturn;
    }


    /**
     * @param streamtype
     *            the new audio stream type to use
     */
    public void setStreamType(int streamtype) {
        // Only the field changes, and this method does not take the engine lock. Players that
        // already exist keep their settings; the new type applies from the next player configured
        // through applyStreamType.
        streamType = streamtype;
    }

    /**
     * Will play the front of the queue.
     */
    private synchronized void startPlayback() {
        // Requires a non-empty queue, since front is dereferenced. playNext, the only caller,
        // checks this.
        IdentifiableItem front = queue.peek();
        front.discarded = true; // going from enqueued to actually playing it. Once this is fixed it cannot be aborted, only interrupted
        if (Log.entryEnabled) {
            new StringBuilder("notifyStarted() ").append(front.serialNumber);
        }
        // The started callback fires before the media is prepared, so a prompt can report started
        // and then erred if setup fails.
        if (front.callback != null) {
            try {
                front.callback.started(front.serialNumber);
            } catch (RemoteException e1) {
            }
        }

        // The previous player is released before it is replaced, so two players never play at
        // once.
        if (player != null) {
            if (Log.verboseEnabled) {
                new StringBuilder("Releasing mPlayer ").append(player);
            }
            player.release();
        }

        // The cache is used only if it was prepared for this exact item object. If the item behind
        // the old head was cancelled or flushed, currentItem no longer matches and a fresh player
        // is prepared.
        if (cachedPlayer != null && currentItem == front) {
            if (Log.verboseEnabled) {
                new StringBuilder("Using cached player ").append(cachedPlayer);
            }
            player = cachedPlayer;
            cachedPlayer = null;
            // force a call to that listener. It can't be retrieved from the player.
            preparedListener.onPrepared(player);
        } else {
            // Otherwise preparation is asynchronous: prepareAsync returns at once, and either
            // preparedListener starts playback when the media is ready or errorListener handles a
            // failure.
            player = createPlayer();
            try {
                setDataSource(player, front);
                applyStreamType(player, streamType);
                player.setOnPreparedListener(preparedListener);
                player.setOnErrorListener(errorListener);
                player.prepareAsync();
                // then the prepared listener starts the playback
            } catch (IllegalStateException e) {
                // Setup failures before preparation go through advanceQueueAfterError. Because the
                // discarded flag was set above, the item is reported erred, popped, and the next
                // item is started.
                advanceQueueAfterError(e, front);
            } catch (IOException e) {
                advanceQueueAfterError(e, front);
            } catch (Exception e) {
                advanceQueueAfterError(e, front);
            }
        }
    }

    /**
     * Call this to trigger the callbacks and play the next entry in the queue.
     */
    final synchronized void playNext() {
        // Does nothing on an empty queue, which keeps startPlayback from dereferencing a missing
        // head.
        if (!queue.isEmpty()) {
            startPlayback();
        }
    }

    /**
     * Removes the head of the queue and then calls playnext().
     */
    private synchronized void removeHeadAndPlayNext() {
        // The popped item is ignored because the caller has already sent its callback.
        queue.pop();
        playNext();
    }

    /**
     * Attaches the appropriate data source for the given object.
     *
     * @param mediaPlayer
     * @param object
     * @throws IOException
     */
    private synchronized void setDataSource(MediaPlayer mediaPlayer, IdentifiableItem object) throws IOException {

        if (Log.entryEnabled) {
            new StringBuilder("Setting data source for ").append(mediaPlayer);
        }

        // Dispatches on the item's runtime type. Any other subtype throws IOException, which
        // startPlayback and the preload in onPrepared treat as a failed item.
        if (object instanceof IdentifiableUri) {
            setUriDataSource(mediaPlayer, (IdentifiableUri) object);
        } else if (object instanceof IdentifiableFile) {
            setFileDataSource(mediaPlayer, (IdentifiableFile) object);
        } else {
            throw new IOException("unknown object encountered");
        }
    }

    /**
     * @param mediaPlayer
     * @param uri
     * @throws IOException
     */
    private synchronized void setUriDataSource(MediaPlayer mediaPlayer, IdentifiableUri uri) throws IOException {
        // Uses the engine's context, which the service sets to itself, to resolve the URI.
        mediaPlayer.setDataSource(context, uri.uri);
    }

    /**
     * @param mediaPlayer
     * @param file
     * @throws IOException
     */
    private synchronized void setFileDataSource(MediaPlayer mediaPlayer, IdentifiableFile file) throws IOException {
        // Plays only the byte range from offset to offset + length of the descriptor.
        mediaPlayer.setDataSource(file.fileDescriptor, file.offset, file.length);
    }

    /**
     * Applies the given stream type to the given player. This is slightly more convoluted because of the appearance of audio attributes in API version 21
     * (Lollipop).
     *
     * @param player the MediaPlayer to apply the settings to
     * @param streamType the stream type for which you want to apply the settings
     */
    @SuppressWarnings("deprecation")
    static void applyStreamType(MediaPlayer player, int streamType) {
        // On API 21 and later, the music stream is expressed as navigation-guidance speech
        // attributes. Every other stream type, and any stream type on older releases, uses the
        // deprecated setAudioStreamType.
        if (Build.VERSION.SDK_INT >= 21 && streamType == AudioManager.STREAM_MUSIC) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            player.setAudioAttributes(attributes);
        } else {
            player.setAudioStreamType(streamType);
        }
        return;
    }

    /**
     * Reports a failed item and moves on. An item with the discarded flag set gets erred and one
     * without it gets aborted. In both cases the queue head is popped and the next item started. A
     * null front skips the callback but still pops.
     */
    private void advanceQueueAfterError(Exception e, IdentifiableItem front) {
        if (front != null) {
            if (Log.verboseEnabled) {
                new StringBuilder("advanceQueueWhenAnExceptionOccurred removing ").append(front.toString())
                        .append(" due to ").append(e.toString());
            }
            if (front.discarded) {
                notifyErred(front);
            } else {
                notifyAborted(front);
            }
        }
        removeHeadAndPlayNext();
    }

    /**
     * Note. This can be called from any thread.
     *
     * @param object
     */
    private static void notifyAborted(IdentifiableItem object) {
        if (Log.entryEnabled) {
            new StringBuilder("notifyAbortion() ").append(object.serialNumber);
        }
        // Each notify helper swallows RemoteException, so a client whose callback fails cannot
        // stop queue processing.
        if (object.callback != null) {
            try {
                object.callback.aborted(object.serialNumber);
            } catch (RemoteException e1) {
            }
        }
    }

    /**
     * Note. This can be called from any thread.
     *
     * @param object
     */
    private static void notifyInterrupted(IdentifiableItem object) {
        if (Log.entryEnabled) {
            new StringBuilder("notifyInterruption() ").append(object.serialNumber);
        }
        if (object.callback != null) {
            try {
                object.callback.interrupted(object.serialNumber);
            } catch (RemoteException e1) {
            }
        }
    }

    /**
     * Notifies the callback of the given item that it erred.
     *
     * @param head
     */
    static void notifyErred(IdentifiableItem head) {
        if (Log.entryEnabled) {
            new StringBuilder("notifyError() ").append(head.serialNumber);
        }
        if (head.callback != null) {
            try {
                head.callback.erred(head.serialNumber);
            } catch (RemoteException e1) {
            }
        }
    }

    /**
     * Adds the given uri to the queue.
     *
     * @param uri
     */
    public synchronized int queueUri(Uri uri, ISoundPromptPlayerCallBack cb) {
        if (Log.entryEnabled) {
            new StringBuilder("queueUri: ").append(uri);
        }
        // The int returned by the queue goes back through the service stub to the client, which
        // passes it to cancel(int) as the prompt's serial number.
        return queue.addUri(uri, cb);
    }

    /**
     * Adds the given range of the given file to the queue.
     *
     * @param filePath
     * @param offset
     * @param length
     */
    public synchronized int queueFile(String filePath, long offset, long length, ISoundPromptPlayerCallBack cb) {
        if (Log.verboseEnabled) {
            new StringBuilder("queueFile: ").append(filePath).append(" offset: ").append(offset).append(" length: ").append(length);
        }
        // Nothing is opened or played here; playback is started by the queue listener or, later,
        // by playNext.
        return queue.addFile(filePath, offset, length, cb);
    }

    /**
     * Stops the current prompt and notifies and removes all items in the queue.
     */
    public synchronized void flushPlayerQueue() {
        // The player is stopped before any callbacks are sent, so the sound has ended when clients
        // are told.
        if (player != null) {
            if (Log.verboseEnabled) {
                new StringBuilder("FlushPlayerQueue: interrupting ").append(queue.peek());
            }
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // Do nothing, since the player may not be started yet.
            }
        }
        // Items already started, which have the discarded flag set, are reported interrupted, and
        // waiting items are reported aborted. Example: with A playing and B and C waiting, A gets
        // interrupted and B and C get aborted.
        Iterator<IdentifiableItem> iter = queue.iterator();
        while (iter.hasNext()) {
            IdentifiableItem element = iter.next();
            if (element.discarded) {
                notifyInterrupted(element);
            } else {
                notifyAborted(element);
            }
        }
        // The queue is cleared only after the loop, so the iterator stays valid while the
        // callbacks are sent.
        queue.clear();
    }

    /**
     * Removes the sound prompt from the queue or, if it is the one currently playing, stops it.
     * @param serialNumber The serial number for the sound prompt to remove.
     */
    public synchronized void cancel(int serialNumber) {
        // Acts on the first item with the given serial number. An unknown number changes nothing
        // and sends no callback.
        Iterator<IdentifiableItem> iter = queue.iterator();
        while (iter.hasNext()) {
            IdentifiableItem element = iter.next();
            if (element.serialNumber == serialNumber) {
                // The item is removed before playNext so the cancelled item is not started again.
                // The loop breaks right after, so the iterator is not advanced after the change.
                queue.remove(serialNumber);
                // A started item has its player stopped and the next item started before the
                // interrupted callback is sent. A waiting item is only reported aborted.
                if (element.discarded) {
                    if (this.player != null) {
                        this.player.stop();
                    }
                    playNext();
                    notifyInterrupted(element);
                } else {
                    notifyAborted(element);
                }
                break;
            }
        }
    }
}
