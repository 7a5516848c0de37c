/*
 * Text search path of address resolution: searches for the address's one line text and maps each
 * SearchResult to its Location2.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.mobilesearchkit.rx.AddressSearchTaskObservable;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.search.LocationSearchTask;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class MobileSearchItemResolver$9 implements Function<MobileSearchAddress, Observable<Location2>> {
    final TaskContext taskContext;
    final LocationSearchTask locationSearchTask;

    MobileSearchItemResolver$9(TaskContext taskContext, LocationSearchTask locationSearchTask) {
        this.taskContext = taskContext;
        this.locationSearchTask = locationSearchTask;
    }

    @Override
    public final Observable<Location2> apply(MobileSearchAddress mobileSearchAddress) {
        // Called only when the filter found the One line text address key; the value is cast to
        // String, and every search result becomes a location, of which the caller keeps just the
        // first.
        return new AddressSearchTaskObservable(taskContext, locationSearchTask,
            (String) mobileSearchAddress.getValue("One line text address")).map(MobileSearchItemResolver.locationExtractor);
    }
}
