/*
 * Relays traffic events to client listeners and fetches detail for one selected incident. Status
 * changes and active-route events from the traffic and guidance managers are forwarded to two
 * listener sets as posted callbacks, one per listener. A detail fetch starts whenever both a
 * non-zero trafficId and a listener are set: on selection, on a status change and on a traffic
 * update. Each fetch sets fetchState to FETCHING and asks TrafficInfoInternals, and the reply is
 * handled by SigTrafficInfoTask$1. The lock guards the selection and fetch fields shared with that
 * reply handler; initialize subscribes to the managers and release unsubscribes and clears the
 * selection.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficIncidentInfoListener;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$ActiveRouteTrafficListener;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager$TrafficIncidentDetailedInfoListener;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager$TrafficStatusListener;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager$TrafficUpdateListener;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigRouteTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * TrafficInfo task.
 */
final class SigTrafficInfoTask extends SigTask implements TrafficInfoTask,
GuidanceManager$ActiveRouteTrafficListener, TrafficInfoManager$TrafficIncidentDetailedInfoListener,
        TrafficInfoManager$TrafficStatusListener, TrafficInfoManager$TrafficUpdateListener
{

    /**
     * Id of the selected incident; 0 means no selection, which stops any fetch from starting.
     */
    int trafficId;
    TrafficInfoTask.TrafficInfoListener listener;
    /**
     * Last merged incident; the next reply for the same id reuses its detail information, and it
     * is cleared when the selected id changes.
     */
    SigTrafficIncident incident;
    /**
     * Null until the first fetch starts; the reply handler only acts while it is FETCHING.
     */
    SigTrafficInfoTask$TrafficInfoState fetchState;
    private final ListenerSet<TrafficInfoTask.TrafficStatusListener> statusListeners;
    private final ListenerSet<TrafficInfoTask.ActiveRouteTrafficListener> activeRouteListeners;
    private final TrafficInfoManager trafficInfoManager;
    final GuidanceManager guidanceManager;

    /**
     * Receives replies from trafficInfoInternals for every fetch this task starts.
     */
    private final TrafficInfoInternals$TrafficIncidentInfoListener incidentInfoListener;
    private final TrafficInfoInternals trafficInfoInternals;

    /**
     * Tag for posted TrafficNotifications, so cancelCallbacks can remove those still pending for a
     * replaced listener.
     */
    final Object source;
    /**
     * Guards trafficId, listener, incident and fetchState against the reply handler running on
     * another thread.
     */
    final Object lock;

    /**
     * Constructor.
     *
     * @param taskContext
     *            the task context
     */
    public SigTrafficInfoTask(final SigTaskContext taskContext)
    {
        super(taskContext);

        this.statusListeners = new ListenerSet<TrafficInfoTask.TrafficStatusListener>();
        this.activeRouteListeners = new ListenerSet<TrafficInfoTask.ActiveRouteTrafficListener>();
        this.source = this;
        this.lock = new Object();
        // The reply handler is given this task so it can read and update the shared fetch fields.
        this.incidentInfoListener = new SigTrafficInfoTask$1(this);

        this.trafficInfoManager = taskContext.getManager(TrafficInfoManager.class);
        this.guidanceManager = taskContext.getManager(GuidanceManager.class);
        this.trafficInfoInternals = taskContext.getInternalsProvider().getInternalHandler(TrafficInfoInternals.class);
    }

    /**
     * Finds the incident on the active route that has the current traffic id.
     *
     * @param task
     *            the traffic info task
     * @return the matching route incident, or null if there is none
     */
    static SigTrafficIncident findActiveRouteTrafficIncident(final SigTrafficInfoTask task)
    {
        // Linear scan of the current route incidents in which the first id match wins; the reply
        // handler calls it while holding lock.
        for (final SigTrafficIncident trafficIncident : task.guidanceManager.getActiveRouteTrafficIncidents())
        {
            if (trafficIncident.getId() == task.trafficId)
            {
                return trafficIncident;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected final String getMscTagPrefix()
    {
        return "TaskKit.Task.TrafficInfoTask";
    }

    /** {@inheritDoc} */
    @Override
    final void initialize()
    {
        // Until this runs, no manager events reach the task, so no status, update or route
        // callbacks are posted.
        this.trafficInfoManager.addTrafficStatusListener(this);
        this.trafficInfoManager.addTrafficUpdateListener(this);
        this.trafficInfoManager.addTrafficIncidentDetailedInfoListener(this);
        this.guidanceManager.addActiveRouteTrafficListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public final void release()
    {
        super.release();

        // Clearing the id and listener stops later status or update events from starting fetches;
        // a reply already in flight is still merged, but with listener null it is not posted.
        synchronized (this.lock)
        {
            this.trafficId = 0;
            this.listener = null;
        }

        // The managers come from the context lookup, so each is checked before unsubscribing.
        if (this.trafficInfoManager != null)
        {
            this.trafficInfoManager.removeTrafficStatusListener(this);
            this.trafficInfoManager.removeTrafficUpdateListener(this);
            this.trafficInfoManager.removeTrafficIncidentDetailedInfoListener(this);
        }

        if (this.guidanceManager != null)
        {
            this.guidanceManager.removeActiveRouteTrafficListener(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void addTrafficStatusListener(final TrafficInfoTask.TrafficStatusListener listener)
    {
        // A new listener immediately receives the manager's current status instead of waiting for
        // the next change.
        this.statusListeners.addListener(listener);
        postCallback(new SigTrafficInfoTask$TrafficStatusNotification(this.statusListeners,
                this.trafficInfoManager.getTrafficStatus(), listener));
    }

    /** {@inheritDoc} */
    @Override
    public final void removeTrafficStatusListener(final TrafficInfoTask.TrafficStatusListener listener)
    {
        this.statusListeners.removeListener(listener);
    }

    /** {@inheritDoc} */
    @Override
    public final void onTrafficStatus(final TrafficStatus status)
    {
        if (Log.verboseEnabled)
        {
            new StringBuilder("onTrafficStatus, Provider status = ").append(status.getProviderStatus())
                    .append(" Data status = ").append(status.getDataStatus());
        }

        // One callback per registered listener; with no listeners nothing is posted.
        for (TrafficInfoTask.TrafficStatusListener listener : this.statusListeners){
            postCallback(new SigTrafficInfoTask$TrafficStatusNotification(this.statusListeners, status, listener));
        }

        // A status change also re-requests detail for the selected incident, and setting FETCHING
        // first lets its reply be accepted.
        synchronized (this.lock)
        {
            if (this.trafficId != 0 && this.listener != null)
            {
                this.fetchState = SigTrafficInfoTask$TrafficInfoState.FETCHING;
                this.trafficInfoInternals.getTrafficIncidentInformation(this.trafficId, this.incidentInfoListener);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final synchronized void onTrafficUpdated()
    {
        // A traffic update refreshes the selected incident's detail under the same rules as a
        // status change.
        synchronized (this.lock)
        {
            if (this.trafficId != 0 && this.listener != null)
            {
                this.fetchState = SigTrafficInfoTask$TrafficInfoState.FETCHING;
                this.trafficInfoInternals.getTrafficIncidentInformation(this.trafficId, this.incidentInfoListener);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void addActiveRouteTrafficListener(final TrafficInfoTask.ActiveRouteTrafficListener listener)
    {
        this.activeRouteListeners.addListener(listener);
    }

    /** {@inheritDoc} */
    @Override
    public final void removeActiveRouteTrafficListener(final TrafficInfoTask.ActiveRouteTrafficListener listener)
    {
        this.activeRouteListeners.removeListener(listener);
    }

    /** {@inheritDoc} */
    @Override
    public final void onActiveRouteTrafficUpdated(final int trafficId)
    {
        // Forwards the changed id to each route listener as its own posted callback.
        for (TrafficInfoTask.ActiveRouteTrafficListener listener : this.activeRouteListeners)
        {
            postCallback(new SigTrafficInfoTask$ActiveRouteTrafficNotification(this.activeRouteListeners,
                    trafficId, listener));
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onDetailedTrafficIncidentsInfo(final List<TrafficIncident> incidents)
    {
        // Reply to the request made in getActiveRouteDetailedTrafficIncidents, fanned out to every
        // route listener.
        for (TrafficInfoTask.ActiveRouteTrafficListener listener : this.activeRouteListeners)
        {
            postCallback(new SigTrafficInfoTask$ActiveRouteTrafficIncidentsNotification(this.activeRouteListeners,
                    incidents, listener));
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void getActiveRouteDetailedTrafficIncidents()
    {
        // Nothing is returned here; the result arrives later through
        // onDetailedTrafficIncidentsInfo.
        final List<SigTrafficIncident> routeTrafficIncidents = this.guidanceManager
                .getActiveRouteTrafficIncidents();

        List<SigTrafficIncident> incidents = new ArrayList<SigTrafficIncident>();
        // Incidents on the horizon are left out of the request.
        for(SigTrafficIncident trafficIncident: routeTrafficIncidents)
        {
            // Each route incident is cast to SigRouteTrafficIncident; for example, with three
            // route incidents of which one is on the horizon, the request carries two.
            if(!((SigRouteTrafficIncident) trafficIncident).getHorizon())
            {
                incidents.add(trafficIncident);
                if (Log.verboseEnabled)
                {
                    new StringBuilder("live incident ").append(trafficIncident.getId()).append(", delay: ").append(trafficIncident.getDelay());
                }
            }
            else
            {
                if (Log.verboseEnabled)
                {
                    new StringBuilder("ignoring incident ").append(trafficIncident.getId()).append(", delay: ").append(trafficIncident.getDelay());
                }
            }
        }
        // Sent even when the list is empty, as when there are no route incidents or all are on the
        // horizon.
        this.trafficInfoManager.getActiveRouteDetailedTrafficIncidents(incidents);
    }

    /** {@inheritDoc} */
    @Override
    public final void setTrafficInfoListener(final int trafficId,
            final TrafficInfoTask.TrafficInfoListener listener)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("setTrafficInfoListener(), trafficId: ").append(trafficId)
                    .append(", listener: ").append(listener);
        }

        synchronized (this.lock)
        {
            if (this.listener != null)
            {
                // Drops notifications still queued for the previous listener so it does not get a
                // stale incident after being replaced.
                cancelCallbacks(this.source);
            }

            // Another incident must not be combined with the details stored for the previous one.
            if (this.trafficId != trafficId)
            {
                this.incident = null;
            }
            // An id of 0 or a null listener clears the selection without fetching; for example,
            // setTrafficInfoListener(5, a) then (5, b) keeps the stored incident, so the next
            // reply merges with its detail.
            this.trafficId = trafficId;
            this.listener = listener;

            if (this.trafficId != 0 && this.listener != null)
            {
                // FETCHING must be set before the request so the reply handler accepts the reply.
                this.fetchState = SigTrafficInfoTask$TrafficInfoState.FETCHING;
                this.trafficInfoInternals.getTrafficIncidentInformation(this.trafficId, this.incidentInfoListener);
            }
        }
    }
}
