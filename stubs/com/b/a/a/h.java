// Stand-in for the MirrorLink common API's ICommonAPIService.Stub under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

import android.os.IBinder;

public final class h {
    /** The MirrorLink API level the stand-in service reports. */
    static final int API_LEVEL = 1;

    private h() {
    }

    /** asInterface(binder): a service with no car connected, which hands out no managers */
    public static g a(final IBinder binder) {
        return new g() {
            @Override
            public int a() {
                return API_LEVEL;
            }

            @Override
            public m a(final String packageName, final k listener) {
                return null;
            }

            @Override
            public ak a(final String packageName, final ai listener) {
                return null;
            }

            @Override
            public ae a(final String packageName, final ac listener) {
                return null;
            }

            @Override
            public aq a(final String packageName, final an listener) {
                return null;
            }

            @Override
            public d a(final String packageName, final a_2 listener) {
                return null;
            }
        };
    }
}
