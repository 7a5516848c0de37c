/*
 * Handles the two-column coordinate query for its task. Each row's raw and map-matched coordinate
 * pairs are stored on the task. On completion, both are passed to the listener as Coordinates, or
 * the listener is told that no coordinate was received.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.RawAndMapMatchedCoordinateListener;

class Task_GetRawAndMapMatchedCoordinate$1 implements
        LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    final Task_GetRawAndMapMatchedCoordinate task;
    final RawAndMapMatchedCoordinateListener listener;

    Task_GetRawAndMapMatchedCoordinate$1(Task_GetRawAndMapMatchedCoordinate task, RawAndMapMatchedCoordinateListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onFail(String aMessage) {
        task.fail(aMessage);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {
        // A null row, or one without exactly two columns, fails the task instead of being parsed.
        if ((aRowResult == null) || (aRowResult.length != 2)) {
            task.fail("Invalid result received");
        } else {
            try {
                task.rawCoordinate = aRowResult[0].getEiLocationInfoAttributeTypeCoordinatePair();
                task.mapMatchedCoordinate = aRowResult[1].getEiLocationInfoAttributeTypeCoordinatePair();
            } catch (ReflectionBadParameterException e) {
                // Fields assigned before the exception keep their values, so if only the first
                // read succeeded, onComplete still sees the map-matched coordinate as null.
                task.fail("ReflectionBadParameterException" + e.getMessage());
            }
        }
    }

    @Override
    public final void onComplete() {
        // Both coordinates must be present; if either is missing it is reported the same way as
        // none. Coordinates take latitude first and longitude second, both in micro-degrees.
        if ((task.rawCoordinate != null) && (task.mapMatchedCoordinate != null)) {

            listener.onCoordinatesReceived(new Coordinates(task.rawCoordinate.latitudeMicroDegrees, task.rawCoordinate.longitudeMicroDegrees),
                    new Coordinates(task.mapMatchedCoordinate.latitudeMicroDegrees, task.mapMatchedCoordinate.longitudeMicroDegrees)
            );
        } else {
            listener.onNoCoordinateReceived();
        }
        task.finish();
    }
}
