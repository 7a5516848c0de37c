/*
 * Tracks distances and events for one trip from callbacks. Distance is split into
 * completedDistance plus the current segmentDistance. onRouteProgress overwrites the segment
 * value, while deviation, alternative activation and arrival fold it into completedDistance and
 * reset it to zero, so progress counted from zero afterwards is added on top. Each event snapshot
 * takes the position manager's current timestamp and position. toString combines the snapshots
 * into a predicted arrival time and a time travelled.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;

import java.util.ArrayList;
import java.util.List;

public class TripStatisticsImpl
    implements TripStatistics
{
    /**
     * Distance banked from segments already closed by a deviation, an alternative activation or
     * arrival.
     */
    private int completedDistance;
    private final CurrentPositionManager positionManager;
    /**
     * Travel time from the last onPlanned summary; it stays 0 until onPlanned runs.
     */
    private int predictedTravelTime;
    private TripStatisticsImpl$TripEvent plannedEvent;
    private TripStatisticsImpl$TripEvent startedEvent;
    private TripStatisticsImpl$TripEvent arrivedEvent;
    /**
     * Holds one event per onDeviation call, in call order, each recording completedDistance at
     * that moment.
     */
    private final List<TripStatisticsImpl$TripEvent> deviationEvents = new ArrayList<>();
    /**
     * Latest progress value on the current segment, which is overwritten rather than summed.
     */
    private int segmentDistance;
    private final SigTaskContext taskContext;
    private int deviationCount;
    private int alternativeCount;
    private int alternativesTakenCount;

    public TripStatisticsImpl(SigTaskContext taskContext)
    {
        this.taskContext = taskContext;
        // The position manager is looked up once here and used for every event timestamp and
        // coordinate.
        this.positionManager = this.taskContext.getManager(CurrentPositionManager.class);
        this.segmentDistance = 0;
        this.deviationCount = 0;
        this.alternativeCount = 0;
        this.alternativesTakenCount = 0;
    }

    @Override
    public void onRouteProgress(int segmentDistance)
    {
        this.segmentDistance = segmentDistance;
    }

    @Override
    public void onPlanned(SigRouteSummary routeSummary)
    {
        this.predictedTravelTime = routeSummary.getTravelTime();
        // Records segmentDistance alone rather than the total, so segment 300 with 1000 completed
        // stores 300.
        this.plannedEvent = new TripStatisticsImpl$TripEvent(this.segmentDistance, this.positionManager.getTimeStamp(), this.positionManager.getCurrentPosition());
    }

    @Override
    public void onStarted()
    {
        // Unlike onPlanned, this records the total, completed plus segment.
        this.startedEvent = new TripStatisticsImpl$TripEvent(getTotalDistanceTravelled(), this.positionManager.getTimeStamp(), this.positionManager.getCurrentPosition());
    }

    @Override
    public void onArrived()
    {
        // With 1000 completed and a segment of 250, the arrival event is at 1250 and the segment
        // restarts at 0.
        this.completedDistance += this.segmentDistance;
        this.segmentDistance = 0;
        this.arrivedEvent = new TripStatisticsImpl$TripEvent(this.completedDistance, this.positionManager.getTimeStamp(), this.positionManager.getCurrentPosition());
    }

    @Override
    public void onDeviation()
    {
        // Same fold as arrival, so each deviation event's distance covers everything up to the
        // deviation.
        this.completedDistance += this.segmentDistance;
        this.segmentDistance = 0;
        this.deviationCount += 1;
        this.deviationEvents.add(new TripStatisticsImpl$TripEvent(this.completedDistance, this.positionManager.getTimeStamp(), this.positionManager.getCurrentPosition()));
    }

    @Override
    public void onAlternativeProposed()
    {
        // Only counts proposals; distances are untouched.
        this.alternativeCount += 1;
    }

    @Override
    public void onAlternativeActivated()
    {
        // Folds the segment like a deviation but records no event.
        this.completedDistance += this.segmentDistance;
        this.segmentDistance = 0;
        this.alternativesTakenCount += 1;
    }

    @Override
    public int getNumberOfDeviations()
    {
        return this.deviationCount;
    }

    @Override
    public int getNumberOfAlternatives()
    {
        return this.alternativeCount;
    }

    @Override
    public int getTotalDistanceTravelled()
    {
        // With 1000 completed and a segment of 250 this returns 1250; the sum stays correct
        // between callbacks because progress only replaces the segment part.
        return this.completedDistance + this.segmentDistance;
    }

    @Override
    public int getNumberOfAlternativesTaken()
    {
        return this.alternativesTakenCount;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("TripStatistics(planned=");
        if (this.plannedEvent != null)
            builder.append(this.plannedEvent);
        else
            builder.append("null");
        builder.append(",started=");
        if (this.startedEvent != null)
            builder.append(this.startedEvent);
        else
            builder.append("null");
        builder.append(",arrived=");
        if (this.arrivedEvent != null)
            builder.append(this.arrivedEvent);
        else
            builder.append("null");
        builder.append(",predicted_dest_time=");
        // With predictedTravelTime still 0 because onPlanned never ran, this prints just the start
        // timestamp.
        if (this.startedEvent != null)
            builder.append(this.startedEvent.getTimeStamp() + this.predictedTravelTime);
        else
            builder.append("null");
        builder.append(",time_travelled=");
        // Needs both snapshots; a start at 5000 and an arrival at 65000 print 60000.
        if ((this.startedEvent != null) && (this.arrivedEvent != null))
            builder.append(this.arrivedEvent.getTimeStamp() - this.startedEvent.getTimeStamp());
        else
            builder.append("null");
        builder.append(",distance=").append(getTotalDistanceTravelled()).append(",deviations=");
        builder.append(this.deviationCount).append(",alternatives=").append(this.alternativeCount).append(",taken=");
        builder.append(this.alternativesTakenCount).append(")");
        return builder.toString();
    }
}
