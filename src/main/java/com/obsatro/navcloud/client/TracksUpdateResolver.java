package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackState;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Applies single track changes through the session. As for favorites, each change is stamped with
 * a time later than the track's own lastModified, and only the changed tracks are sent.
 */
class TracksUpdateResolver {

    private final NavCloudSession session;

    private final NavCloudClient client;

    TracksUpdateResolver(final NavCloudSession session, final NavCloudClient client) {
        this.session = session;
        this.client = client;
    }

    /**
     * Renames the tracks the server holds under the given ids; ids it does not hold, or holds as
     * removed, are left out.
     */
    Tracks renameTracks(final Map<UUID, String> trackUuidNewNameMap) {
        final Set<TrackState> renamed = new HashSet<TrackState>();
        for (final TrackState state : session.getTracks().getElements()) {
            final String newName = trackUuidNewNameMap.get(state.getId());
            if (newName != null && !state.isRemoved()) {
                renamed.add(state.copy().setName(newName).setLastModified(getTrackTimestamp(state.getValue())).build());
            }
        }
        return session.setTracks(Tracks.ROOT.merge(renamed));
    }

    Tracks deleteTrack(final Track track) {
        final TrackState removed = track.copy().setLastModified(getTrackTimestamp(track)).setRemoved(true).build();
        return session.setTracks(Tracks.ROOT.merge(removed));
    }

    private long getTrackTimestamp(final Track track) {
        return Math.max(client.retrieveServerTimestamp(), track.getLastModified() + 1);
    }
}
