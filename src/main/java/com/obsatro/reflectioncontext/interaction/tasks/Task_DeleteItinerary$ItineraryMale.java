/*
 * Removes an itinerary by name through iItineraryFemale for the owning task. On activation, the
 * listener's registry id is narrowed to a short request id, and Remove is sent with the task's
 * itineraryName. The matching Result reply finishes or fails the task, and send exceptions or
 * deactivation fail it as well. The other itinerary callbacks are ignored.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

class Task_DeleteItinerary$ItineraryMale implements iItineraryMale, ReflectionListener
{
    /**
     * Replies are matched on the short request id. Status 0 finishes the task; any other status,
     * for example 2, fails it with ItineraryConversion's text for that status.
     */
    @Override
    public void Result(final short inRequestid, final short result)
    {
        if (requestId == inRequestid)
        {
            switch (result)
            {
            case 0:
                owner.finish();
                break;
            default:
                owner.fail(ItineraryConversion.itineraryReplyStatusToString(result));
                break;
            }
        }
    }

    /**
     * Unused by this task, like the other list and label callbacks below.
     */
    @Override
    public void LabelResult(final short requestId, final short result)
    {
    }

    @Override
    public void Itineraries(final short requestId, final iItinerary$TiItineraryDescriptor[] itineraryDescriptors)
    {
    }

    @Override
    public void Locations(final short requestId, final short result, final iItinerary$TiItineraryLocation[] itineraryLocations)
    {
    }

    @Override
    public void Labels(final short requestId, final short result, final String[] labels)
    {
    }

    @Override
    public void onInterfaceActivated(final ReflectionHandler handle)
    {
        final iItineraryFemale itineraryFemale = (iItineraryFemale) handle;
        // Casting to short keeps the low 16 bits, so an id of 65537 becomes 1; Result compares
        // against this truncated value.
        requestId = (short) owner.registry.getListenerId(this);

        // Each send exception fails the task, with the exception class name as the reason.
        try
        {
            // keeps the ReflectionBadParameterException handler below valid for the compiler
            if (false)
            {
                throw (ReflectionBadParameterException) null;
            }
            itineraryFemale.Remove(requestId, owner.itineraryName);
        }
        catch (final ReflectionBadParameterException e)
        {
            owner.fail("ReflectionBadParameterException");
        }
        catch (final ReflectionMarshalFailureException e)
        {
            owner.fail("ReflectionMarshalFailureException");
        }
        catch (final ReflectionChannelFailureException e)
        {
            owner.fail("ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated()
    {
        // Deactivation fails the task unless it has ended already.
        owner.fail("Interface deactivated");
    }

    /**
     * Short request id of the Remove call, set on activation.
     */
    private short requestId;
    Task_DeleteItinerary owner;
}
