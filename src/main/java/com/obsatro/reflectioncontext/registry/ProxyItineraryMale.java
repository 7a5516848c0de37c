package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryFemaleProxy;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * Routes itinerary replies by a short message Id. That fits the 1..255 Ids from
 * getWrappingUniqueId.
 */
public class ProxyItineraryMale extends AbstractProxyReflectionHandler<iItineraryFemale> implements iItineraryMale {

    private final static String logTag = ProxyItineraryMale.class.getSimpleName();

    /**
     * Class constructor
     *
     * @param fw    The Reflection Framework in use.
     * @param decoratorFactory  The DecoratorFactory in use.
     */
    ProxyItineraryMale(ReflectionFramework fw, DecoratorFactory decoratorFactory) {
        super(fw, decoratorFactory, logTag);
    }

    /* Male API implementation */
    /**
     * Forwards the reported itineraries to the listener of the query.
     *
     * @param messageId The query Id
     * @param itineraries List of itineraries
     */
    @Override
    public void Itineraries(short messageId, iItinerary$TiItineraryDescriptor[] itineraries) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The short Id is widened to long, matching the value stored by getWrappingUniqueId.
        // Replies for unknown Ids are dropped.
        iItineraryMale l = (iItineraryMale)getListenerById(messageId);
        if(l!=null) {
            l.Itineraries(messageId, itineraries);
        }
    }

    /**
     * Forwards a label result to the listener of the query.
     *
     * @param messageId The query Id
     * @param status The label status
     */
    @Override
    public void LabelResult(short messageId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Label results for unknown Ids are dropped.
        iItineraryMale l = (iItineraryMale)getListenerById(messageId);
        if(l!=null) {
            l.LabelResult(messageId, status);
        }
    }

    /**
     * Forwards the reported labels to the listener of the query.
     *
     * @param messageId The query Id
     * @param itineraryId The itinerary ID
     * @param labels List of labels
     */
    @Override
    public void Labels(short messageId, short itineraryId, String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Labels for unknown Ids are dropped.
        iItineraryMale l = (iItineraryMale)getListenerById(messageId);
        if(l!=null) {
            l.Labels(messageId, itineraryId, labels);
        }
    }

    /**
     * Forwards the reported itinerary locations to the listener of the query.
     *
     * @param messageId The query Id
     * @param itineraryId   The itinerary ID
     * @param locations     List of locations
     */
    @Override
    public void Locations(short messageId, short itineraryId, iItinerary$TiItineraryLocation[] locations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Locations for unknown Ids are dropped.
        iItineraryMale l = (iItineraryMale)getListenerById(messageId);
        if(l!=null) {
            l.Locations(messageId, itineraryId, locations);
        }
    }

    /**
     * Forwards a result to the listener of the query.
     *
     * @param messageId The query Id
     * @param status The result status
     */
    @Override
    public void Result(short messageId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Results for unknown Ids are dropped.
        iItineraryMale l = (iItineraryMale)getListenerById(messageId);
        if(l!=null) {
            l.Result(messageId, status);
        }
    }

    /* Generic AbstractProxyReflectionHandler implementation */
    @Override
    protected final boolean isAcceptedListener(ReflectionListener l) {
        // Only listeners implementing the male interface are accepted.
        return l instanceof iItineraryMale;
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework fw, ReflectionHandler instance) {
        fw.registerInterface(153, 0, iItineraryFemaleProxy.class, instance);
    }

    @Override
    protected final void releasePeer() {
        // No specific things to do
    }
}
