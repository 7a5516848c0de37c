/*
 * Obtains a future from Task_GetTrackMetaData.getTrackMetaData, activates the task's track male
 * with a fake whose requests go nowhere, and replays two GetMetaDataResult replies. Only the reply
 * whose first argument matches the number the registry was built with may complete the future. The
 * expected title therefore comes from the second reply.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Task_GetTrackMetaDataTest {

    /**
     * The metadata key that the title is read from, as the assertion on getTitle shows.
     */
    private static final String TITLE_KEY = "334b0529-29e8-5974-a474-122546b77bc9";

    @Test
    public void aReplyToAnotherRequestIsIgnoredAndTheOwnReplyIsDelivered() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(5);
        // The future is returned before any reply arrives, and the task's male is left in the
        // registry.
        ListenableFuture<ReflectionTrackMetaData> future = Task_GetTrackMetaData.getTrackMetaData(registry, 12);
        Task_GetTrackMetaData$TrackMale male = (Task_GetTrackMetaData$TrackMale) registry.subscribed.get(0);
        male.onInterfaceActivated(new Track());

        // Context 4 differs from the 5 the registry was built with, so this reply must be ignored;
        // taking it would complete the future with "Other track".
        male.GetMetaDataResult((short) 4, (short) 0,
                new TiTrackMetaDataKeyValuePair[] {new TiTrackMetaDataKeyValuePair(TITLE_KEY, "Other track")});
        male.GetMetaDataResult((short) 5, (short) 0,
                new TiTrackMetaDataKeyValuePair[] {new TiTrackMetaDataKeyValuePair(TITLE_KEY, "Morning run")});

        // get() blocks until the future completes, so if the task dropped its own reply the test
        // would hang here rather than fail.
        assertEquals("Morning run", future.get().getTitle());
    }

    /** The track interface as the engine offers it; requests go nowhere. */
    private static final class Track extends ReflectionHandler implements iTrackFemale {
        Track() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        /**
         * Every request is accepted and ignored, so only the replies the test sends reach the
         * task.
         */
        @Override public void GetTracks(short handle, Short state) {}
        @Override public void GetTrackDetails(short handle, int[] trackIds) {}
        @Override public void GetTrackIdFromUuid(short handle, String uuid) {}
        @Override public void CreateTrackAlongRoute(short handle, long start, long end, int waypoints, int timeout, short storageClass) {}
        @Override public void Delete(short handle, int[] trackIds) {}
        @Override public void StartRecording(short handle, short storageClass, Integer interval) {}
        @Override public void StopRecording(short handle, int trackId) {}
        @Override public void Import(short handle, TiTrackPoint[] points, Integer interval, String name) {}
        @Override public void Export(short handle, int trackId) {}
        @Override public void SetMetaData(short handle, int trackId, TiTrackMetaDataKeyValuePair[] list) {}
        @Override public void RemoveMetaData(short handle, int trackId, String[] keys) {}
        @Override public void GetMetaData(short handle, int trackId, String[] keys) {}
    }
}
