/*
 * Holds one immutable result of a local-time calculation: the UTC instant, that instant shifted by
 * the zone offset, the zone used and whether the system clock supplied it. SigSystemTimeProvider
 * builds it with both times in seconds.
 */
package com.obsatro.navui.sigtaskkit.utils;

import java.util.TimeZone;

final class SigSystemTimeProvider$SigLocalTimeInfo
  implements SystemTimeProvider$LocalTimeInfo
{
  private final long utc;
  private final long localTime;
  private final TimeZone timeZone;
  private final boolean systemTime;
  
  public SigSystemTimeProvider$SigLocalTimeInfo(long utc, long localTime, TimeZone timeZone, boolean systemTime)
  {
    this.utc = utc;
    this.localTime = localTime;
    this.timeZone = timeZone;
    this.systemTime = systemTime;
  }
  
  @Override
  public final long getLocalTime()
  {
    return this.localTime;
  }
  
  @Override
  public final TimeZone getTimeZone()
  {
    return this.timeZone;
  }
  
  @Override
  public final long getUTC()
  {
    return this.utc;
  }
  
  @Override
  public final boolean isSystemTime()
  {
    return this.systemTime;
  }
  
  @Override
  public final String toString()
  {
    // Leaves out localTime and needs a non-null time zone, since getID() is called on it.
    StringBuilder builder = new StringBuilder("LocalTime(utc=");
    builder.append(this.utc);
    builder.append(",tz=");
    builder.append(this.timeZone.getID());
    builder.append(",sysTime=");
    builder.append(this.systemTime);
    builder.append(")");
    return builder.toString();
  }
}
