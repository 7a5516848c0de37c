/*
 * Geocoding path of address resolution: turns the address's coordinate into a stream of locations
 * through GeoCoderTaskObservable.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.rxtask.GeoCoderTaskObservable;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class MobileSearchItemResolver$8 implements Function<MobileSearchAddress, Observable<Location2>> {
    final TaskContext taskContext;
    final GeoCoderTask geoCoderTask;

    MobileSearchItemResolver$8(TaskContext taskContext,
                               GeoCoderTask geoCoderTask) {
        this.taskContext = taskContext;
        this.geoCoderTask = geoCoderTask;
    }

    @Override
    public final Observable<Location2> apply(MobileSearchAddress mobileSearchAddress) {
        // Runs only after the filter confirmed the Coordinate key is set; the value must be a
        // Wgs84Coordinate or the cast throws ClassCastException, which flatMap turns into a stream
        // error.
        return new GeoCoderTaskObservable(taskContext, geoCoderTask,
            (Wgs84Coordinate) mobileSearchAddress.getValue("Coordinate"));
    }
}
