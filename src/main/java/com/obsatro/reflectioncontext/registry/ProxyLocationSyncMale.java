/*
 * Forwards location-sync replies from the peer to the listener whose id matches the listenerId
 * argument, and drops a reply when no listener has that id. NotifyNewOrUpdatedLocation and
 * NotifyRemovedLocation have no target id, so they are broadcast to every registered listener. The
 * class keeps no state of its own, which is why releasePeer does nothing. Calls are traced with
 * SLF4J debug logging.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemale;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemaleProxy;
import com.obsatro.reflection2.iLocationSync.iLocationSyncMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyLocationSyncMale extends AbstractProxyReflectionHandler<iLocationSyncFemale> implements iLocationSyncMale {
	private static final Logger logger = LoggerFactory.getLogger(ProxyLocationSyncMale.class);
	private static final String logTag2 = com.obsatro.reflectioncontext.registry.ProxyLocationSyncMale.class
	        .getSimpleName();

	public ProxyLocationSyncMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {		
		super(framework, decoratorFactory, logTag2);
	}

	@Override
	protected final void releasePeer() {
		// Nothing to do here.
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iLocationSyncMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler proxy) {
		// Binds this proxy as the handler paired with iLocationSyncFemaleProxy under the interface
		// number 165, with 0 as the second argument.
		framework.registerInterface(165,
                0,
                iLocationSyncFemaleProxy.class, proxy);

	}

	@Override
	public void Result(int listenerId, short status)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The status reaches only the listener that made the request. A stale id is dropped
		// without any peer cleanup.
		final ReflectionListener listener = super.getListenerById(listenerId);
		if (listener != null) {
			((iLocationSyncMale) listener).Result(listenerId, status);
		}

	}

    @Override
    public void Locations(int listenerId, 
    		short status, 
    		iLocationSync$TiLocationSyncChangedLocation[] updatedLocations,
            iLocationSync$TiLocationSyncChangedLocation[] removedLocations)
            		throws ReflectionBadParameterException,ReflectionChannelFailureException,
            		ReflectionMarshalFailureException {
		// The three placeholders are filled in order with the updated array, the removed array and
		// the status. The text is built only when debug logging is enabled.
		logger.debug("Favorite ProxyLocationSyncMale Changes called with: updated ->{} , removed-> {}, status: {}",
				updatedLocations, removedLocations, status);
    	// Both arrays are passed through unchanged, including when they are null.
    	final ReflectionListener listener = super.getListenerById(listenerId);
    	if (listener != null) {
    		logger.debug("Calling now the iLocationSyncMale");
    		((iLocationSyncMale) listener).Locations(listenerId, status, updatedLocations, removedLocations);
    	}
    	
    }
    
    @Override
    public void Location(int listenerId, short status, iLocationSync$TiLocationSyncLocationEntry location)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        logger.debug("Favorite ProxyLocationSyncMale Location called");
    	final ReflectionListener listener = super.getListenerById(listenerId);
    	if (listener != null) {
    		((iLocationSyncMale) listener).Location(listenerId, status, location);
    	}
	}

    @Override
    public void NotifyNewOrUpdatedLocation(String lastUsedLabel, int repositoryNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        logger.debug("Favorite ProxyLocationSyncMale NotifyNewOrUpdatedLocation called");
    	// Every listener is notified in registration order as returned by the base class, and an
    	// exception from one listener stops the rest.
    	for (final ReflectionListener male : super.getAllListeners2()) {
			iLocationSyncMale lsMale = (iLocationSyncMale) male;
			lsMale.NotifyNewOrUpdatedLocation(lastUsedLabel, repositoryNumber);
		}			
	}

    @Override
    public void NotifyRemovedLocation(String lastUsedLabel, int repositoryNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    	logger.debug("Favorite NotifyRemovedLocation NotifyNewOrUpdatedLocation called");
    	for (final ReflectionListener male : super.getAllListeners2()) {
			iLocationSyncMale lsMale = (iLocationSyncMale) male;
			lsMale.NotifyRemovedLocation(lastUsedLabel, repositoryNumber);
		}			
	}
}
