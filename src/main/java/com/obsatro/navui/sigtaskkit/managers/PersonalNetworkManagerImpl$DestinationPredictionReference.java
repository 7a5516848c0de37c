/*
 * Tracks one destination-prediction request issued by the manager and carries it through two
 * asynchronous callbacks: first the prediction result, then the location lookup for the best
 * candidate. onDestinationsPredicted picks a candidate and asks the location manager for it,
 * passing this object as the callback. onLocation then stores the result on the manager, schedules
 * its reset and notifies listeners. The volatile cancelled and restarted flags let other threads
 * stop the request, and both callbacks check them through isCancelled before acting. The normal
 * paths end by clearing the manager's reference and calling runNext, so the manager's queue can
 * advance.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigPredictedDestination;
import com.obsatro.navui.taskkit.route.PredictedDestination;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DestinationPredictionLogger;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals$DestinationPredictionListener;

final class PersonalNetworkManagerImpl$DestinationPredictionReference implements DestinationPredictionInternals$DestinationPredictionListener, LocationInfoManager$LocationInfoManagerCallback
{

    final PersonalNetworkManagerImpl manager;
    private final Wgs84Coordinate coordinate;
    /**
     * The request's time and position are kept so a restarted request can be reissued with exactly
     * the same inputs.
     */
    private final long time;

    private volatile boolean        cancelled;
    private volatile boolean        restarted;


    public PersonalNetworkManagerImpl$DestinationPredictionReference (PersonalNetworkManagerImpl manager, long time, Wgs84Coordinate coordinate)
    {
        super();
        this.manager = manager;
        cancelled = false;
        restarted = false;
        this.time = time;
        this.coordinate = coordinate;
    }

    /**
     * Only the first call has any effect. It clears the manager's stored reference, marks this
     * request cancelled and optionally notifies listeners with the manager's current result.
     */
    private void finish(boolean notify)
    {
        if (!cancelled)
        {
            manager.setDestinationPredictionReference(null);
            cancelled = true;
            if (notify)
            {
                manager.notifyDestinationPredictionListeners();
            }
        }
    }

    public final void cancel()
    {
        finish(true);
    }

    /**
     * Used when maintenance starts. The reference is cleared without notifying anyone, and the
     * flag makes the next callback reissue the same request instead of dropping it.
     */
    public final void cancelAndRestart()
    {
        finish(false);
        restarted = true;
    }

    /**
     * This is not a plain query. When restarted, it queues a new prediction with the stored time
     * and coordinate and advances the queue; when only cancelled, it just advances the queue.
     * Because cancelAndRestart also leaves cancelled set, a restarted request reports true either
     * way.
     */
    public final boolean isCancelled()
    {
        if (restarted)
        {
            manager.predictDestinationCustom (time, coordinate);
            manager.runNext();
        }
        else if (cancelled)
        {
            manager.runNext();
        }
        return (cancelled || restarted);
    }

    @Override
    public final void onDestinationsPredicted(List<SigPredictedDestination> destinations)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            int i = 0;
            msg.append ("onDestinationsPredicted(");
            for (PredictedDestination predictedDestination : destinations)
            {
                if (i>0)
                {
                    msg.append(",");
                }
                ++i;
                msg.append("(id=").append(predictedDestination.getLocationId())
                        .append(",prob=").append(predictedDestination.getProbability())
                        .append(",tl=").append(predictedDestination.getTrustLevel())
                        .append(")");
            }
            msg.append(")");
        }

        // This is checked before isCancelled. When prediction was switched off in the meantime,
        // the request ends without notifying listeners, and a restarted request is not reissued.
        if (!manager.settingsManager.getDestinationPredictionEnabled())
        {
            release();
            return;
        }
        else if (isCancelled())
        {
            return;
        }

        String mostProbableId = null;
        if( !ComparisonUtil.collectionIsEmpty( destinations ) )
        {
            // Sorts the caller's list in place: highest probability first, with trust level
            // breaking ties. Example: (prob 80, trust 30), (80, 50) and (60, 90) sort with (80,
            // 50) first, which passes the check below. Had the first entry been (80, 30), nothing
            // would be chosen, even though a later entry has trust 90.
            Collections.sort( destinations, new PersonalNetworkManagerImpl$OrderDestinationsByProbabilityAndTrust() );
            PredictedDestination mostProbableDestination = destinations.get( 0 );
            // Only the top entry is considered; if its trust level is below 42, no destination is
            // chosen.
            if( mostProbableDestination.getTrustLevel() >= 42 )
            {
                mostProbableId = mostProbableDestination.getLocationId();
            }
        }

        boolean dplLevel2 = manager.settingsManager.getDestinationPredictionLoggingEnabled();
        if (dplLevel2)
        {
            List<PredictedDestination> dests = new ArrayList<PredictedDestination>();
            for (SigPredictedDestination destination : destinations)
            {
                dests.add(destination);
            }
            DestinationPredictionLogger.logDestinationPredictionResult(dests);
        }

        // if something was predicted, look up its location
        if( mostProbableId != null )
        {
            if (Log.messageSequenceChartEnabled)
            {
                StringBuilder msg = new StringBuilder();
                msg.append ("getLocationByUUID(").append(mostProbableId).append(",/)");
            }
            if (dplLevel2)
            {
                DestinationPredictionLogger.logShownPredictedDestination(mostProbableId);
            }
            // The lookup answers through onLocation on this object, so the request stays
            // registered on the manager until then.
            manager.locationInfoManager.getLocationByUUID(mostProbableId, "/", this);
        }
        else
        {
            // Nothing qualified. Listeners are told whatever the manager holds, which is normally
            // null because the queued prediction step cleared it before issuing this request.
            release();
            manager.notifyDestinationPredictionListeners();
        }
    }

    @Override
    public final void onLocation(final List<SigLocation2> locations)
    {
        if (isCancelled())
        {
            return;
        }

        if (!ComparisonUtil.collectionIsEmpty(locations))
        {
            SigLocation2 mostProbable = locations.get(0);
            if (Log.messageSequenceChartEnabled)
            {
                StringBuilder msg = new StringBuilder();
                msg.append ("onLocation(").append(mostProbable.getHandle()).append(")");
            }

            // pollNext first removes any pending reset task. The reset is then posted again, so
            // the new destination is cleared after a delay of 60 * 1000 = 60000.
            manager.pollNext().postDelayed(manager.resetDestinationTask, 60 * 1000);

            manager.setMostProbableDestination(mostProbable);
        }
        else
        {
            // Called here only to drop a pending reset task; its return value is not needed.
            manager.pollNext();
            manager.setMostProbableDestination(null);
        }
        release();
        manager.notifyDestinationPredictionListeners();
    }

    /**
     * Ends the request without notifying: the manager's reference is cleared and the manager's
     * queue moves on.
     */
    private void release()
    {
        manager.setDestinationPredictionReference(null);
        manager.runNext();
    }
}
