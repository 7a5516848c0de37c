/*
 * Converts a heading in degrees into one of eight localized compass direction names. Each name
 * covers a 45-degree sector centred on its direction.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;

public class DrivingDirectionUtil {
    public static String getDrivingDirectionInfo(int current, Context appContext) {
        // The order runs clockwise from north, so the array index equals the sector number.
        int[] strings = new int[]{R.string.navui_driving_direction_north, R.string.navui_driving_direction_north_east, R.string.navui_driving_direction_east, R.string.navui_driving_direction_south_east, R.string.navui_driving_direction_south, R.string.navui_driving_direction_south_west, R.string.navui_driving_direction_west, R.string.navui_driving_direction_north_west};
        // Shift by half a sector so each direction covers +/- 22.5 degrees around its heading
        int headingIndex = (int) ((((current + 22.5f) % 360.0f) + 360.0f) % 360.0f / 45.0f);
        // The double modulo keeps negative headings in 0 to 360. For example, 350 gives 372.5 %
        // 360 = 12.5, and 12.5 / 45 = 0.27, so index 0 (north). A heading of -100 gives -77.5 +
        // 360 = 282.5, and 282.5 / 45 = 6.28, so index 6 (west).
        String directionStr = appContext.getString(strings[headingIndex]);
        if (Log.debugEnabled) {
            new StringBuilder("getDrivingDirectionInfo(), headingIndex=").append(headingIndex).append(", directionStr=").append(directionStr);
        }
        return directionStr;
    }
}
