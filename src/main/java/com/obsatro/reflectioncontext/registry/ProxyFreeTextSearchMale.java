package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemaleProxy;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * Forwards search results by query Id. Location handles in results that no listener receives are
 * released at the peer.
 */
public class ProxyFreeTextSearchMale extends AbstractProxyReflectionHandler<iFreeTextSearchFemale> implements iFreeTextSearchMale {

    private final static String logTag = ProxyFreeTextSearchMale.class.getSimpleName();

    /**
     * Class constructor
     *
     * @param fw    The Reflection Framework in use.
     * @param decoratorFactory  An object of class DecoratorFactory that will be used to decorate
     *                          the Reflection Interfaces
     */
    ProxyFreeTextSearchMale(ReflectionFramework fw, DecoratorFactory decoratorFactory) {
        super(fw, decoratorFactory, logTag);
    }

    /* Male API implementation */
    /**
     * Forwards the end of a query to its listener.
     *
     * @param queryId Query ID
     * @param status  The query status
     */
    @Override
    public void FtsDone(int queryId, byte status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The end of an unknown query is dropped without any reply.
        iFreeTextSearchMale l = (iFreeTextSearchMale)getListenerById(queryId);
        if(l!=null) {
            l.FtsDone(queryId, status);
        }
    }

    /**
     * Forwards the addresses found to the listener of the query.
     *
     * @param queryId   Query ID
     * @param result    The search result
     */
    @Override
    public void FtsResultAddresses(int queryId, iFreeTextSearch$TFTSMatchAddresses result) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The else branch runs only when no listener owns the Id. A null result or an empty
        // address list releases nothing.
        iFreeTextSearchMale l = (iFreeTextSearchMale)getListenerById(queryId);
        if(l!=null) {
            l.FtsResultAddresses(queryId, result);
        } else if ( result!=null && result.addresses!=null && result.addresses.length > 0 ){
            // This query won't be handled, release the location handles.
            for ( iFreeTextSearch$TFTSMatchAddressRecord address : result.addresses ) {
                // Null records are skipped instead of aborting the loop.
                if ( address!=null ) {
                    // Each handle is released by its own call. For example, three addresses lead
                    // to three Release calls with one-element arrays.
                    releaseLocationHandle( address.locationHandle );
                }
            }
        }
    }

    /**
     * Forwards the POI categories found to the listener of the query.
     *
     * @param queryId   Query ID
     * @param result    The POI categories found
     */
    @Override
    public void FtsResultPoiSuggestions(int queryId, iFreeTextSearch$TFTSMatchPoiCategory[] result) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Suggestions for an unknown query are dropped, with no release step.
        iFreeTextSearchMale l = (iFreeTextSearchMale)getListenerById(queryId);
        if(l!=null) {
            l.FtsResultPoiSuggestions(queryId, result);
        }
    }

    /**
     * Forwards the POIs found to the listener of the query.
     *
     * @param queryId   Query ID
     * @param result    The POIs found
     */
    @Override
    public void FtsResultPois(int queryId, iFreeTextSearch$TFTSMatchPois result) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        iFreeTextSearchMale l = (iFreeTextSearchMale)getListenerById(queryId);
        if(l!=null) {
            l.FtsResultPois(queryId, result);
        } else if ( result!=null && result.pois!=null && result.pois.length > 0){
            // This query won't be handled, release the location handles.
            for ( iFreeTextSearch$TFTSMatchPoiRecord poi : result.pois ) {
                if ( poi!=null ) {
                    // As with addresses, each handle is released by its own call.
                    releaseLocationHandle(poi.locationHandle);
                }
            }
        }
    }

    /* Generic AbstractProxyReflectionHandler implementation */
    @Override
    protected final void releasePeer() {
        // No specific things to do
    }

    @Override
    protected final boolean isAcceptedListener(ReflectionListener l) {
        return l instanceof iFreeTextSearchMale;
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework fw, ReflectionHandler instance) {
        fw.registerInterface(201, 0, iFreeTextSearchFemaleProxy.class, instance);
    }

    /**
     * With no bound peer, nothing is released. Exceptions are logged and swallowed, so the
     * caller's loop still tries the remaining handles.
     */
    private void releaseLocationHandle(long locationHandle) {
        // No handler for this query, release the handle at the peer
        if(peer!=null) {
            try {
                Logger2.warning("Releasing location handles in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
                peer.Release(new long[]{locationHandle});
            } catch (ReflectionBadParameterException rbpe) {
                Logger2.error(rbpe, "ReflectionBadParameterException: ");
            } catch (ReflectionMarshalFailureException rmfe) {
                Logger2.error(rmfe,  "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException rcfe) {
                Logger2.error(rcfe, "ReflectionChannelFailureException: ");
            }
        }
    }
}
