/*
 * Supplies clock readings and turns a device time value plus a zone id into a local-time record.
 * calculateLocalTimeInfo either trusts the given time and zone or falls back to the system clock
 * and the default zone. The choice depends on the clock validity, the use-system-time flag and the
 * inputs. Each call also updates shared state (clock validity, UTC offset and a cached time zone),
 * so one call's outcome steers the next.
 */
package com.obsatro.navui.sigtaskkit.utils;

import java.util.TimeZone;

public class SigSystemTimeProvider
  implements SystemTimeProvider
{
  private TimeZone timeZone;
  private boolean systemTimeEnabled = false;
  private long offsetFromUtc = 0L;
  /**
   * Starting as INVALID keeps calculateLocalTimeInfo on the system-clock branch until a caller
   * sets another validity.
   */
  private SystemTimeProvider$ClockValidity clockValidity = SystemTimeProvider$ClockValidity.INVALID;
  /**
   * Cache key for timeZone; the empty initial id means the first non-empty id always loads its
   * zone.
   */
  private String timeZoneId = "";
  
  @Override
  public synchronized long elapsedTimeMillis()
  {
    // Uses the monotonic nanoTime scaled to milliseconds, so only differences between readings
    // mean anything, not wall-clock time.
    return System.nanoTime() / 1000000L;
  }
  
  @Override
  public synchronized long currentTimeMillis()
  {
    return System.currentTimeMillis();
  }
  
  @Override
  public synchronized TimeZone getUserTimeZone()
  {
    return TimeZone.getDefault();
  }
  
  @Override
  public void setUseSystemTime(boolean systemTimeEnabled)
  {
    this.systemTimeEnabled = systemTimeEnabled;
  }
  
  @Override
  public boolean useSystemTime()
  {
    return this.systemTimeEnabled;
  }
  
  @Override
  public void setOffsetFromUTC(long offsetFromUtc)
  {
    this.offsetFromUtc = offsetFromUtc;
  }
  
  @Override
  public long getOffsetFromUTC()
  {
    return this.offsetFromUtc;
  }
  
  @Override
  public void setClockValidity(SystemTimeProvider$ClockValidity clockValidity)
  {
    this.clockValidity = clockValidity;
  }
  
  @Override
  public SystemTimeProvider$ClockValidity getClockValidity()
  {
    return this.clockValidity;
  }
  
  @Override
  public SystemTimeProvider$LocalTimeInfo calculateLocalTimeInfo(long time, String timeZoneId)
  {
    long utc = time;
    boolean systemTime;
    // All four conditions must hold for the given time to be trusted; any one failing sends
    // control to the system-clock branch.
    if ((getClockValidity() != SystemTimeProvider$ClockValidity.INVALID) && (!useSystemTime()) && (time >= 0L)
        && (timeZoneId.length() != 0))
    {
      // Reloading only when the id changes avoids a TimeZone lookup on every call.
      if (!timeZoneId.equals(this.timeZoneId))
      {
        this.timeZone = TimeZone.getTimeZone(timeZoneId);
        this.timeZoneId = timeZoneId;
      }
      if (utc > 0L)
      {
        // Seconds between 1970-01-01 and 2000-01-01
        utc = utc + 946684800L;
        // Anything before 2012-01-01 is treated as an invalid clock
        if (utc < 1325376000L) {
          // This call still returns its result, but the next call is forced onto the system-clock
          // branch.
          setClockValidity(SystemTimeProvider$ClockValidity.INVALID);
        }
      }
      systemTime = false;
      setOffsetFromUTC(0L);
    }
    else
    {
      boolean reliable = true;
      if ((time < 0L) || (timeZoneId.length() == 0))
      {
        reliable = false;
        setClockValidity(SystemTimeProvider$ClockValidity.UNRELIABLE);
      }
      // Overwriting the cached id forces the next trusted-branch call to reload its zone, since no
      // real id equals this marker.
      this.timeZoneId = "navui/local-time";
      long currentTimeMillis = currentTimeMillis();
      this.timeZone = getUserTimeZone();
      long nowSeconds = currentTimeMillis / 1000L;
      if (nowSeconds < 1325376000L)
      {
        reliable = false;
        setClockValidity(SystemTimeProvider$ClockValidity.INVALID);
      }
      this.timeZone.setID("navui/local-time");
      // The given time is kept only if the caller asked for system time and the checks passed:
      // time 400000000 shifts to utc 1346684800, and with now at 1346684900 the recorded offset is
      // 100.
      if ((useSystemTime()) && (reliable))
      {
        utc = utc + 946684800L;
        setOffsetFromUTC(nowSeconds - utc);
        systemTime = true;
      }
      else
      {
        // Otherwise the system clock alone decides the instant and the offset is cleared.
        utc = nowSeconds;
        systemTime = true;
        setOffsetFromUTC(0L);
      }
    }
    // getOffset takes and returns milliseconds, hence the scaling; an offset of 3600000 ms adds
    // 3600 to utc to give localTime.
    return new SigSystemTimeProvider$SigLocalTimeInfo(utc, utc + this.timeZone.getOffset(utc * 1000L) / 1000, this.timeZone, systemTime);
  }
}
