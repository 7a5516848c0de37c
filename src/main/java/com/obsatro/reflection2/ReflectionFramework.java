package com.obsatro.reflection2;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h2>Framework</h2>
 * The framework handles the registration of all proxies and handlers and
 * dispatches messages between the bound channel and the registered interfaces.
 */
public class ReflectionFramework
    implements IReflectionChannelObserver
{
    // INTERFACE IDENTIFIER
    /** Interface ID for interface publication. */
    public static final int IID_INTERFACEPUBLICATION = 1;

    // ERROR CODES
    /** The operation was completed successfully. */
    public static final int REFLECTION_OK = 0;
    /** The code refers to an unknown interface. */
    public static final int REFLECTION_ERROR_UNKNOWN_INTERFACE = 1;
    /** The code refers to an unknown function. */
    public static final int REFLECTION_ERROR_UNKNOWN_FUNCTION = 2;
    /** The interface is inactive, interfaces need to be activated to be
     *  used.
     */
    public static final int REFLECTION_ERROR_INACTIVE_INTERFACE = 3;
    /** Marshaling of a message has failed. */
    public static final int REFLECTION_ERROR_MARSHAL_FAILURE = 4;
    /** A bad parameter was passed. */
    public static final int REFLECTION_ERROR_BAD_PARAMETER = 5;
    /** A interface handler failed to parse a message. */
    public static final int REFLECTION_ERROR_HANDLER_FAILURE = 6;
    /** A fatal channel error has occurred. */
    public static final int REFLECTION_ERROR_CHANNEL_FAILURE = 7;

    /** An unknown error occurred. */
    public static final int REFLECTION_ERROR_UNKNOWN = -1;

    /** Interface is registered, but its objects are not instantiated. */
    public static final int INTERFACE_STATE_UNAVAILABLE = 1;
    /** Interface has objects pending for registration, but are not
     * yet activated. The interface can be activated.
     */
    public static final int INTERFACE_STATE_PENDING     = 2;
    /** Interface is fully active both objects are registered and notifications
     * will be forwarded to these objects
     */
    public static final int INTERFACE_STATE_AVAILABLE   = 4;

    /** Define Side: MALE. */
    public static final int INTERFACE_SIDE_MALE     = 0;
    /** Define Side: FEMALE. */
    public static final int INTERFACE_SIDE_FEMALE   = 1;

    /** Unknown interface state. */
    public static final int INTERFACE_STATE_UNKNOWN       = 0;

    /** The names for each of the error codes. */
    private static final String[] errorNames =
    {
        "Ok",
        "UNKNOWN_INTERFACE",
        "UNKNOWN_FUNCTION",
        "INACTIVE_INTERFACE",
        "MARSHAL_FAILURE",
        "BAD_PARAMETER",
        "HANDLER_FAILURE",
        "CHANNEL_FAILURE"
    };

    /**
     * The reflection channel for the framework
     */
    private ReflectionChannel channel = null;
    /**
     * State of the channel, used to know if we should try to activate or not
     */
    private int channelState;

    /**
     * A list of all observers for changes in interface list.
     */
    private final HashSet interfaceListObservers = new HashSet();

    /**
     * Registered male interfaces.
     */
    private final ConcurrentHashMap maleInterfaces
    = new ConcurrentHashMap(16, 0.75F, 2);
    /**
     * Registered female interfaces.
     */
    private final ConcurrentHashMap femaleInterfaces =
        new ConcurrentHashMap(16, 0.75F, 2);

    /**
     * The registered error handler.
     */
    private IReflectionErrorHandler errorHandler           = null;

    /**
     * If true, notifications are deferred (and given once).
     * This is needed to avoid for-each on concurrent modification exception
     * from within the notifyInterfaceList function where a call from to
     * a registered observer leads to another call to notify (to honor potential
     * new observers).
     */
    private boolean deferNotifications                     = false;

    /**
     * If true, notifications need to be forwarded once the defer is ended
     * This tells us that there's a pending notification.
     */
    private boolean notificationPending                    = false;

    /** Interface ID for interface publication interface. */
    private int iidPublication                             = IID_INTERFACEPUBLICATION;

    /**
     * Constructs a ReflectionFramework instance.
     * Note: The user still needs to register the interfaces and bind it to
     * a channel.
     */
    public ReflectionFramework()
    {
    }

    /**
     * Notify all observers that the interface list has changed.
     */
    private void notifyInterfaceListObservers()
    {
        // While deferred, any number of changes collapse into one notification, sent when the
        // defer ends.
        if (deferNotifications)
        {
            notificationPending = true;
        }
        else
        {
            // make a copy to avoid problems with a user calling add from within
            // the interfaceListChanged function.
            for (Iterator it = (new HashSet(interfaceListObservers)).iterator();
                    it.hasNext();)
            {
                IReflectionInterfaceListObserver fw =
                    (IReflectionInterfaceListObserver)it.next();
                // Observers may call back into the framework from here; the copied set keeps this
                // loop unaffected.
                fw.interfaceListChanged(this);
            }
        }
    }

    /**
     * Call error handler, This will pass the specific error to the errorHandler
     * if there is one specified.
     * @param iid       Id of the interface that we were processing.
     * @param errorCode Actual error that has occurred.
     */
    private void reportInterfaceFailure(int iid, int errorCode)
    {
        if (errorHandler != null)
        {
            errorHandler.handleInterfaceFailure(this, errorCode, iid);
        }
    }

    /**
     * This function indicates if notifications should/can be deferred.
     * Typically in case of additions/modifications to the interface table.
     * Note: At the end of the operation, any pending deferred notifications
     * need to be forwarded to the observers.
     * @param enable    true: defer, false: indicate that defer completed.
     */
    private void setDeferNotifications(boolean enable)
    {
        // The defer state is a single flag, not a counter. Any call with false ends the defer,
        // even one made inside another deferred block, and flushes the pending notification.
        deferNotifications = enable;
        if (!deferNotifications && notificationPending)
        {
            // The pending flag is cleared before notifying, so observers that change the interface
            // list during the callback get notified again directly.
            notificationPending = false;
            notifyInterfaceListObservers();
        }
    }

    /**
     * Transition the state of every single interface entry into the given state
     * @param interfaceStates   New state of the interfaces
     * @return  true if the state could be applied to all objects, false
     *      otherwise (contains if any failure occurs).
     */
    private boolean applyStateToAll(int interfaceStates)
    {
        setDeferNotifications(true);
        boolean rc = true;
        // The &= operator does not short-circuit, so the female map is processed even when a male
        // entry failed.
        rc &= applyStateToMap(this.maleInterfaces, interfaceStates);
        rc &= applyStateToMap(this.femaleInterfaces, interfaceStates);
        setDeferNotifications(false);
        return rc;
    }

    /**
     * Transition the state of every single interface entry into the given state
     * @param map             Interfaces to transition.
     * @param interfaceStates New state of the interfaces.
     * @return true if the state could be applied to all objects, false otherwise
     *      (Will continue and NOT stop after the first encountered, failure).
     */
    private boolean applyStateToMap(ConcurrentHashMap map,
                                   int interfaceStates)
    {
        boolean rc = true;

        // ConcurrentHashMap views never throw ConcurrentModificationException. Entries added or
        // removed by observer callbacks during this loop may or may not be visited.
        Collection interfaces = map.values();
        Iterator itIf = interfaces.iterator();
        while (itIf.hasNext())
        {
            CInterfaceEntry ie = (CInterfaceEntry)itIf.next();
            // States not listed here, such as INTERFACE_STATE_UNKNOWN, leave every entry untouched
            // and rc true.
            switch (interfaceStates)
            {
                case INTERFACE_STATE_AVAILABLE:
                    rc &= activateEntry(ie);
                    break;
                case INTERFACE_STATE_PENDING:
                    rc &= prepareInterface(ie, true);
                    break;
                case INTERFACE_STATE_UNAVAILABLE:
                    rc &= deactivateEntry(ie);
                    break;
            }
        }
        return rc;
    }

    /**
     * Transition the interface into the desired state
     * @param iid           Id of the interface.
     * @param interfaceSide    Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @param newState      New state that the interface should transit into,
     *              this can be one of INTERFACE_STATE_UNAVAILABLE,
     *              INTERFACE_STATE_PENDING, INTERFACE_STATE_AVAILABLE.
     *              Note: INTERFACE_STATE_UNKNOWN cannot be applied manually.
     * @return true if the transition was successful, false otherwise.
     */
    private boolean changeInterfaceState(int iid, int interfaceSide, int newState)
    {
        boolean rc = false;
        CInterfaceEntry ie = null;


        if (interfaceSide == INTERFACE_SIDE_MALE)
        {
            // ie is null when the IID is not registered on this side.
            ie = (CInterfaceEntry) maleInterfaces.get(iid);
        }
        else if (interfaceSide == INTERFACE_SIDE_FEMALE)
        {
            ie = (CInterfaceEntry) femaleInterfaces.get(iid);
        }
        else
        {
            return rc;
        }
        try
        {
            switch (newState)
            {
                // UNKNOWN is accepted but changes nothing, and the call returns false.
                case INTERFACE_STATE_UNKNOWN:
                    break;

                case INTERFACE_STATE_PENDING:
                    rc = prepareInterface(ie, true);
                    break;

                case INTERFACE_STATE_AVAILABLE:
                    rc = activateEntry(ie);
                    break;

                // deactivateEntry accepts a null entry and returns true. Deactivating an
                // unregistered IID therefore reports success.
                case INTERFACE_STATE_UNAVAILABLE:
                    rc = deactivateEntry(ie);
                    break;
            }
        }
        catch (NullPointerException ex)
        {
            // Reached when a null entry (an unregistered IID) is passed to prepareInterface or
            // activateEntry. The failure is logged and false is returned.
            ReflectionLogger.getLogger().e("ReflectionFramework", "", ex);
            rc = false;
        }

        return rc;
    }

    /**
     * registers an interface.
     * Note: If the framework is connected to an available channel, this function
     *       will immediately prepare the interface.
     * @param iid                Id of the new interface [1; 65535]
     * @param interfaceSide      Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @param handler            Handler instance, or null if the handler is
     *              created from handlerConstructor.
     * @param handlerConstructor Constructor of the handler, or null if a
     *              handler instance is given.
     * @param proxyConstructor   Constructor of the proxy.
     * @return  True on success,
     *      False e.g. In case of an IID ('iid') which is out of the allowed range,
     *      an already registered IID or a failure to prepare the interface.
     */
    private boolean addInterface(int iid, int interfaceSide,
                                 ReflectionHandler handler, Constructor handlerConstructor,
                                 Constructor proxyConstructor)
    {

        boolean rc = false;
        // Exactly one of handler and handlerConstructor must be given.
        assert (handlerConstructor == null) ^ (handler == null);
        // The range 1..65535 matches the unsigned 16-bit IID that dispatch reads. 0 is excluded
        // and serves as the "no IID read" value.
        if ((iid > 0) &&
                (iid <= 0xFFFF) &&
                ((interfaceSide == INTERFACE_SIDE_MALE) ||
                 (interfaceSide == INTERFACE_SIDE_FEMALE)))
        {
            ConcurrentHashMap activeIfaceList = null;

            if (interfaceSide == INTERFACE_SIDE_MALE)
            {
                activeIfaceList = this.maleInterfaces;
            }
            else
            {
                activeIfaceList = this.femaleInterfaces;
            }

            // A duplicate IID on the same side returns false and leaves the existing entry
            // untouched.
            boolean exist = activeIfaceList.containsKey(iid);

            if (!exist)
            {
                CInterfaceEntry ie = new CInterfaceEntry();

                ie.handlerConstructor = handlerConstructor;
                ie.proxyConstructor = proxyConstructor;
                ie.handler = handler;
                ie.proxy = null;

                ie.state = INTERFACE_STATE_UNAVAILABLE;

                // The entry is stored before preparing it, so the failure path below can remove it
                // through unregisterInterface.
                activeIfaceList.put(iid, ie);

                if (channel != null)
                {
                    // 1: channel is available
                    if (channelState == 1)
                    {

                        // Channel state 1 means available, so the entry is prepared at once and
                        // observers are notified.
                        rc = prepareInterface(ie, true);
                    }
                    else
                    {
                        // Without an available channel the entry stays UNAVAILABLE. bindChannel or
                        // a channel state change prepares it later.
                        rc = true;
                    }
                }
                else
                {
                    rc = true;
                }

                if (!rc)
                {
                    // The entry is still UNAVAILABLE here, so unregistering only removes it from
                    // the map.
                    unregisterInterface(iid, interfaceSide);
                }
            }
        }
        return rc;
    }

    /**
     * Brings an interface entry into the pending state: an unavailable entry
     * gets its proxy (and, if needed, its handler) instantiated, an available
     * entry gets its proxy and handler unbound and deactivated.
     * @param ie                The interface entry structure.
     * @param pushActiveUpstream    Whether the interface list observers are
     *              notified of the change.
     * @return  true on success, false otherwise.
     */
    private boolean prepareInterface(CInterfaceEntry ie, boolean pushActiveUpstream)
    {
        boolean      rc = false;

        // From UNAVAILABLE new objects are built. From AVAILABLE the entry falls back to PENDING.
        // From PENDING nothing happens and true is returned.
        if (ie.state == INTERFACE_STATE_UNAVAILABLE)
        {
            // A handler given as an instance is reused. For constructor-registered entries
            // ie.handler is null, so a failed construction leaves handler null.
            ReflectionHandler handler = ie.handler;
            ReflectionProxyHandler proxy = null;

            if (ie.handlerConstructor != null)
            {
                try
                {
                    // The framework is the only constructor argument. registerInterface looks up
                    // exactly that signature.
                    handler = (ReflectionHandler)ie.handlerConstructor.newInstance(this);
                }
                catch (IllegalArgumentException e)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "Incorrect number of arguments are passed to constructor "
                                                   + ie.handlerConstructor.getName() + "or an argument could not be converted by a widening conversion +"
                                                   + ", handler not instantiated");
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "You cannot use interface " + ie.handlerConstructor.getClass().getSimpleName(), e);
                }
                catch (InstantiationException e)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework", "The class " + ie.handlerConstructor.getClass().getSimpleName() + " cannot be instantiated");
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "You cannot use interface " + ie.handlerConstructor.getClass().getSimpleName(), e);
                }
                catch (IllegalAccessException e)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "Constructor " + ie.handlerConstructor.getName() + " is not accessible, handler not instantiated");
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "You cannot use interface " + ie.handlerConstructor.getClass().getSimpleName(), e);
                }
                catch (InvocationTargetException e)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "Constructor " + ie.handlerConstructor.getName() + " threw an exception, handler not instantiated");
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "You cannot use interface " + ie.handlerConstructor.getClass().getSimpleName(), e);
                }
            }

            // A fresh proxy is built on every preparation; deactivateEntry drops the previous one.
            try
            {
                proxy = (ReflectionProxyHandler)ie.proxyConstructor.newInstance(this);
            }
            catch (IllegalArgumentException e)
            {
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "Incorrect number of arguments are passed to constructor "
                                               + ie.proxyConstructor.getName() + "or an argument could not be converted by a widening conversion +"
                                               + ", proxy not instantiated");
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "You cannot use interface " + ie.proxyConstructor.getClass().getSimpleName(), e);
            }
            catch (InstantiationException e)
            {
                ReflectionLogger.getLogger().e("ReflectionFramework", "The class " + ie.proxyConstructor.getClass().getSimpleName() + " cannot be instantiated");
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "You cannot use interface " + ie.proxyConstructor.getClass().getSimpleName(), e);
            }
            catch (IllegalAccessException e)
            {
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "Constructor " + ie.proxyConstructor.getName() + " is not accessible, proxy not instantiated");
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "You cannot use interface " + ie.proxyConstructor.getClass().getSimpleName(), e);
            }
            catch (InvocationTargetException e)
            {
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "Constructor " + ie.proxyConstructor.getName() + " threw an exception, proxy not instantiated");
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "You cannot use interface " + ie.proxyConstructor.getClass().getSimpleName(), e);
            }

            // The entry only changes when both objects exist; otherwise it stays UNAVAILABLE and
            // false is returned. Only the four reflection exceptions above are caught; any other
            // exception propagates to the caller.
            if ((proxy != null) && (handler != null))
            {
                ie.handler = handler;
                ie.proxy = proxy;

                ie.state = INTERFACE_STATE_PENDING;

                if (pushActiveUpstream)
                {
                    notifyInterfaceListObservers();
                }
                rc = true;
            }
        }
        else
        {
            // Proxy and handler are unbound from each other before the state drops to PENDING. The
            // handler is told to deactivate afterwards, and both objects are kept.
            if (ie.state == INTERFACE_STATE_AVAILABLE)
            {
                // Unbind proxy and handler from each other.
                ie.proxy.__bindPeer(null);
                ie.handler.__bindPeer(null);

                ie.state = INTERFACE_STATE_PENDING;

                ie.handler.__deactivateInterface();

                if (pushActiveUpstream)
                {
                    notifyInterfaceListObservers();
                }
            }
            rc = true;
        }

        return rc;
    }

    /**
     * Brings an interface entry back into the unavailable state.
     * @param ie entry to deactivate, may be null.
     * @return true on success, false otherwise.
     */
    private boolean deactivateEntry(CInterfaceEntry ie)
    {
        boolean rc = true;
        // A null entry or one already UNAVAILABLE returns true without notifying.
        if ((ie != null) &&
                ((ie.state == INTERFACE_STATE_AVAILABLE) || (ie.state == INTERFACE_STATE_PENDING)))
        {
            // An AVAILABLE entry is first unbound through prepareInterface. That call does not
            // notify, because the single notification below covers the change.
            rc = prepareInterface(ie, false);

            ie.state = INTERFACE_STATE_UNAVAILABLE;
            if (ie.handlerConstructor != null)   // handler is recreated from its constructor
            {
                ie.handler = null;
            }
            // The proxy is always dropped. A handler given as an instance is kept and rebound on
            // the next preparation.
            ie.proxy = null;

            notifyInterfaceListObservers();
        }
        return rc;
    }

    /**
     *
     * @param ie entry to activate.
     * @return true on success, false otherwise.
     */
    private boolean activateEntry(CInterfaceEntry ie)
    {
        boolean rc = true;
        // ie must not be null. changeInterfaceState relies on catching the resulting
        // NullPointerException.
        if ((ie.state == INTERFACE_STATE_UNAVAILABLE) ||
                (ie.state == INTERFACE_STATE_PENDING))
        {
            // From PENDING this is a no-op returning true. From UNAVAILABLE it builds the proxy
            // and handler first.
            rc = prepareInterface(ie, false);
            if (rc)
            {
                // The state becomes AVAILABLE and observers are notified before
                // __activateInterface runs.
                ie.state = INTERFACE_STATE_AVAILABLE;
                ie.handler.__bindPeer(ie.proxy);
                ie.proxy.__bindPeer(ie.handler);

                notifyInterfaceListObservers();

                //  After switching to active state, make sure the interface got
                //  activated!
                rc = ie.handler.__activateInterface();
            }
            // If preparation or activation fails, the entry is rolled back to UNAVAILABLE,
            // dropping its proxy and any constructed handler.
            if (!rc)
            {
                rc = deactivateEntry(ie);
            }
        }
        else if (ie.state != INTERFACE_STATE_AVAILABLE)
        {
            // An entry already AVAILABLE returns true. Any other state returns false.
            rc = false;
        }

        return rc;
    }

    /**
     * Returns the symbolic name of an error code.
     *
     * @param errorCode
     * @return the symbolic name of an error code.
     */
    public static String errorCodeToString(int errorCode)
    {
        String message = "Unknown error";
        // Codes 0..7 index errorNames, so the array must stay in step with the REFLECTION_ codes.
        // -1 and any other value give "Unknown error".
        if ((errorCode >= 0) && (errorCode <= 7))
        {
            message = errorNames[errorCode];
        }

        return message;
    }

    /**
     * Activate an interface.
     *
     * @param iid Id of the interface which should be activated.
     * @param interfaceSide    Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @return true on success, false otherwise.
     */
    public boolean activateInterface(int iid, int interfaceSide)
    {
        return changeInterfaceState(iid, interfaceSide, INTERFACE_STATE_AVAILABLE);
    }

    /**
     * Add an observer for changes in interface list.
     * @param observer New observer object to be signaled.
     * @return true on success, false otherwise.
     */
    public boolean addInterfaceListObserver(IReflectionInterfaceListObserver observer)
    {
        boolean rc = false;
        // Null is rejected. Adding the same observer twice keeps one entry, so it is notified
        // once.
        if (observer != null)
        {
            interfaceListObservers.add(observer);
            rc = true;
        }
        return rc;
    }

    /**
     * Bind a channel. This must be used to transfer Reflection messages from /
     * to a client or a server.
     *
     * Binding a different channel deactivates all interfaces first; binding
     * a channel brings all interfaces into the pending state.
     * @param newChannel Channel that must be bound, or null to unbind.
     * @return true on success, false otherwise.
     */
    public boolean bindChannel(ReflectionChannel newChannel)
    {
        boolean rc = true;
        if ((this.channel != null) && (this.channel != newChannel))
        {
            this.channel.removeObserver(this);
            // deactivate all interfaces of the old channel
            applyStateToAll(INTERFACE_STATE_UNAVAILABLE);
        }
        // Rebinding the same channel skips deactivation and adds the observer again. It also moves
        // AVAILABLE entries back to PENDING.
        if (newChannel != null)
        {
            this.channel = newChannel;
            // rc reflects only addObserver. Interfaces are moved to PENDING even when it fails.
            rc = this.channel.addObserver(this);
            // prepare all interfaces for the new channel
            applyStateToAll(INTERFACE_STATE_PENDING);
        }
        else
        {
            this.channel = null;
        }
        return rc;
    }

    /**
     * Deactivate an interface.
     *
     * @param iid Id of the interface which should be deactivated.
     * @param interfaceSide    Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @return True iff an interface can be disabled, false otherwise.
     */
    public boolean deactivateInterface(int iid, int interfaceSide)
    {
        boolean rc = false;

        CInterfaceEntry ie = null;

        if (interfaceSide == INTERFACE_SIDE_MALE)
        {
            ie = (CInterfaceEntry) maleInterfaces.get(iid);
        }
        else if (interfaceSide == INTERFACE_SIDE_FEMALE)
        {
            ie = (CInterfaceEntry) femaleInterfaces.get(iid);
        }
        else
        {
            return rc;
        }
        try
        {
            // Only AVAILABLE moves to PENDING, keeping its proxy and handler. PENDING returns
            // true, and UNAVAILABLE returns false.
            if (ie.state == INTERFACE_STATE_AVAILABLE)
            {
                rc = prepareInterface(ie, true);
            }
            else if (ie.state == INTERFACE_STATE_PENDING)
            {
                rc = true;
            }
        }
        catch (NullPointerException ex)
        {
            // Reached for an unregistered IID, where ie is null.
            rc = false;
        }
        return rc;
    }

    /**
     * Redirect an incoming message to the corresponding proxy object.
     *
     * @param buffer Reader containing incoming message (the function must not
     * necessarily consume all data inside this buffer, it will only try to
     * consume data until an error occurs).
     * @param size Size of data (in bytes) to handle messages for.
     */
    public void dispatch(ReflectionBufferIn buffer, int size)
    {
        // startpos is the buffer position just before the IID. The female lookup uses it to rewind
        // to the byte after the IID.
        int         startpos = 0; // Position in the buffer before the IID
        boolean     deactivateMale = false;
        boolean     deactivateFemale = false;

        // Each pass needs at least 3 bytes: the 2-byte IID read below plus at least one more. A
        // failed message sets size to 0, which ends the loop.
        while (size >= 3)
        {
            int numread = 0;
            int iid = 0; // Id of the interface to process

            // Read IID; if not enough bytes remain, the IID stays 0.
            try
            {
                // If fewer than 2 bytes can be read, iid stays 0. addInterface only accepts IIDs
                // from 1 up, so 0 never matches an entry and the message is handled as an unknown
                // interface.
                startpos = buffer.bytesConsumed();
                iid = buffer.readUint16();
            }
            catch (ReflectionOutOfDataException ex)
            {
            }

            int errCode = REFLECTION_ERROR_UNKNOWN_INTERFACE;

            // Get interface from list
            CInterfaceEntry ie = (CInterfaceEntry)maleInterfaces.get(iid);

            if (ie != null)
            {
                // IID found in registered interfaces!
                errCode = REFLECTION_ERROR_INACTIVE_INTERFACE;
                deactivateMale = true;

                // Now get the proxy
                ReflectionProxyHandler proxy = ie.proxy;

                if (proxy != null)
                {
                    // Proxy found, now, call it
                    try
                    {
                        // The proxy is given the remaining size minus the 2 IID bytes it does not
                        // see.
                        numread = proxy.__handleMessage(buffer, size - 2);
                        errCode = REFLECTION_OK;
                        deactivateMale = false;
                    }
                    catch (ReflectionException e)
                    {
                        // A male entry whose proxy throws is marked for deactivation. If the code
                        // is UNKNOWN_INTERFACE or UNKNOWN_FUNCTION, the female side is still tried
                        // below, and a female success skips all deactivation.
                        errCode = e.getErrorCode();
                        deactivateMale = true;
                    }
                }
            }

            // The male proxy may have consumed bytes before failing. Rewinding to startpos + 2
            // lets the female proxy start right after the IID.
            if ((errCode == REFLECTION_ERROR_UNKNOWN_INTERFACE)
                    || (errCode == REFLECTION_ERROR_UNKNOWN_FUNCTION))
            {
                // Examine female interfaces
                buffer.setPosition(startpos + 2);

                ie = (CInterfaceEntry)femaleInterfaces.get(iid);

                if (ie != null)
                {
                    // IID found in registered interfaces!
                    errCode = REFLECTION_ERROR_INACTIVE_INTERFACE;
                    deactivateFemale = true;

                    // Now get the proxy
                    ReflectionProxyHandler proxy = ie.proxy;

                    if (proxy != null)
                    {
                        // Proxy found, now, call it
                        try
                        {
                            numread = proxy.__handleMessage(buffer, size - 2);
                            errCode = REFLECTION_OK;
                            deactivateFemale = false;
                        }
                        catch (ReflectionException e)
                        {
                            // deactivateFemale stays true from the lookup above, so a female proxy
                            // that throws is always taken down below.
                            errCode = e.getErrorCode();
                        }
                    }
                }
            }

            // size is reduced before the success check. A call that reports success but returns
            // numread 0 still goes down the failure path, which ends the loop.
            size -= (numread - startpos);
            
            // Check response
            if ((errCode == REFLECTION_OK) && (numread != 0))
            {
                // Function was executed successfully, continue;
                continue;
            }

            //  Got here? => something went wrong! Now find out what happened:

            if (deactivateMale)
            {
                // An entry with no proxy (INACTIVE_INTERFACE) is taken to UNAVAILABLE without a
                // log line. Any other error code is logged first.
                if (errCode != REFLECTION_ERROR_INACTIVE_INTERFACE)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "Male " + iid + " failed. Deactivating. ErrCode = "
                                                   + errorCodeToString(errCode));
                }
                changeInterfaceState(iid, INTERFACE_SIDE_MALE, INTERFACE_STATE_UNAVAILABLE);
            }
            if (deactivateFemale)
            {
                if (errCode != REFLECTION_ERROR_INACTIVE_INTERFACE)
                {
                    ReflectionLogger.getLogger().e("ReflectionFramework",
                                                   "Female " + iid + " failed. Deactivating. ErrCode = "
                                                   + errorCodeToString(errCode));
                }
                changeInterfaceState(iid, INTERFACE_SIDE_FEMALE, INTERFACE_STATE_UNAVAILABLE);
            }

            // Notify user
            if (errCode == REFLECTION_ERROR_UNKNOWN_INTERFACE)
            {
                ReflectionLogger.getLogger().e("ReflectionFramework",
                                               "Received a message for unknown interface " + iid + ", discarding message");
            }
            // The error handler hears about every failed message, including unknown and inactive
            // interfaces. If no handler is registered, this does nothing.
            reportInterfaceFailure(iid, errCode);

            // Terminate execution
            size = 0;
        }

        // A failure leaves size at 0, so this only fires when successful messages left 1 or 2
        // trailing bytes, or when dispatch was called with 1 or 2 bytes.
        if (size > 0)
        {
            reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
        }
    }

    /**
     * Retrieve the Interface ID of interface publication interface.
     *
     * @return The IID of the interface publication interface.
     * @see ReflectionFramework#setIidPublication(int)
     */
    public final int getIidPublication()
    {
        return iidPublication;
    }

    /**
     * Retrieve the handler for an interface.
     *
     * @param iid           Id of the interface to be looked-up.
     * @param interfaceSide    Indicated which side of the interface we want
     *              (INTERFACE_SIDE_MALE, INTERFACE_SIDE_FEMALE)
     * @return The handler if 'iid' could be found, null otherwise.
     */
    public ReflectionHandler getInterfaceHandler(int iid, int interfaceSide)
    {
        CInterfaceEntry ie = null;

        if (interfaceSide == INTERFACE_SIDE_MALE)
        {
            ie = (CInterfaceEntry)maleInterfaces.get(iid);
        }
        else if (interfaceSide == INTERFACE_SIDE_FEMALE)
        {
            ie = (CInterfaceEntry)femaleInterfaces.get(iid);
        }
        else
        {
            return null;
        }
        return (ie != null) ? ie.handler : null;
    }

    /**
     * Query the list of interfaces in a specified state. Note that a given
     * interface state can actually be a combination of the interface states.
     *
     * @param interfaceState    Interface state combination to match against
     *              (e.g. INTERFACE_STATE_PENDING, or INTERFACE_STATE_AVAILABLE, etc.)
     * @param interfaceSide    Whether we want the male or female interface list.
     *              INTERFACE_SIDE_MALE: male interfaces.
     *              INTERFACE_SIDE_FEMALE: female interfaces.
     * @return if at least one interface was in one of these states, we fetch
     *          a set of these interface identifiers so that the user can
     *          react on it. If no interface is in one of these states, an
     *          empty set is returned. never null
     * @see CInterfaceEntry
     */
    public Set getInterfaceList(int interfaceState, int interfaceSide)
    {
        // TreeSet returns the IIDs in ascending order.
        Set list = new TreeSet();
        ConcurrentHashMap activeIfaceList = null;

        if (interfaceSide == INTERFACE_SIDE_MALE)
        {
            activeIfaceList = this.maleInterfaces;
        }
        else if (interfaceSide == INTERFACE_SIDE_FEMALE)
        {
            activeIfaceList = this.femaleInterfaces;
        }
        else
        {
            return list;
        }

        Set entries = activeIfaceList.entrySet();
        Iterator it = entries.iterator();
        while (it.hasNext())
        {
            Map.Entry e = (Map.Entry) it.next();

            CInterfaceEntry ie = (CInterfaceEntry)e.getValue();
            // States are bit flags. For example, a mask of 6 (PENDING | AVAILABLE) matches both,
            // and UNKNOWN (0) matches nothing.
            if ((interfaceState & ie.state) != 0)
            {
                list.add(e.getKey());
            }
        }


        return list;
    }

    @Override
    public void handleChannelStateChanged(ReflectionChannel channel, int channelState)
    {
        // The state is stored before acting on it, because addInterface checks it to decide
        // whether a new entry is prepared at once. Value 0 means disconnected, 1 means available.
        this.channelState = channelState;
        switch (channelState)
        {
            case 0: // channel disconnected

                applyStateToAll(INTERFACE_STATE_UNAVAILABLE);

                break;

            case 1: // channel available

                applyStateToAll(INTERFACE_STATE_PENDING);

                // The defer is opened only after applyStateToAll has returned. That call ends its
                // own defer, so nesting it inside this one would flush early.
                setDeferNotifications(true);

                // The publication interface is activated on both sides, female first. Observers
                // get at most one notification for both activations.
                activateInterface(iidPublication, INTERFACE_SIDE_FEMALE);
                activateInterface(iidPublication, INTERFACE_SIDE_MALE);

                setDeferNotifications(false);
                break;

            default:
                // Any other state value is reported as a channel failure. It is still stored, so
                // addInterface treats the channel as not available.
                assert (false);
                reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
        }
    }

    /**
     * Set an error handler. This allows the user to react on errors that occurred
     * during reflection operations.
     *
     * @param errorHandler Error handler.
     * @return true on success, false otherwise.
     */
    public boolean registerErrorHandler(IReflectionErrorHandler errorHandler)
    {
        // Passing null removes the handler; failures are then not reported to anyone.
        this.errorHandler = errorHandler;
        return true;
    }

    /**
     * Register an interface with a handler instance. The proxy is instantiated
     * from the given class whenever the interface is prepared.
     *
     * @param iid           Id of the new interface.
     * @param interfaceSide Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @param proxyClass    Class that can instantiate new Proxy objects.
     * @param handler       The handler instance that will be bound to newly
     *              instantiated Proxy. This must not be null;
     * @return true on success, false otherwise.
     */
    public boolean registerInterface(int iid,
                                     int interfaceSide,
                                     Class proxyClass,
                                     ReflectionHandler handler)
    {
        boolean rc = false;
        try
        {
            // A null class or handler returns false without logging.
            if ((proxyClass != null) &&
                    (handler != null))
            {
                // getConstructor finds only a public constructor taking exactly a
                // ReflectionFramework.
                Constructor pc =
                    proxyClass.getConstructor(new Class[] {ReflectionFramework.class});

                rc = addInterface(iid, interfaceSide, handler, null, pc);
            }
        }
        catch (java.lang.SecurityException e)
        {
            ReflectionLogger.getLogger().e("ReflectionFramework",
                                           "Could not register, securityException");
        }
        catch (NoSuchMethodException e)
        {
            ReflectionLogger.getLogger().e("ReflectionFramework",
                                           "Could not register, class has no constructor that takes CReflectionFramework as a parameter");
        }
        return rc;
    }

    /**
     * Register an interface whose handler and proxy objects are both
     * instantiated from the given classes whenever the interface is prepared.
     * @param iid           Id of the new interface.
     * @param interfaceSide Side of the interface (INTERFACE_SIDE_MALE or
     *              INTERFACE_SIDE_FEMALE)
     * @param proxyClass    Class that can instantiate new Proxy objects.
     * @param handlerClass  Class that can instantiate new Handler objects.
     * @return true on success, false otherwise.
     */
    public boolean registerInterface(int iid,
                                     int interfaceSide,
                                     Class proxyClass,
                                     Class handlerClass)
    {
        boolean rc = false;
        try
        {
            if ((proxyClass != null) &&
                    (handlerClass != null))
            {
                Constructor hc =
                    handlerClass.getConstructor(new Class[] {ReflectionFramework.class});

                Constructor pc =
                    proxyClass.getConstructor(new Class[] {ReflectionFramework.class});

                rc = addInterface(iid, interfaceSide, null, hc, pc);
            }
        }
        catch (java.lang.SecurityException e)
        {
            ReflectionLogger.getLogger().e("ReflectionFramework",
                                           "Could not register, securityException");
        }
        catch (NoSuchMethodException e)
        {
            ReflectionLogger.getLogger().e("ReflectionFramework",
                                           "Could not register, class has no constructor that takes ReflectionFramework as a parameter");
        }
        return rc;
    }

    /**
     * Remove an observer for changes in interface list.
     * @param fw Interface object to be signaled.
     * @return true on success, false otherwise.
     */
    public boolean removeInterfaceListObserver(IReflectionInterfaceListObserver fw)
    {
        // Returns false if the observer was not registered.
        return interfaceListObservers.remove(fw);
    }

    /**
     * Send a message through the bound channel. The message is usually
     * created by a proxy.
     *
     * @param buffer Writer containing outgoing message.
     * @param length length of message to be sent.
     * @throws ReflectionMarshalFailureException
     * @throws ReflectionChannelFailureException
     */
    public void sendMessage (ReflectionBufferOut buffer, int length)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // A message needs at least 3 bytes: the 2-byte IID plus the FID.
        if (length >= 3)
        {
            if (channel != null)
            {
                channel.handleMessage(buffer, length);
                return;
            }
            else
            {
                // The error handler is told before the exception is thrown.
                reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
                throw new ReflectionChannelFailureException("No channel connected to the reflection framework, frameowrk = " + this);
            }
        }
        else
        {
            assert (length < 3);
            reportInterfaceFailure(0, REFLECTION_ERROR_MARSHAL_FAILURE);
            throw new ReflectionMarshalFailureException("Message size too short. Minimum size is IID + FID."
                                                        + " Channel = "+this.channel);
        }
    }

    /**
     * Set the Interface id of the interface publication interface.
     * Note however that such an interface would take up the space of this iid
     * and can therefore not be used by another one!
     *
     * @param iid Id of the interface publication interface [1; 65535],
     * Default value is IID_INTERFACEPUBLICATION.
     */
    public void setIidPublication(int iid)
    {
        // The range is only checked by an assert. The new IID is used the next time the channel
        // becomes available.
        assert (iid > 0) && (iid <= 0xFFFF);

        this.iidPublication = iid;
    }

    /**
     * Terminate the framework.
     * This function will deactivate all contained interfaces.
     */
    public boolean term()
    {
        // Deactivate all interfaces
        return applyStateToAll(INTERFACE_STATE_UNAVAILABLE);
    }

    /**
     * Unregister an interface. This removes the namespace entry of the
     * interface.
     *
     * @param iid Interface identifier to be removed.
     * @param interfaceSide Type of interface that must be removed.
     * @return true on success,
     *        (the interface is no longer available and the name is deallocated)
     *        false otherwise.
     *        (the iid was not in the list of registered interfaces).
     */
    public boolean unregisterInterface(int iid,
                                       int interfaceSide)
    {
        boolean rc = false;
        ConcurrentHashMap activeIfaceList = null;

        if (interfaceSide == INTERFACE_SIDE_MALE)
        {
            activeIfaceList = this.maleInterfaces;
        }
        else if (interfaceSide == INTERFACE_SIDE_FEMALE)
        {
            activeIfaceList = this.femaleInterfaces;
        }
        else
        {
            return rc;
        }

        // The entry is deactivated while still registered, so observers notified during
        // deactivation still find it in the list.
        CInterfaceEntry ie = (CInterfaceEntry) activeIfaceList.get(iid);
        if (ie != null)
        {
            deactivateEntry(ie);
            // Integer.valueOf gives a key equal to the autoboxed one used by get.
            activeIfaceList.remove(Integer.valueOf(iid));
            rc = true;
        }
        return rc;
    }
}
