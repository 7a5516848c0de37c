/*
 * Checks that FileSizeFormattingUtils splits a byte count into a number text and a unit name read
 * from resources, using decimal units.
 */
package com.obsatro.navui.sigmapappkit.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.Pair;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSizeFormattingUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void picksTheUnitFromTheResourcesBySize() {
        // 2,500,000,000 bytes over 1,000,000,000 is 2.5, so gigabytes are shown with one decimal.
        final Pair<String, String> gigabytes = FileSizeFormattingUtils.toFormattedByteSize(context, 2_500_000_000L);
        assertEquals("2.5", gigabytes.first);
        assertEquals(context.getString(com.obsatro.navui.library.R.string.navui_gigabytes), gigabytes.second);
        // Checks both that the unit comes from the resource and that the resource reads GB.
        assertEquals("GB", gigabytes.second);

        final Pair<String, String> megabytes = FileSizeFormattingUtils.toFormattedByteSize(context, 12_345_678L);
        // 12,345,678 bytes is about 12.3 MB, shown as the whole number 12.
        assertEquals("12", megabytes.first);
        assertEquals("MB", megabytes.second);
    }

    @Test
    public void showsAnEmptySizeAsZeroAndATinyOneAsATenthOfAMegabyte() {
        assertEquals("0", FileSizeFormattingUtils.toFormattedByteSize(context, 0L).first);
        // 10,000 bytes is 0.01 MB, yet the expected text is 0.1, the smallest size shown above
        // zero.
        assertEquals("0.1", FileSizeFormattingUtils.toFormattedByteSize(context, 10_000L).first);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNegativeSizes() {
        FileSizeFormattingUtils.toFormattedByteSize(context, -1L);
    }
}
