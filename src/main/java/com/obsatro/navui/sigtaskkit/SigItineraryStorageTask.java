/*
 * Gives clients asynchronous itinerary storage: storing, updating locations, listing, renaming and
 * removing itineraries by name. Each public request wraps the client listener in a nested
 * reference object, which doubles as the listener handed to the ItineraryManager. When the manager
 * reports completion, the reference builds one notification per registered client listener and
 * hands it to task.postCallback. Running a notification first removes the reference from the task
 * and then calls the client listener with the result. setName and removeItinerary requests pass
 * their references straight to the manager without an addReference call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.ItineraryManager;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryDescription.Rank;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryLocationUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryStorageListener;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;

/**
 * SigItineraryStorageTask is the SIG implementation of the ItineraryStorageTask.
 * ItineraryStorageTask is responsible for storing, retrieving, removing and
 * updating (i.e. renaming or updating the locations) of itineraries.
 */
public class SigItineraryStorageTask extends SigTask implements ItineraryStorageTask {

    /**
     * Looked up once in the constructor and shared by every request method; each request is
     * forwarded here along with a reference wrapping the client listener.
     */
    private final ItineraryManager itineraryManager;

    /**
     * Creates a new instance.
     *
     * @param context
     *            the taskkit context of this task
     */
    public SigItineraryStorageTask(SigTaskContext context) {
        super(context);
        // The manager comes from the context, so the context must already provide an
        // ItineraryManager when this task is built.
        itineraryManager = context.getManager(ItineraryManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        // Prefix under which this task's tags are grouped; the value is fixed and does not depend
        // on the context.
        return "TaskKit.Task.ItineraryStorageTask";
    }

    @Override
    public void storeItineraryByName(String name, ItineraryStorageListener listener) {
        // The reference holds the client listener and also serves as the manager-side storage
        // listener, so the manager's completion call comes back through it.
        ClientItineraryStorageReference clientRef = new ClientItineraryStorageReference(this,
                listener);
        // The reference is registered before the manager is called, so it is already held by the
        // task if the manager completes at once; ItineraryStorageNotification.doRun removes it
        // again.
        addReference(clientRef);
        // The name is passed through unchanged; this method does no validation or duplicate check.
        itineraryManager.storeItinerary(name, clientRef);
    }

    @Override
    public void updateItineraryByName(String name, ItineraryUpdateLocationsListener listener) {
        ClientItineraryUpdateLocationsReference clientRef =
                new ClientItineraryUpdateLocationsReference(this, listener);
        // Same register-then-forward order as storeItineraryByName;
        // ItineraryUpdateLocationsNotification.doRun removes the reference.
        addReference(clientRef);
        itineraryManager.updateItineraryLocations(name, clientRef);
    }

    @Override
    void initialize() {}

    @Override
    public void getItineraries(int maxNumber, ItineraryStorageTask$ItineraryRetreivalListener listener) {
        // maxNumber goes to the manager unchanged, so any limit or handling of zero or negative
        // values is the manager's.
        ClientItineraryRetreivalReference clientRef = new ClientItineraryRetreivalReference(this,
                listener);
        addReference(clientRef);
        itineraryManager.getItineraries(maxNumber, clientRef);
    }

    @Override
    public void getItinerariesSortedByRank(int maxNumber, ItineraryStorageTask$ItineraryRetreivalListener listener) {
        ClientItineraryRetreivalReference clientRef = new ClientItineraryRetreivalReference(this,
                listener);
        addReference(clientRef);
        // Uses the same reference type as getItineraries; the only difference is which manager
        // method is called, so both reach the client through ItineraryRetrievalNotification.
        itineraryManager.getItinerariesSortedByRank(maxNumber, clientRef);
    }

    @Override
    public void setName(ItineraryDescription description, String newName,
            ItineraryDescriptionUpdateListener listener) {
        // Renames by the description's current name, so description must be non-null; a null would
        // throw NullPointerException before any listener is involved.
        setName(description.getName(), newName, listener);
    }

    @Override
    public void setName(String oldName, String newName, ItineraryDescriptionUpdateListener listener) {
        ClientItineraryDescriptionUpdateReference clientRef =
                new ClientItineraryDescriptionUpdateReference(this, listener);
        // The manager reports the outcome through onItineraryUpdateDescriptionComplete on
        // clientRef.
        itineraryManager.setName(oldName, newName, clientRef);
    }

    @Override
    public void setRank(ItineraryDescription description, Rank rank,
            ItineraryDescriptionUpdateListener listener) {
        throw new RuntimeException("Not yet implemented");
    }

    @Override
    public void removeItineraryByName(String name, ItineraryRemovalListener listener) {
        ClientItineraryRemovalReference clientRef = new ClientItineraryRemovalReference(this,
                listener);
        itineraryManager.removeItineraryByName(name, clientRef);
    }

    @Override
    public void removeItineraryByDescription(ItineraryDescription description, ItineraryRemovalListener listener) {
        ClientItineraryRemovalReference clientRef = new ClientItineraryRemovalReference(this,
                listener);
        // Takes the same path as removeItineraryByName, keyed only by description.getName(); other
        // fields of the description are not used to find the itinerary.
        itineraryManager.removeItineraryByName(description.getName(), clientRef);
    }

    /* package */final static class ClientItineraryStorageReference
            extends BaseReferenceImpl<ItineraryStorageListener>
            implements ItineraryManager$ItineraryStorageListener {

        /**
         * Task that receives the posted notifications and whose reference this object is removed
         * from once a notification runs.
         */
        private final SigItineraryStorageTask task;

        public ClientItineraryStorageReference(SigItineraryStorageTask task,
                ItineraryStorageListener listener) {
            super(task, listener);
            this.task = task;
        }

        @Override
        public final void onItineraryStoreComplete(final ItineraryStorageTask$Result result,
                final SigItineraryDescription description) {
            // With no listeners nothing is posted, so no notification runs and removeReference is
            // not reached on this path.
            if (listeners.isEmpty()) {
                return;
            }
            for (ItineraryStorageListener listener : listeners) {
                // Each listener gets its own notification, and every one carries this same
                // reference and the same result and description objects.
                task.postCallback(new ItineraryStorageNotification(task, listener, this, result,
                        description, listeners));
            }
        }

    }

    /* package */final static class ClientItineraryUpdateLocationsReference
            extends BaseReferenceImpl<ItineraryUpdateLocationsListener>
            implements ItineraryManager$ItineraryLocationUpdateListener {

        private final SigItineraryStorageTask task;

        public ClientItineraryUpdateLocationsReference(SigItineraryStorageTask task,
                ItineraryUpdateLocationsListener listener) {
            super(task, listener);
            this.task = task;
        }

        @Override
        public final void onItineraryUpdateLocationsComplete(final ItineraryStorageTask$Result result,
                final SigItineraryDescription description) {
            // Same empty-set shortcut as the storage reference: nothing is posted and the
            // reference stays registered with the task.
            if (listeners.isEmpty()) {
                return;
            }
            for (ItineraryUpdateLocationsListener listener : listeners) {
                // One ItineraryUpdateLocationsNotification per listener; the manager's result is
                // passed on without change.
                task.postCallback(new ItineraryUpdateLocationsNotification(task, listener, this,
                        result, description, listeners));
            }
        }

    }

    /* package */final static class ClientItineraryRetreivalReference
            extends BaseReferenceImpl<ItineraryStorageTask$ItineraryRetreivalListener>
            implements ItineraryStorageTask$ItineraryRetreivalListener {

        private final SigItineraryStorageTask task;

        public ClientItineraryRetreivalReference(SigItineraryStorageTask task,
                ItineraryStorageTask$ItineraryRetreivalListener listener) {
            super(task, listener);
            this.task = task;
        }

        @Override
        public final void onItineraries(final List<ItineraryDescription> itineraries) {
            // Empty set means no callback is posted for this retrieval.
            if (listeners.isEmpty()) {
                return;
            }
            for (ItineraryStorageTask$ItineraryRetreivalListener listener : listeners) {
                // Every notification gets the same list instance, so all listeners of one
                // retrieval see the same list object the manager supplied.
                task.postCallback(new ItineraryRetrievalNotification(task, listener, this,
                        itineraries, listeners));
            }
        }
    }

    /* package */final static class ClientItineraryRemovalReference
            extends BaseReferenceImpl<ItineraryRemovalListener>
            implements ItineraryRemovalListener {

        private final SigItineraryStorageTask task;

        public ClientItineraryRemovalReference(SigItineraryStorageTask task,
                ItineraryRemovalListener listener) {
            super(task, listener);
            this.task = task;
        }

        @Override
        public final void onItineraryRemoveComplete(final ItineraryStorageTask$Result result,
                final String itineraryName) {
            // As with the other references, an empty listener set ends the callback here with
            // nothing posted.
            if (listeners.isEmpty()) {
                return;
            }
            for (ItineraryRemovalListener listener : listeners) {
                // Carries the removed itinerary's name rather than a description, matching the
                // removal listener's signature.
                task.postCallback(new ItineraryRemovalNotification(task, listener, this, result,
                        itineraryName, listeners));
            }
        }
    }
    /* package */final static class ClientItineraryDescriptionUpdateReference
            extends BaseReferenceImpl<ItineraryDescriptionUpdateListener>
            implements ItineraryDescriptionUpdateListener {

        private final SigItineraryStorageTask task;

        public ClientItineraryDescriptionUpdateReference(SigItineraryStorageTask task,
                ItineraryDescriptionUpdateListener listener) {
            super(task, listener);
            this.task = task;
        }

        @Override
        public final void onItineraryUpdateDescriptionComplete(final ItineraryStorageTask$Result result, final ItineraryDescription description) {
            // No listeners means no description-update notification is posted.
            if (listeners.isEmpty()) {
                return;
            }
            for (ItineraryDescriptionUpdateListener listener : listeners) {
                // Passes the ItineraryDescription received from the manager to every listener as
                // one shared object.
                task.postCallback(new ItineraryDescriptionUpdateNotification(task, listener, this, result,
                        description, listeners));
            }
        }
    }

    /**
     * Utility class for sending a itinerary store result to the client.
     */
    private static final class ItineraryStorageNotification
            extends ListenerSet$Callback<ItineraryStorageListener> {

        private final ItineraryStorageTask$Result result;

        private final ItineraryDescription desc;

        /**
         * Kept so doRun can remove the reference from the task; it is the object whose callback
         * created this notification.
         */
        private final SigTask$BaseReference reference;

        private final SigItineraryStorageTask task;

        public ItineraryStorageNotification(final SigItineraryStorageTask task,
                final ItineraryStorageListener listener,
                final SigTask$BaseReference reference,
                final ItineraryStorageTask$Result result,
                final ItineraryDescription desc, ListenerSet listenerSet) {
            // The superclass keeps the listener, which doRun reads through the inherited listener
            // field.
            super(listenerSet, listener);
            this.task = task;
            this.reference = reference;
            this.result = result;
            this.desc = desc;
        }

        @Override
        public final void doRun() {
            // The reference is removed before client code runs, so it is gone even if the listener
            // then throws.
            task.removeReference(reference);
            // desc has the SigItineraryDescription from the manager, seen here through the wider
            // ItineraryDescription type.
            listener.onItineraryStoreComplete(result, desc);
        }
    }

    /**
     * Utility class for sending a itinerary locations update result to the client.
     */
    private static final class ItineraryUpdateLocationsNotification
            extends ListenerSet$Callback<ItineraryUpdateLocationsListener> {

        private final ItineraryStorageTask$Result result;

        private final ItineraryDescription desc;

        private final SigTask$BaseReference reference;

        private final SigItineraryStorageTask task;

        public ItineraryUpdateLocationsNotification(final SigItineraryStorageTask task,
                final ItineraryUpdateLocationsListener listener,
                final SigTask$BaseReference reference,
                final ItineraryStorageTask$Result result,
                final ItineraryDescription desc, ListenerSet listenerSet) {
            super(listenerSet, listener);
            this.task = task;
            this.reference = reference;
            this.result = result;
            this.desc = desc;
        }

        @Override
        public final void doRun() {
            // Same order as the storage notification: remove the reference first, then report the
            // result and description.
            task.removeReference(reference);
            listener.onItineraryUpdateLocationsComplete(result, desc);
        }
    }

    /**
     * Utility class for sending a itinerary retrieval result to the client.
     */
    private static final class ItineraryRetrievalNotification
            extends ListenerSet$Callback<ItineraryStorageTask$ItineraryRetreivalListener> {
        /**
         * Holds the manager's list as is; the constructor assigns it without making a copy.
         */
        final List<ItineraryDescription> itineraries;

        private final SigTask$BaseReference reference;

        private final SigItineraryStorageTask task;

        public ItineraryRetrievalNotification(final SigItineraryStorageTask task,
                final ItineraryStorageTask$ItineraryRetreivalListener listener,
                final SigTask$BaseReference reference,
                final List<ItineraryDescription> itineraries, ListenerSet listenerSet) {
            super(listenerSet, listener);
            this.task = task;
            this.reference = reference;
            this.itineraries = itineraries;
        }

        @Override
        public final void doRun() {
            // Drops the retrieval reference before the listener receives the itineraries.
            task.removeReference(reference);
            listener.onItineraries(itineraries);
        }
    }

    /**
     * Utility class for sending a itinerary removal result to the client.
     */
    private static final class ItineraryRemovalNotification
            extends ListenerSet$Callback<ItineraryRemovalListener> {

        private final ItineraryStorageTask$Result result;

        /**
         * Name of the itinerary the removal concerned, as given by the manager's callback.
         */
        private final String itineraryName;

        private final SigTask$BaseReference reference;

        private final SigItineraryStorageTask task;

        public ItineraryRemovalNotification(final SigItineraryStorageTask task,
                final ItineraryRemovalListener listener,
                final SigTask$BaseReference reference,
                final ItineraryStorageTask$Result result,
                final String itineraryName, ListenerSet listenerSet) {
            super(listenerSet, listener);
            this.task = task;
            this.reference = reference;
            this.result = result;
            this.itineraryName = itineraryName;
        }

        @Override
        public final void doRun() {
            // Remove first, then report, matching the other notifications.
            task.removeReference(reference);
            listener.onItineraryRemoveComplete(result, itineraryName);
        }
    }
    /**
     * Utility class for sending a itinerary description update to the client.
     */
    private static final class ItineraryDescriptionUpdateNotification
            extends ListenerSet$Callback<ItineraryDescriptionUpdateListener> {

        private final ItineraryStorageTask$Result result;
        private final ItineraryDescription description;
        private final SigTask$BaseReference reference;
        private final SigItineraryStorageTask task;

        public ItineraryDescriptionUpdateNotification(final SigItineraryStorageTask task,
                final ItineraryDescriptionUpdateListener listener,
                final SigTask$BaseReference reference,
                final ItineraryStorageTask$Result result,
                final ItineraryDescription description, final ListenerSet listenerSet) {
            super(listenerSet, listener);
            this.task = task;
            this.reference = reference;
            this.result = result;
            this.description = description;
        }

        @Override
        public final void doRun() {
            // Remove first, then deliver the result and updated description to this notification's
            // listener.
            task.removeReference(reference);
            listener.onItineraryUpdateDescriptionComplete(result, description);
        }
    }
}
