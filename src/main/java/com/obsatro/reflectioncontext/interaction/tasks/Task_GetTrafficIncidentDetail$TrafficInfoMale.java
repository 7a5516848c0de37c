/*
 * Listens on the reflection traffic-info interface to fetch the detail of one incident for
 * Task_GetTrafficIncidentDetail. On activation it calls GetTrafficIncidentDetails with the task's
 * incident id. It fills the task's detail object from replies carrying the matching request id,
 * then calls the task's finish. Interface loss and send errors call the task's fail. Two
 * deprecated callbacks each fill part of the detail and finish only after both have arrived.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

final class Task_GetTrafficIncidentDetail$TrafficInfoMale implements iTrafficInfoMale, ReflectionListener
{
    private int incidentsRequestId;
    private int detailRequestId;
    private boolean infoReceived;
    private boolean detailReceived;
    /**
     * Set by the owning task before subscription; every callback dereferences it.
     */
    Task_GetTrafficIncidentDetail task;

    @Override
    public final void onInterfaceActivated(final ReflectionHandler handler)
    {
        incidentsRequestId = (int) task.registry.getListenerId(this);
        // Both ids come from getListenerId calls on this same listener, and only detailRequestId
        // is sent with the request.
        detailRequestId = (int) task.registry.getListenerId(this);
        try
        {
            ((iTrafficInfoFemale) handler).GetTrafficIncidentDetails(
                    detailRequestId, task.incidentId);
        }
        catch (ReflectionBadParameterException e)
        {
            // Each send error is reported with the exception's class name as the text.
            task.fail("ReflectionBadParameterException");
        }
        catch (ReflectionMarshalFailureException e)
        {
            task.fail("ReflectionMarshalFailureException");
        }
        catch (ReflectionChannelFailureException e)
        {
            task.fail("ReflectionChannelFailureException");
        }
    }

    @Override
    public final void onInterfaceDeactivated()
    {
        // Losing the interface fails the task regardless of whether any reply has arrived.
        task.fail("onInterfaceDeactivated");
    }

    @Override
    public final void TrafficIncidents(final int requestID,
                                       final int[] incidentUIDs_i)
    {
        // Not needed
    }

    @Override
    public final void TrafficUpdated()
    {
        // Not needed
    }

    @Override
    public final void TrafficStatusUpdated(final short newStatus_i,
                                           final short statusCode_i, final short[] updatedTypes_i)
    {
        // Not needed
    }

    @Deprecated
    @Override
    public final void TrafficIncidentsInfo(
            final int requestID,
            final iTrafficInfo$TiTrafficInfoIncidentInfo[] incidentsInfo)
    {
        // Check requestID, otherwise ignore the info
        if (requestID != incidentsRequestId)
        {
            return;
        }

        // Get info to pass back
        infoReceived = true;
        // The road name is taken only when exactly one non-null entry is present; otherwise the
        // road name is left untouched.
        if (incidentsInfo != null
                && incidentsInfo.length == 1
                && incidentsInfo[0] != null)
        {
            task.detail.setRoadName(incidentsInfo[0].roadName);
        }
        // Finish the task once both the info and the detail have arrived
        if (infoReceived && detailReceived)
        {
            task.finish();
        }
    }

    @SuppressWarnings("synthetic-access")
    @Deprecated
    @Override
    public final void TrafficIncidentDetail(
            final int requestID,
            final iTrafficInfo$TiTrafficInfoIncidentDetailInfo incidentDetailInfo)
    {
        // Check requestID, otherwise ignore the detail info
        if (requestID != detailRequestId)
        {
            return;
        }

        // Get info to pass back
        detailReceived = true;
        // A null detail info still counts as received, so finishing does not wait on it.
        if (incidentDetailInfo != null)
        {
            task.detail.setDescriptions(incidentDetailInfo.descriptionFrom,
                    incidentDetailInfo.descriptionTo,
                    incidentDetailInfo.descriptionReason);
        }
        // Finish the task once both the info and the detail have arrived
        if (infoReceived && detailReceived)
        {
            task.finish();
        }
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void TrafficIncidentDetails(
            final int requestID,
            final iTrafficInfo$TiTrafficInfoIncidentDetails incidentDetails)
    {
        // Check requestID, otherwise ignore the info
        if (requestID != detailRequestId)
        {
            return;
        }

        // Get info to pass back
        if (incidentDetails != null)
        {
            // The road name and all three descriptions come from this single reply, so unlike the
            // deprecated pair it finishes at once.
            task.detail.setRoadName(incidentDetails.roadName);
            task.detail.setDescriptions(incidentDetails.descriptionFrom,
                    incidentDetails.descriptionTo,
                    incidentDetails.descriptionReason);
        }
        // We are now done
        task.finish();
    }
}
