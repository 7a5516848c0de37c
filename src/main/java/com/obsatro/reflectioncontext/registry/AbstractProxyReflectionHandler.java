package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used as base class to create a Proxy interface for Reflection interfaces.
 *
 * The Reflection FW requires that an interface's Female/Male classes are
 * subclasses of ReflectionHandler.
 *
 * The Proxy keeps the list of added listeners and hands out unique Ids per listener, so that
 * callbacks coming from the _FW can be routed to the listener that requested the Id.
 *
 * In order to create the ProxyInterfaces, it is necessary to write a class derived
 * from this abstract generic one. The generic type is the peer interface of the
 * ReflectionFramework that the Proxy talks to.
 *
 * The remaining abstract methods to implement are to give basic information of the concrete
 * class to make the _FW properly redirect the Reflection-calls
 */
public abstract class AbstractProxyReflectionHandler <T> extends ReflectionHandler {
    /**
     * Each listener appears at most once, because addListener throws on a duplicate. Insertion
     * order is the order used for notification.
     */
    private final ArrayList<ReflectionListener> listeners = new ArrayList<>();
    /**
     * One listener can own many Ids. Entries are dropped only in removeListener, so an Id keeps
     * pointing to its listener until that listener is removed.
     */
    private final HashMap<Long, ReflectionListener> listenersById = new HashMap<>();
    /**
     * Used only for log output. getCanonicalName returns null for anonymous and local classes, so
     * the stored name may be null.
     */
    private final HashMap<ReflectionListener, String> listenerNames = new HashMap<>();
    /**
     * Shared by getUniqueId and allocateUniqueId. It starts at 0 and is incremented before use, so
     * the first Id handed out is 1 and 0 is never returned.
     */
    private long uniqueIdCounter = 0;

    /**
     * Class constructor
     *
     * @param fw    The Reflection Framework in use.
     * @param decoratorFactory Object that is used to decorate Reflection-classes with functionality.
     * @param interfaceName Name of the interface in use (used for logging purposes).
     */
    protected AbstractProxyReflectionHandler(ReflectionFramework fw, DecoratorFactory decoratorFactory, String interfaceName) {
        super(fw);
        this.decoratorFactory = decoratorFactory;
        this.interfaceName = interfaceName;
        // Subclasses pass their simple class name, so this gives e.g.
        // "AbstractProxyReflectionHandler_for_ProxyItineraryMale".
        this.logTag = AbstractProxyReflectionHandler.class.getSimpleName() + "_for_" + this.interfaceName;
    }

    /* Generic implementation of Female API for all Proxy instances */

    /**
     *  Add a listener
     *
     *  @param l The listener to add
     */
    public final void addListener(ReflectionListener l) {
        // The check uses equals() and runs before any state is touched, so a rejected add leaves
        // the proxy unchanged.
        if (listeners.contains(l)) {
            throw new IllegalStateException("Listener already added");
        }
        listeners.add(l);

        // Recorded before the peer check, so listeners added before binding still show up in the
        // listener logs.
        listenerNames.put(l, l.getClass().getCanonicalName());

        // With no bound peer, the listener is only stored. __activateInterface later notifies
        // every stored listener.
        if (rawPeer != null) {
            // Each listener gets its own decorator, keyed by the listener's class name rather than
            // the proxy's.
            ReflectionHandler decoratedPeer = decoratorFactory.createDecorator((ReflectionHandler) rawPeer, l.getClass().getCanonicalName());
            // onInterfaceActivated runs before onListenerAdded, so the hook sees an already
            // activated listener.
            l.onInterfaceActivated(decoratedPeer);

            // Give derived classes a chance to act on the newly added listener.
            onListenerAdded(l);
        }

        Logger2.tag(this.logTag);
        Logger2.verbose("%s.addListener: Total count of listeners = %d", getClass().getSimpleName(), listeners.size());
    }

    /**
     * Remove a listener and drop the Ids it has registered
     *
     * @param l The listener to remove
     */
    public final void removeListener(ReflectionListener l) {
        // Only clean up if the listener was actually added
        if (listeners.remove(l)) {
            // Gather the Ids of all queries that this listener has open.
            ArrayList<Long> closedQueries = new ArrayList<>();
            // This is a linear scan over all Ids, since a listener may own several and the map is
            // keyed by Id.
            for (Map.Entry<Long, ReflectionListener> entry : listenersById.entrySet()) {
                if (entry.getValue().equals(l)) {
                    closedQueries.add(entry.getKey());
                }
            }

            // Remove all Ids of this listener
            listenersById.keySet().removeAll(closedQueries);
            // Removing a listener that was never added changes nothing here and only logs the
            // count.
            listenerNames.remove(l);

            // Give the Proxy implementation a chance to handle the Ids of the removed listener.
            onListenersRemoved(closedQueries);
        }

        Logger2.tag(this.logTag);
        Logger2.verbose("%s.removeListener: Total count of listeners = %d", getClass().getSimpleName(), listeners.size());
    }

