/*
 * Wraps an iItineraryMale handler and forwards each callback unchanged. Locations also adds the
 * location handle of every location it delivers to the tracked list. No other callback here
 * records anything, so only Locations grows the list; removal is left to the untracking methods of
 * the base class.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItineraryMale;

import java.util.List;

public class DecoratorLocationHandleItineraryMale extends BaseDecoratorLocationHandle<iItineraryMale> implements iItineraryMale {

    /**
     * Base contructor
     *
     * @param framework ReflectionFramework to use
     * @param target Instance of reflection handler
     * @param openLocationHandles Tracked location handles
     */
    public DecoratorLocationHandleItineraryMale(final ReflectionFramework framework, final iItineraryMale target, final List<Long> openLocationHandles) {
        // The given list is stored by reference in the base class, so handles added here land in
        // the caller's list.
        super(framework, target, openLocationHandles);
    }

    @Override
    public void Itineraries(final short id, iItinerary$TiItineraryDescriptor[] itineraries) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Itineraries(id, itineraries);
    }

    @Override
    public void LabelResult(final short id, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.LabelResult(id, result);
    }

    @Override
    public void Labels(final short id, short result, String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Labels(id, result, labels);
    }

    @Override
    public void Locations(final short id, final short result, final iItinerary$TiItineraryLocation[] locations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

      // Each location adds one entry, even when two share a handle: locations with handles 4, 4
      // and 9 add [4, 4, 9]. A null array adds nothing, and the call is still forwarded. Tracking
      // comes before forwarding, so the handles stay recorded if the target throws.
      if (locations!=null)
    	  for (iItinerary$TiItineraryLocation l : locations) 
    		  trackHandle(l.locationHandle);
	    
      target.Locations(id, result, locations);
    }

    @Override
    public void Result(final short id, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Result(id, result);
    }
}
