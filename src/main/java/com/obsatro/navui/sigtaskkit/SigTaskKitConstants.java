/*
 * Holds a mutable global debug flag for the signal task kit, off by default.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.util.SuppressWarnings;

public class SigTaskKitConstants {
    @SuppressWarnings({ "MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL" })
    public static boolean debugEnabled = false;
}
