/*
 * Syncs the tracks set through CrdtSetSyncer, passing each tracks change reported by the client's
 * feed to onEntityFromStreamer, and adds one step when closing.
 */
package com.obsatro.navcloud.client.android;

import a.a.a.c_2;

import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.Tracks;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackState;

public class TracksSyncer extends CrdtSetSyncer<Track, TrackState, Tracks> {

  TracksSyncer(NavCloudClient client, c_2 eventBus, SingleThreadWithDequeExecutor taskExecutorCrdt) {
    super(client, eventBus, taskExecutorCrdt, Tracks.class);
    this.feedListener = new FeedListener.Base() {
      public void onTracksChanged(AuthenticatedSession session, final Tracks value) {
        onEntityFromStreamer(session, value);
      }
    };
  }

  @Override
  public void close() {
    // Tracks.ROOT is posted to the event bus only after the base class has closed.
    super.close();
    eventBus.postSticky(Tracks.ROOT);
  }

  @Override
  protected Tracks setEntity(Tracks result) {
    // NOP
    return null;
  }
}
