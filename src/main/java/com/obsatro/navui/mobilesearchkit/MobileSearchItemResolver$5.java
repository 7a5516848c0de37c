/*
 * Combines an address with the location found for it by storing the location on the address and
 * returning that same instance.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;

import io.reactivex.functions.BiFunction;

final class MobileSearchItemResolver$5 implements BiFunction<MobileSearchAddress, Location2, MobileSearchAddress> {
    @Override
    public final MobileSearchAddress apply(MobileSearchAddress mobileSearchAddress, Location2 location) {
        // Expects every address to be a MobileSearchAddressImpl; any other type throws
        // ClassCastException.
        MobileSearchAddressImpl mobileSearchAddressImpl = (MobileSearchAddressImpl) mobileSearchAddress;
        mobileSearchAddressImpl.setLocation2(location);
        return mobileSearchAddressImpl;
    }
}
