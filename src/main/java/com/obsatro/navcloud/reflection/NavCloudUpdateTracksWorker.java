package com.obsatro.navcloud.reflection;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrack;

import java.util.Set;

/**
 * Worker to update NavCloud with any new tracks.
 */
public interface NavCloudUpdateTracksWorker {

    /**
     * Send the set of {@link ReflectionTrack} to NavCloud.
     *
     * @param tracks the {@link ReflectionTrack}s to send.
     */
    public void updateTracks(final Set<ReflectionTrack> tracks);
}
