// Universal Image Loader's FailReason (com.nostra13.universalimageloader.core.assist.FailReason)
// under the shortened name the code uses; hands on to it.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class a_2 {
    private final FailReason reason;

    a_2(final FailReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason == null ? "null" : reason.getType() + ": " + reason.getCause();
    }
}
