/*
 * Checks that Task_RemoveSafetyLocation removes its location as soon as its male is activated. The
 * fake location interface records the array passed to RemoveAndReleaseLocations. No reply is sent,
 * so only the request itself is checked.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertArrayEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Task_RemoveSafetyLocationTest {

    @Test
    public void theSafetyLocationIsRemovedOnceTheInterfaceIsUp() {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(1);
        LocationInfo locationInfo = new LocationInfo();

        // No listener is passed and the task is not kept; the registry's record of its male is the
        // way in.
        new Task_RemoveSafetyLocation(registry, 42L);
        // Activation is the only step, and nothing is replied.
        registry.subscribed.get(0).onInterfaceActivated(locationInfo);

        // Exactly one handle, 42, compared by array contents.
        assertArrayEquals(new long[] {42L}, locationInfo.removed);
    }

    /** The location interface as the engine offers it; only a removal is kept. */
    private static final class LocationInfo extends ReflectionHandler implements iLocationInfoFemale {
        /**
         * Null until RemoveAndReleaseLocations is called, and a null array fails the comparison.
         */
        long[] removed;

        LocationInfo() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        @Override public void RemoveAndReleaseLocations(long[] locations) {
            removed = locations;
        }

        @Override public void CloseQuery(long handle, long queryId) {}
        @Override public void AddLocation(long handle, int requestId, iLocationInfo$TiLocationInfoAttribute[] attributes) {}
        @Override public void GetClone(long handle, long queryId) {}
        @Override public void Query(long handle, int queryId, String query, String filter, String lang,
                iLocationInfo$TiLocationInfoSearchArea area, iLocationInfo$TiLocationInfoReferencePoint point,
                long maxPage, short flags, boolean abort) {}
        @Override public void AddLabel(long handle, int queryId, String label) {}
        @Override public void Requery(long handle, long queryId, short maxResults) {}
        @Override public void Subscribe(long handle, int subscriptionId) {}
        @Override public void GetLabels(long handle, int queryId) {}
        @Override public void RemoveLabel(long handle, int queryId, String label) {}
        @Override public void UpdateLocation(long location, String query, iLocationInfo$TiLocationInfoAttribute[] attributes) {}
        @Override public void RenameLabel(long handle, int queryId, String oldLabel, String newLabel) {}
        @Override public void NextPage(long handle, long queryId, short maxResults) {}
        /**
         * Also takes a long[] but is not recorded, so a task that only released its handle would
         * fail the test.
         */
        @Override public void ReleaseLocationHandles(long[] locations) {}
        @Override public void Unsubscribe(int handle) {}
    }
}
