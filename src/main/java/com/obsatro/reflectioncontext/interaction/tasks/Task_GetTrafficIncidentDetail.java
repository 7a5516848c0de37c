package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncidentDetail;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentDetailListener;

public class Task_GetTrafficIncidentDetail extends BaseTask<TrafficIncidentDetailListener>
{
    protected Task_GetTrafficIncidentDetail()
    {
        super(null, null);
    }
    
    private Task_GetTrafficIncidentDetail$TrafficInfoMale trafficInfoMale;
    
    @Override
    protected final void execute()
    {
        registry.unsubscribe(trafficInfoMale);
    }
    
    /**
     * Read by the traffic info male. incidentId goes into the request, and detail is filled from
     * the replies.
     */
    int incidentId;
    TrafficIncidentDetail detail;
}
