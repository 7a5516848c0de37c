/*
 * Identifies a shutdown lock by the canonical name of the class it was created for. Two locks made
 * for the same class are therefore equal, and the external monitor's set keeps only one of them.
 */
package com.obsatro.navui.mobilepowersavingkit;

import com.google.common.base.Objects;
import com.obsatro.navui.powersavingkit.ShutdownLock;

import java.util.Arrays;

class ShutdownLockImpl implements ShutdownLock {

    private final String name;

    ShutdownLockImpl(final Class< ? > lockClass) {
        // getCanonicalName returns null for anonymous and local classes, so locks for any such
        // classes share a null name and compare equal.
        this.name = lockClass.getCanonicalName();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { name });
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ShutdownLockImpl other = (ShutdownLockImpl) obj;
        return Objects.equal(name, other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
