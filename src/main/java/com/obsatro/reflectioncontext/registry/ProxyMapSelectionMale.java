/*
 * Fans map-selection events from the peer out to listeners and caches the last active map, so that
 * a listener added later receives it at once. Replies that carry a listener id follow one of two
 * patterns. MapShareInventory and MapSharePatchesApplied go only to that listener. ActiveMap and
 * MapShareProgressIndication go to every listener, with the requester receiving its own id and all
 * others receiving 0. Events without an id are broadcast unchanged. releasePeer drops the cached
 * map.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionMap;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemaleProxy;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;
import com.obsatro.reflection2.iMapSelection.iMapSelection;

public class ProxyMapSelectionMale extends AbstractProxyReflectionHandler<iMapSelectionFemale> implements iMapSelectionMale {

	private static final String logTag3 = ProxyMapSelectionMale.class.getSimpleName();

	/**
	 * Last map reported by ActiveMap, with null meaning none is known. ActiveMap sets it,
	 * releasePeer clears it, and onListenerAdded replays it.
	 */
	iMapSelection.TiMapSelectionMap activeMap = null;

	ProxyMapSelectionMale(ReflectionFramework fram, DecoratorFactory decoratorFactory) {
		super(fram, decoratorFactory, logTag3);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iMapSelectionMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler proxy) {

		framework.registerInterface(140
				, 0
				, iMapSelectionFemaleProxy.class
				, proxy);
	}

	@Override
	protected final void releasePeer() {
		this.activeMap = null; // Assume there is no activeMap anymore.
	}

	@Override
	protected final void onListenerAdded(ReflectionListener listener) {
        // A new listener receives the cached map with id 0, the same form unrequested ActiveMap
        // broadcasts use. Exceptions are logged so that adding the listener still succeeds.
        if (this.activeMap != null) {
            try {
            	iMapSelectionMale mapSelectionMale = (iMapSelectionMale) listener;
                mapSelectionMale.ActiveMap(0, this.activeMap);		
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            } catch (ReflectionMarshalFailureException e) {
                Logger2.error(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                Logger2.error(e, "ReflectionChannelFailureException: ");
            }
        }		
	}
	
	
	@Override
	public void ActiveMap(int listenerId, iMapSelection.TiMapSelectionMap map) throws ReflectionBadParameterException, 
																			ReflectionChannelFailureException, 
																			ReflectionMarshalFailureException {
		// The map is cached before the fan-out, so the cache already holds the newest map even if
		// a listener throws partway through the loop.
		this.activeMap = map;
		
		// Example: if listenerId is 7 and listener 7 is registered, it receives (7, map) and every
		// other listener receives (0, map). If no listener has id 7, the lookup yields null and
		// all listeners receive (0, map).
		final ReflectionListener targetListener = super.getListenerById(listenerId);
				
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			if (male == targetListener) {
				// Send to the requesting listeners...
				mapSelectionMale.ActiveMap(listenerId, map);				
			} else {
				// All other listeners get it with listener id 0.
				mapSelectionMale.ActiveMap(0, map);
			}			
		}
		
	}

	@Override
	public void Maps(iMapSelection.TiMapSelectionMap[] maps)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			mapSelectionMale.Maps(maps);
		}
		
	}

	@Override
	public void MapsUpdated() throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			mapSelectionMale.MapsUpdated();
		}
		
	}

	@Override
	public void MapShareInventory(int listenerId, int[] pList)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Inventory replies go only to the requester and are dropped when the id is unknown.
		final ReflectionListener targetListener = super.getListenerById(listenerId);
		if (targetListener != null) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) targetListener;
			mapSelectionMale.MapShareInventory(listenerId, pList);
		}		
	}

	@Override
	public void MapSharePatchesApplied(int listenerId, short patchesCount)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		final ReflectionListener targetListener = super.getListenerById(listenerId);
		if (targetListener != null) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) targetListener;
			mapSelectionMale.MapSharePatchesApplied(listenerId, patchesCount);
		}			
	}

	@Override
	public void MapSharePatchesAvailable(int patchesCount)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The patch count is sent to every listener, since the call carries no listener id.
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			mapSelectionMale.MapSharePatchesAvailable(patchesCount);
		}
		
	}

	@Override
	public void MapShareInvalidServerPatchFile(short mapId)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			mapSelectionMale.MapShareInvalidServerPatchFile(mapId);
		}	
	}

	@Override
	public void MapShareProgressIndication(int listenerId, int percentages, short status)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		final ReflectionListener targetListener = super.getListenerById(listenerId);
		// Progress follows the same pattern as ActiveMap: the requester receives its own id and
		// all other listeners receive 0, so every listener can show progress.
		for (final ReflectionListener male : super.getAllListeners2()) {
			iMapSelectionMale mapSelectionMale = (iMapSelectionMale) male;
			if (male == targetListener) {
				// Send to the requesting listeners...
				mapSelectionMale.MapShareProgressIndication(listenerId, percentages, status);				
			} else {
				// All other listeners get it with listener id 0.
				mapSelectionMale.MapShareProgressIndication(0, percentages, status);
			}			
		}
		
	}

}
