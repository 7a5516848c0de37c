/*
 * Classifies a speed value as driving when its thousands part exceeds five.
 */
package com.obsatro.navui.sigtaskkit.utils;

public final class SpeedUtils
{
  public static boolean isDriving(int speed)
  {
    // Integer division truncates: 6000 gives 6 and counts as driving, while 5999 gives 5 and does
    // not.
    return speed / 1000 > 5;
  }
}
