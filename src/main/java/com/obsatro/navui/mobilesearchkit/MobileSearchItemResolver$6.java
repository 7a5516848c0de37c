/*
 * Replaces the location stored on each resolved address with the object returned by its copy()
 * method, for every address before it is delivered.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;

import io.reactivex.functions.Consumer;

final class MobileSearchItemResolver$6 implements Consumer<MobileSearchAddress> {
    @Override
    public final void accept(MobileSearchAddress mobileSearchAddress) {
        MobileSearchAddressImpl mobileSearchAddressImpl = (MobileSearchAddressImpl) mobileSearchAddress;
        Location2 copy = mobileSearchAddressImpl.getLocation2().copy();
        mobileSearchAddressImpl.setLocation2(copy);
    }
}
