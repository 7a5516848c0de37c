/*
 * Checks that the expansion file licence checker reports LICENSE_INVALID when its service
 * connection is handed a bare android.os.Binder under the Play licensing component name, with 42L
 * passed as the second constructor argument.
 */
package com.android.vending.licensing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;

import org.robolectric.RuntimeEnvironment;

import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionLicenseChecker;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The licence check of the expansion files meets the licence server's stand-in, which refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkExpansionLicenseCheckerTest {

    @Test
    public void theLicenceIsRefused() {
        final ApkExpansionLicenseChecker checker =
                new ApkExpansionLicenseChecker(RuntimeEnvironment.getApplication(), 42L);

        // The connection callback is called directly, with no real bind, using an empty Binder
        // that implements no licensing interface.
        checker.onServiceConnected(new ComponentName("com.android.vending", "LicensingService"), new Binder());

        // The response is read right after the callback returns, so the result must already be
        // settled by then.
        assertEquals(Response.Code.LICENSE_INVALID, checker.getResponse().getResponseCode());
    }
}
