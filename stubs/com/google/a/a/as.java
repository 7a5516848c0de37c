// Guava's Objects (com.google.common.base.Objects) under the shortened name the code uses; hands on
// to it and to MoreObjects.ToStringHelper.
package com.google.a.a;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public final class as {
    private as() {
    }

    public static boolean a(final Object a, final Object b) {
        return Objects.equal(a, b);
    }

    public static int a(final Object... objects) {
        return Objects.hashCode(objects);
    }

    public static ToStringHelper a(final Object self) {
        return new ToStringHelper(MoreObjects.toStringHelper(self));
    }

    /** MoreObjects.ToStringHelper as the code calls it. */
    public static final class ToStringHelper {
        private final MoreObjects.ToStringHelper helper;

        ToStringHelper(final MoreObjects.ToStringHelper helper) {
            this.helper = helper;
        }

        public ToStringHelper a() {
            helper.omitNullValues();
            return this;
        }

        public ToStringHelper a(final String name, final Object value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
