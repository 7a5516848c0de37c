/*
 * Holds the live driving context for its manager: position, position status, road, motion, current
 * and upcoming speed limits, local time, tunnel flag, and country with state. A driving-context
 * source pushes data through update and upcomingUpdate; each setter compares the new value with
 * the stored one and, on change, notifies the matching listener set owned by the manager. The
 * country comes from road data, from values saved in settings tied to the active map, or from an
 * asynchronous coordinate lookup answered by the companion callback. Most accessors synchronize on
 * this instance, so listeners are called while its lock is held.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextState;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider$TimeListener;
import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.sigtaskkit.route.SigCurrentMotion;
import com.obsatro.navui.sigtaskkit.utils.SpeedUtils;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.util.StateCode;

import java.util.Iterator;
import com.obsatro.navui.taskkit.route.LocationBase;

final class CurrentPositionManagerImpl$CurrentPositionState
  implements DrivingContextInfoInternals$DrivingContextState
{
  final CurrentPositionManagerImpl manager;
  private CurrentMotion currentMotion;
  /**
   * Package-visible because the lookup callback and the manager read and write it directly.
   */
  Country country;
  StateCode.StateId stateId;
  private Road currentRoad;
  /**
   * 0 at construction and after clear.
   */
  private int currentSpeedLimit;
  private int nextSpeedLimit;
  private int nextSpeedLimitDistance;
  private Position currentPosition;
  /**
   * Read directly by the manager for getCurrentPositionStatus and for initial listener callbacks.
   */
  RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus;
  private SystemTimeProvider$LocalTimeInfo localTimeInfo;
  /**
   * A single callback instance reused for every country lookup this state starts.
   */
  private final LocationInfoManager$LocationInfoCallback locationCallback;
  /**
   * Null until the first update, so that first update always publishes the tunnel flag.
   */
  private Boolean inTunnel;

  /**
   * Starts with an unknown country and state, zero motion, no road or position, and NO_POSITION
   * status.
   */
  CurrentPositionManagerImpl$CurrentPositionState(CurrentPositionManagerImpl manager)
  {
    this.manager = manager;
    this.currentMotion = SigCurrentMotion.ZERO;
    this.country = new SigCountry("", ISO3166Map.CountryId.COUNTRY_UNKNOWN);
    this.stateId = StateCode.StateId.STATE_UNKNOWN;
    this.currentRoad = null;
    this.currentSpeedLimit = 0;
    this.currentPosition = null;
    this.positionStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION;
    this.localTimeInfo = null;
    this.inTunnel = null;
    this.nextSpeedLimit = 0;
    this.nextSpeedLimitDistance = 0;
    this.locationCallback = new CurrentPositionManagerImpl$CurrentPositionState$1(this);
  }

  public final synchronized Country getCurrentCountry()
  {
    return this.country;
  }

  public final synchronized CurrentMotion getCurrentMotion() {
    return this.currentMotion;
  }

  /**
   * Setters run in this order, so position handling (including a country lookup or initialization
   * completion) happens before the road may supply a country; each setter notifies its own
   * listeners.
   */
  @Override
  public final synchronized void update(Position gpsPosition, Road currentRoad, CurrentMotion currentMotion, SystemTimeProvider$LocalTimeInfo localTime, int speedLimit, boolean inTunnel)
  {
    setCurrentPosition(gpsPosition);
    setCurrentRoad(currentRoad);
    setCurrentMotion(currentMotion);
    setLocalTimeInfo(localTime);
    setCurrentSpeedLimit(speedLimit);

    // Boolean.valueOf(x).equals(null) is false, so the first call publishes; later calls publish
    // only when the flag flips.
    if (!Boolean.valueOf(inTunnel).equals(this.inTunnel)) {
      this.manager.pubSubManager.putBoolean("com.obsatro.navui.pubsub.client_in_tunnel", Boolean.valueOf(inTunnel));
      this.inTunnel = Boolean.valueOf(inTunnel);
    }
  }

  @Override
  public final synchronized void upcomingUpdate(int nextSpeedLimit, int nextSpeedLimitDistance) {
    setNextSpeedLimit(nextSpeedLimit, nextSpeedLimitDistance);
  }

  /**
   * Null, identical or equal motions are ignored; otherwise motion listeners get the new motion
   * and whether it counts as driving.
   */
  public final synchronized void setCurrentMotion(CurrentMotion newMotion) {
    if ((newMotion != this.currentMotion) && (newMotion != null) && (!newMotion.equals(this.currentMotion))) {
      this.currentMotion = newMotion;

      boolean motionIsDriving = CurrentPositionManagerImpl.isDrivingMotion(newMotion);
      CurrentMotion current = getCurrentMotion();
      Iterator iter = this.manager.currentMotionListeners.iterator();

      while (iter.hasNext())
      {
        RouteGuidanceTask$CurrentMotionListener listener = (RouteGuidanceTask$CurrentMotionListener)iter.next();
        listener.onCurrentMotionStateChanged(current, motionIsDriving);
      }

      // With event logging off the method returns here, so the manager's lastMotion is only kept
      // current while logging is enabled.
      if (!EventLog.enabled)
        return;
      // No previous motion is treated as speed 0, i.e. not driving.
      int lastSpeed = this.manager.lastMotion == null ? 0 : this.manager.lastMotion.getCurrentSpeed();

      // Only the two transitions log events: not driving to driving, and driving to not driving;
      // steady states log nothing.
      if (EventLog.enabled)
        if (!SpeedUtils.isDriving(lastSpeed)) {
          if (motionIsDriving)
            EventLog.logEvent(EventType.STARTED_DRIVING_ON_ROUTE);
        }
        else if ((SpeedUtils.isDriving(lastSpeed)) && (!motionIsDriving)) {
          EventLog.logEvent(EventType.STOPPED_DRIVING_ON_ROUTE);
        }

      this.manager.lastMotion = getCurrentMotion();
    }
  }

  final synchronized Road getRoad() {
    return this.currentRoad;
  }

  /**
   * Null, identical or equal roads are ignored. The road is stored before notifyRoadChanged, which
   * reads it back through getRoad.
   */
  public final synchronized void setCurrentRoad(Road currentRoad) {
    if ((currentRoad != this.currentRoad) && (currentRoad != null) && (!currentRoad.equals(this.currentRoad))) {
      this.currentRoad = currentRoad;

      this.manager.notifyRoadChanged();

      // A road with an unknown country never overrides the held country or state.
      Country updatedCountry = currentRoad.getCountry();

      // A different known country replaces country and state, is saved to settings, and is sent to
      // country listeners.
      if ((!ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(updatedCountry.getCountryCode())) && (!ComparisonUtil.isEqual(updatedCountry, this.country)))
      {
        this.country = updatedCountry;
        this.stateId = currentRoad.getStateId();

        updateStoredCountryAndState();

        Country current = getCurrentCountry();
        Iterator iter = this.manager.currentCountryListeners.iterator();

        while (iter.hasNext())
        {
          RouteGuidanceTask$CurrentCountryListener listener = (RouteGuidanceTask$CurrentCountryListener)iter.next();
          listener.onCurrentCountryChanged(current);
        }
      }
      // A new state within the same known country is stored as well.
      else if ((!ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(updatedCountry.getCountryCode())) && (currentRoad.getStateId() != this.stateId))
      {
        this.stateId = currentRoad.getStateId();

        updateStoredCountryAndState();
      }
    }
  }

  final synchronized int getCurrentSpeedLimit()
  {
    return this.currentSpeedLimit;
  }

  /**
   * The raw input is compared with the stored limit; e.g. 250000 validates to -1, so the stored
   * limit stays and no listener is called.
   */
  public final synchronized void setCurrentSpeedLimit(int currentSpeedLimit) {
    if (this.currentSpeedLimit != currentSpeedLimit) {
      int candidate = validateSpeedLimit(currentSpeedLimit);

      if (candidate != -1) {
        this.currentSpeedLimit = candidate;

        int current = getCurrentSpeedLimit();
        Iterator iter = this.manager.currentSpeedLimitListeners.iterator();

        while (iter.hasNext())
        {
          RouteGuidanceTask$CurrentSpeedLimitListener listener = (RouteGuidanceTask$CurrentSpeedLimitListener)iter.next();
          listener.onCurrentSpeedLimitChanged(current);
        }
      }
    }
  }

  final synchronized int getNextSpeedLimit()
  {
    return this.nextSpeedLimit;
  }

  final synchronized int getNextSpeedLimitDistance()
  {
    return this.nextSpeedLimitDistance;
  }

  /**
   * Runs when either the limit or its distance changed. A rejected limit leaves both fields as
   * they were.
   */
  public final synchronized void setNextSpeedLimit(int nextSpeedLimit, int nextSpeedLimitDistance) {
    if ((this.nextSpeedLimit != nextSpeedLimit) || (nextSpeedLimitDistance != this.nextSpeedLimitDistance)) {
      int candidate = validateSpeedLimit(nextSpeedLimit);

      if (candidate != -1)
      {
        this.nextSpeedLimit = candidate;
        this.nextSpeedLimitDistance = nextSpeedLimitDistance;
      }

      // Listeners hear of the upcoming limit only when this feature setting is true; its default
      // is false.
      if (this.manager.settings.getBoolean("com.obsatro.navui.setting.feature.OverrideSpeedCamSpeedLimit", false)) {
        int current = getCurrentSpeedLimit();
        int upcomingSpeedLimit = getNextSpeedLimit();
        int upcomingSpeedLimitDistance = getNextSpeedLimitDistance();
        Iterator iter = this.manager.currentSpeedLimitListeners.iterator();

        while (iter.hasNext())
        {
          RouteGuidanceTask$CurrentSpeedLimitListener listener = (RouteGuidanceTask$CurrentSpeedLimitListener)iter.next();
          listener.onCurrentSpeedLimitWillChangeSoon(current, upcomingSpeedLimit, upcomingSpeedLimitDistance);
        }
      }
    }
  }

  // Values above 200000 are rejected with -1, except Integer.MAX_VALUE which becomes 0.
  private synchronized int validateSpeedLimit(int speedLimit)
  {
    if (speedLimit > 200000) {
      if (speedLimit == 2147483647) {
        speedLimit = 0;
      } else {
        speedLimit = -1;
      }
    }

    return speedLimit;
  }

  /**
   * Identifies the active map by its hashCode, or -1 when none is active; stored with the country
   * so saved values can be matched to a map.
   */
  private int getActiveMapId() {
    MapDetails activeMap = this.manager.mapSelection.getActiveMap();
    return activeMap != null ? activeMap.hashCode() : -1;
  }

  /**
   * Resets to unknown, then restores the saved country and state only when the saved map id equals
   * the active one. With no active map it stays unknown and leaves settings alone; a different map
   * clears the saved values. Not synchronized on this instance.
   */
  public final void initializeCountryAndState()
  {
    this.country = new SigCountry("", ISO3166Map.CountryId.COUNTRY_UNKNOWN);
    this.stateId = StateCode.StateId.STATE_UNKNOWN;
    try {
      int lastActiveMap = this.manager.settings.getInt("com.obsatro.navui.setting.last.activemap");
      int currentActiveMap = getActiveMapId();

      if (currentActiveMap == -1) {
        if (Log.debugEnabled) {
        }
      }
      else {
        if (currentActiveMap != lastActiveMap)
        {
          clearStoredCountryAndState();
          return;
        }

        String countryName = this.manager.settings.getString("com.obsatro.navui.setting.last.country.name");
        String countryCode = this.manager.settings.getString("com.obsatro.navui.setting.last.country.code");
        String stateCode = this.manager.settings.getString("com.obsatro.navui.setting.last.state.code");

        // The state is resolved against the restored country, since state codes are looked up per
        // country.
        this.country = new SigCountry(countryName, ISO3166Map.getCountryId(countryCode));
        this.stateId = StateCode.getStateId(this.country.getCountryCode(), stateCode);
      }
    }
    catch (SystemSettings.SettingNotFoundException e) {
      clearStoredCountryAndState();
    }
  }

  /**
   * Writes the four keys initializeCountryAndState reads back. With no active map, -1 is stored,
   * so a later start with a map sees a mismatch and clears them.
   */
  public final void updateStoredCountryAndState() {
    if (Log.entryEnabled) {
      new StringBuilder("updateStoredCountry ").append(this.country);
    }
    this.manager.settings.putInt("com.obsatro.navui.setting.last.activemap", getActiveMapId());
    this.manager.settings.putString("com.obsatro.navui.setting.last.country.name", this.country.getCountryName());
    this.manager.settings.putString("com.obsatro.navui.setting.last.country.code", this.country.getCountryCode().getIsoCode());
    this.manager.settings.putString("com.obsatro.navui.setting.last.state.code", this.stateId.getCode());
  }

  /**
   * Removes only the saved values; the held country and state are unchanged.
   */
  public final void clearStoredCountryAndState() {
    this.manager.settings.remove("com.obsatro.navui.setting.last.activemap");
    this.manager.settings.remove("com.obsatro.navui.setting.last.country.name");
    this.manager.settings.remove("com.obsatro.navui.setting.last.country.code");
    this.manager.settings.remove("com.obsatro.navui.setting.last.state.code");
  }

  /**
   * Allows one lookup at a time: the flag is set under stateLock here and cleared by the callback
   * when the answer arrives. Callers have just stored a non-null position.
   */
  private void requestCountryByPosition()
  {
    synchronized (this.manager.stateLock) {
      if (!this.manager.countryLookupPending) {
        this.manager.countryLookupPending = true;

        if (Log.infoEnabled) {
          new StringBuilder("getCountryByCoordinate(").append(this.currentPosition.getLatitude()).append(",")
              .append(this.currentPosition.getLongitude()).append(")");
        }

        this.manager.locationInfoManager.getCountryByCoordinate(this.currentPosition, this.locationCallback, 0);
      }
    }
  }

  /**
   * Null or equal positions are ignored. During initialization, an unknown held country starts a
   * lookup, which then completes initialization; a known one completes it at once. Afterwards a
   * lookup starts only when the position itself carries an unknown country.
   */
  public final synchronized void setCurrentPosition(Position currentPosition) {
    if ((currentPosition != null) && (!currentPosition.equals(this.currentPosition))) {
      this.currentPosition = currentPosition;

      if (this.manager.getManagerState() == TaskKitManager$ManagerState.INITIALIZING) {
        if (ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(this.country.getCountryCode()))
        {
          requestCountryByPosition();
        }
        else this.manager.completeInitialization();
      }
      else {
        if (ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(this.currentPosition.getCountry()))
        {
          requestCountryByPosition();
        }
      }

      // Status mapping: REALTIME with GNSS is GPS, REALTIME with any other accuracy but
      // NO_POSITION is SENSOR, SIMULATION is SIMULATED, and everything else stays NO_POSITION.
      RouteGuidanceTask$PositionStatusChangedListener$PositionStatus newStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION;

      if (currentPosition.getPositionType() == LocationBase.PositionType.REALTIME) {
        if (currentPosition.getAccuracy() == LocationBase.Accuracy.GNSS)
          newStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.GPS;
        else if (currentPosition.getAccuracy() != LocationBase.Accuracy.NO_POSITION)
          newStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SENSOR;
      } else {
        if (currentPosition.getPositionType() == LocationBase.PositionType.SIMULATION) {
          newStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SIMULATED;
        }
      }
      if (Log.entryEnabled) {
        String.format("setCurrentPositionStatus %s", newStatus);
      }
      // An event is logged for every accepted position, not only on status change.
      if (EventLog.enabled) {
        switch (newStatus) {
        case GPS:
          EventLog.logEvent(EventType.GPS_FIX);
          break;
        case SIMULATED:
          EventLog.logEvent(EventType.SIMULATED_POSITION);
          break;
        case SENSOR:
          EventLog.logEvent(EventType.DEAD_RECKONING);
          break;
        case NO_POSITION:
          EventLog.logEvent(EventType.NO_POSITION);
          break;
        default:
          break;
        }
      }

      // Status listeners hear only of a change, while position listeners below get every accepted
      // position.
      if (this.positionStatus != newStatus) {
        this.positionStatus = newStatus;
        RouteGuidanceTask$PositionStatusChangedListener$PositionStatus current = this.positionStatus;
        Iterator iter = this.manager.positionStatusListeners.iterator();
        while (iter.hasNext()) {
          RouteGuidanceTask$PositionStatusChangedListener listener = (RouteGuidanceTask$PositionStatusChangedListener)iter.next();
          listener.onPositionStatusChanged(current);
        }
      }
      Iterator positionIter = this.manager.currentPositionListeners.iterator();
      while (positionIter.hasNext()) {
        RouteGuidanceTask$CurrentPositionListener positionListener = (RouteGuidanceTask$CurrentPositionListener)positionIter.next();
        positionListener.onCurrentPositionResult(currentPosition);
      }
    }
  }

  public final synchronized Position getCurrentPosition() {
    return this.currentPosition;
  }

  /**
   * Null is ignored; any non-null value is stored and sent to all time listeners, even if equal to
   * the previous one.
   */
  private synchronized void setLocalTimeInfo(SystemTimeProvider$LocalTimeInfo localTimeInfo) {
    if (localTimeInfo != null) {
      this.localTimeInfo = localTimeInfo;
      Iterator iter = this.manager.timeListeners.iterator();
      while (iter.hasNext()) {
        TimeProvider$TimeListener listener = (TimeProvider$TimeListener)iter.next();
        listener.onTimeUpdate(getLocalTimeInfo());
      }
    }
  }

  public final synchronized SystemTimeProvider$LocalTimeInfo getLocalTimeInfo()
  {
    return this.localTimeInfo;
  }

  /**
   * Resets the live values to their defaults; saved settings and listener sets are left untouched.
   */
  public final synchronized void clear() {
    this.currentMotion = SigCurrentMotion.ZERO;
    this.country = new SigCountry("", ISO3166Map.CountryId.COUNTRY_UNKNOWN);
    this.stateId = StateCode.StateId.STATE_UNKNOWN;
    this.currentRoad = null;
    this.currentSpeedLimit = 0;
    this.currentPosition = null;
    this.positionStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION;
    this.localTimeInfo = null;
    this.nextSpeedLimit = 0;
  }
}