    /**
     * Get a uniqueId for this listener. The listener must be currently added
     * or this method will throw.
     *
     * @param l The listener to get unique Id
     * @return A unique Id for this listener or throw if listener is not added.
     */
    public final long getUniqueId(ReflectionListener l) {
        // Ids are only given to added listeners, so every Id in the map belongs to a current
        // listener. These Ids keep growing and are never reused.
        if (!listeners.contains(l)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + ".getUniqueId: Requesting unique ID for a listener that was not added");
        }

        // Increment the Id
        uniqueIdCounter++;
        // Map this listener with its Id to let the Proxy know the correspondence.
        listenersById.put(uniqueIdCounter, l);

        // Return this new Id
        return uniqueIdCounter;
    }

    /**
     * Get a uniqueId for this listener which wraps around between 1 and 255. The listener must be
     * currently added or this method will throw.
     *
     * @param l The listener to get the unique Id
     * @return A unique Id for this listener
     * @throws OutOfUniqueIdsException if no Id can be assigned
     */
    public final short getWrappingUniqueId(ReflectionListener l) throws OutOfUniqueIdsException {
        if (!listeners.contains(l)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + ".getWrappingUniqueId: Requesting unique ID for a listener that was not added");
        }

        // allocateUniqueId may throw before the map changes, so a failed call leaves no partial
        // entry.
        long id = allocateUniqueId();
        listenersById.put(id, l);

        // The id is always between 1 and 255, so the cast to short keeps the value.
        return (short) id;
    }

    /**
     * Allocate a unique ID that is between 1 and 255 (included).
     *
     * @return A unique Id between 1 and 255 if any is available.
     * @throws OutOfUniqueIdsException unable to assign a new unique ID.
     */
    private long allocateUniqueId() throws OutOfUniqueIdsException {
        // The counter is mapped to 1..255. For example, 254 gives 254, 255 gives 255 and 256 gives
        // 1. The loop tries all 255 slots once, starting after the last one used. A failed call
        // advances the counter by 255, which lands on the same slot.
        final int numberOfPossibleIds = 255;
        /* Looking for an ID which is available */
        for(int i=0; i < numberOfPossibleIds; i++) {
            // Increment the Id
            uniqueIdCounter++;
            // Calculate the corresponding wrapped uniqueID value
            long uniqueId = ((uniqueIdCounter - 1) % numberOfPossibleIds) + 1;
            // Check the ID isn't already in use
            if (!listenersById.containsKey(uniqueId)) {
                // Found a valid uniqueId !
                return uniqueId;
            }
        }
        // No free uniqueId available
        throw new OutOfUniqueIdsException();
    }

    /**
     * Get the Listener corresponding to the given Id.
     *
     * @param id    The ID of the listener to look for
     * @return  The listener matching this Id or null if no listener
     *          was found for this id.
     */
    protected final ReflectionListener getListenerById(long id) {
        // Returns null for an Id never handed out or owned by a removed listener. Callers must
        // check for null.
        ReflectionListener l = listenersById.get(id);
        if (decoratorFactory.isLoggingEnabled()) {
            Logger2.tag(this.interfaceName);
            Logger2.verbose("getListenerById (%d) = %s", id, listenerNames.get(l));
        }
        return l;
    }

    /**
     * Get all the listeners added previously.
     * This can be used to notify all the listeners of something.
     *
     * @return  A copy of the list of the currently handled listeners.
     */
    protected final ArrayList<ReflectionListener> getAllListeners2() {
        // This is logged whatever the decorator logging setting is, unlike the listing below.
        if (listeners.size() == 0) {
            Logger2.tag(this.logTag);
            Logger2.verbose("%s.getAllListeners returned 0 listeners", getClass().getSimpleName());
        }
        if (decoratorFactory.isLoggingEnabled()) {
            Logger2.tag(this.interfaceName);
            Logger2.verbose("getAllListeners() List of listeners");
            for (ReflectionListener listener : listeners) {
                Logger2.tag(this.interfaceName);
                Logger2.verbose("getAllListeners() %s", listenerNames.get(listener));
            }
            Logger2.tag(this.interfaceName);
            Logger2.verbose("getAllListeners() End of list");
        }
        // Return a brand new list so callers can iterate while listeners change.
        return new ArrayList<>(listeners);
    }

    /**
     * Callback sent by the Reflection Framework on a successful bind.
     *
     * @param peer  The Reflection object that has been bound.
     */
    @Override
    public void __bindPeer(ReflectionHandler peer) {
        // The undecorated peer is kept, while subclasses call through the decorated one. That one
        // is keyed by the proxy's class name, not a listener's.
        rawPeer = (T)peer;
        this.peer = (T)decoratorFactory.createDecorator(peer, this.getClass().getCanonicalName());
    }

    /**
     * Callback sent by the Reflection Framework when the interface is activated.
     *
     * @return  Always true.
     */
    @Override
    protected boolean __activateInterface() {
        // Without a bound peer, activation notifies nobody but still reports success.
        if (rawPeer != null) {
            ReflectionHandler decoratedPeer = null;
            // Iterates over a copy, so listeners may add or remove listeners from
            // onInterfaceActivated. onListenerAdded is not called on this path.
            for (ReflectionListener l : getAllListeners2()) {
                decoratedPeer = decoratorFactory.createDecorator((ReflectionHandler) rawPeer, l.getClass().getCanonicalName());
                l.onInterfaceActivated(decoratedPeer);
            }
        }
        return true;
    }

    /**
     * Callback sent by the Reflection Framework when the interface is deactivated.
     * Releases the peer and notifies all listeners.
     *
     * @return  Always true.
     */
    @Override
    protected boolean __deactivateInterface() {
        // releasePeer runs before any listener hears of the deactivation.
        releasePeer();
        rawPeer = null;

        // Iterates over a copy, so listeners may remove themselves from onInterfaceDeactivated.
        Iterator<ReflectionListener> listenerIt = getAllListeners2().iterator();
        while (listenerIt.hasNext()) {
            ReflectionListener l = listenerIt.next();
            l.onInterfaceDeactivated();
        }

        return true;
    }

    /**
     * Check if the listener is of an accepted type, and register the interface when the first
     * accepted listener arrives.
     *
     * @param l The object instance of a ReflectionListener.
     * @return  true if the listener is of an accepted type, false otherwise
     */
    final boolean registerListener(ReflectionListener l) {
        // interfaceActive is set even when mFramework is null, so registration is attempted at
        // most once, on the first accepted listener.
        boolean isCorrectType = isAcceptedListener(l);
        if (isCorrectType && !interfaceActive) {
            interfaceActive = true;
            if (this.mFramework != null) {
                // The framework gets a decorated wrapper of this proxy, not the proxy itself.
                ReflectionHandler decoratedInstance = decoratorFactory.createDecorator(mFramework, this, this.interfaceName, true);
                registerWithFramework(this.mFramework, decoratedInstance);
            }
        }
        return isCorrectType;
    }

    /**
     * Called only when the listener is added after a peer is bound, and after its
     * onInterfaceActivated.
     */
    protected void onListenerAdded(ReflectionListener listener) {}

    /**
     * Gets the Ids dropped for one removed listener, possibly an empty list. It is not called for
     * a listener that was never added.
     */
    protected void onListenersRemoved(ArrayList<Long> closedQueries) {}

    /**
     * Serves as the log tag in getListenerById and getAllListeners2 and as the decorator name on
     * registration.
     */
    protected final String interfaceName;
    /***********************************************/
    /** ABSTRACT METHODS FOR INTERFACE DEFINITION **/
    /***********************************************/
    /**
     *  Register this Proxy to the ReflectionFramework.
     *
     *  @param fw  the Reflection Framework currently used.
     *  @param instance  the Reflection class we are working with.
     */
    protected abstract void registerWithFramework(ReflectionFramework fw, ReflectionHandler instance);

    /**
     * Called to Release the Reflection Peer instance.
     */
    protected abstract void releasePeer();

    /**
     * Checks whether this Proxy accepts the given listener.
     *
     * @param l An object instance to check
     * @return true if the listener is of an accepted type, false otherwise
     */
    protected abstract boolean isAcceptedListener(ReflectionListener l);

    /***********************************************/
    /**  DEFINITION OF THE CLASS INSTANCE FIELDS  **/
    /***********************************************/
    private final DecoratorFactory decoratorFactory;
    private final String logTag;
    private T rawPeer = null; // Class pointer to the undecorated instance, needed to re-create decorators if more listeners are registered later on
    protected T peer = null; // The decorated peer
    /**
     * Set by the first accepted listener in registerListener and never reset.
     */
    private boolean interfaceActive = false;
}
