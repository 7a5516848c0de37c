/*
 * Runs Task_DeleteItinerary against a fake itinerary interface. Creating the task subscribes a
 * male, activating that male with the fake makes the task send Remove, and a Result reply ends the
 * task. The registry records its calls, so their order shows the task subscribing, asking for its
 * listener id and unsubscribing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import java.util.Arrays;

import org.junit.Test;

public class Task_DeleteItineraryTest {

    @Test
    public void theItineraryIsRemovedAndTheTaskEndsOnTheReply() {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(7);
        Itinerary itinerary = new Itinerary();

        // onFail writes into the registry's call list, so any failure would break the exact list
        // checked below.
        new Task_DeleteItinerary(registry, "Weekend", reason -> registry.calls.add("onFail"));
        // The reply carries 7, the same number the registry was built with, and status 0.
        registry.subscribed.get(0).onInterfaceActivated(itinerary);
        ((iItineraryMale) registry.subscribed.get(0)).Result((short) 7, (short) 0);

        assertEquals("Weekend", itinerary.removed);
        assertEquals(Arrays.asList("subscribe", "getListenerId", "unsubscribe"), registry.calls);
    }

    /** The itinerary interface as the engine offers it; only a removal is kept. */
    private static final class Itinerary extends ReflectionHandler implements iItineraryFemale {
        /**
         * Null until Remove is called; then holds the name that was asked for.
         */
        String removed;

        Itinerary() {
            super(null);
        }

        /**
         * Nothing to bind: the fake answers no one, and the test calls the male directly.
         */
        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        @Override public void Remove(short context, String name) {
            removed = name;
        }

        /**
         * Every other request is accepted and ignored.
         */
        @Override public void AddLabel(short context, String label) {}
        @Override public void GetItineraries(short context) {}
        @Override public void GetLabels(short context) {}
        @Override public void GetLocations(short context, String name) {}
        @Override public void ReleaseLocationHandles(long[] locationHandles) {}
        @Override public void RemoveLabel(short context, String label) {}
        @Override public void RenameLabel(short context, String oldLabel, String newlabel) {}
        @Override public void Store(short context, iItinerary$TiItineraryStorageDescriptor descriptor,
                iItinerary$TiItineraryStorageLocation[] locations) {}
        @Override public void Update(short context, String name, iItinerary$TiItineraryStorageDescriptor descriptor,
                iItinerary$TiItineraryStorageLocation[] locations) {}
    }
}
