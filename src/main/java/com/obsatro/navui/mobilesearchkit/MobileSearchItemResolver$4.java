/*
 * Maps one address to at most one location. It builds two candidate streams, each enabled only if
 * the address holds its key: a one line text search and a geocoding of the coordinate. The flag
 * chooses which is tried first; the other runs only if the first emits nothing.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class MobileSearchItemResolver$4 implements Function<MobileSearchAddress, Observable<Location2>> {
    final TaskContext context;
    final LocationSearchTask locationTask;
    final GeoCoderTask geoCoderTask;
    /**
     * True tries the one line text before the coordinate.
     */
    final boolean addressFirst;

    MobileSearchItemResolver$4(TaskContext taskContext,
                               LocationSearchTask locationSearchTask,
                               GeoCoderTask geoCoderTask,
                               boolean oneline_text_first) {
        this.context = taskContext;
        this.locationTask = locationSearchTask;
        this.geoCoderTask = geoCoderTask;
        this.addressFirst = oneline_text_first;
    }

    @Override
    public final Observable<Location2> apply(MobileSearchAddress mobileSearchAddress) {
        Observable<Location2> oneline_text = Observable.just(mobileSearchAddress)
            .filter(new MobileSearchItemResolver$7("One line text address"))
            .flatMap(new MobileSearchItemResolver$9(context, locationTask));
        Observable<Location2> coordinate = Observable.just(mobileSearchAddress)
            .filter(new MobileSearchItemResolver$7("Coordinate"))
            .flatMap(new MobileSearchItemResolver$8(context, geoCoderTask));

        // Try one line address search first, when no results, search for coordinate. Or the other way around.
        Observable<Location2> resultObservable = addressFirst ? oneline_text.switchIfEmpty(coordinate) : coordinate.switchIfEmpty(oneline_text);
        // Keeps just the first location, e.g. a text search returning three results yields only
        // the first; an error in the first stream is not replaced by the fallback.
        return resultObservable.take(1);
    }
}
