/*
 * Public task that looks up the detail of one traffic incident by subscribing a TrafficInfoMale
 * that fills the detail field, with execute removing that subscription.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncidentDetail;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentDetailListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetTrafficIncidentDetail extends BaseTask<TrafficIncidentDetailListener>
{
    public Task_GetTrafficIncidentDetail(final ReflectionListenerRegistry registry, final int incidentId,
            final TrafficIncidentDetailListener listener)
    {
        super(registry, listener);
        this.incidentId = incidentId;
        // The trafficInfoMale initializer has already run once super returned, so the field is
        // set, and the back-reference must be in place before subscribing.
        trafficInfoMale.task = this;
        registry.subscribe(trafficInfoMale);
    }
    
    private final Task_GetTrafficIncidentDetail$TrafficInfoMale trafficInfoMale = new Task_GetTrafficIncidentDetail$TrafficInfoMale();
    
    @Override
    protected final void execute()
    {
        registry.unsubscribe(trafficInfoMale);
    }
    
    int incidentId;
    TrafficIncidentDetail detail = new TrafficIncidentDetail();
}
