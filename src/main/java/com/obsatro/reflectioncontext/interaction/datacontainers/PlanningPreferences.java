package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningConsiderTraffic;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningCustomNetwork;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningInDriveAlternatives;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningIqRoutes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingHillinessPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingRoadClassPreference;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.Arrays;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair;

/**
 * Route-planning options. Enum-typed options start from their getDefault() value. Route handle,
 * avoid offset and length, departure time and date, length penalty, track id, vehicle profile
 * handle and both arrays start as null, meaning no value was given. Every setter shown rejects
 * null with IllegalArgumentException, so a field cannot be put back to null through this class.
 */
public class PlanningPreferences {
  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningPreference RoutePlanningPreference}
   */
  private RoutePlanningPreference planningPreference = RoutePlanningPreference.getDefault();

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningIqRoutes RoutePlanningIqRoutes}
   */
  private RoutePlanningIqRoutes planningIqRoutes = RoutePlanningIqRoutes.getDefault();

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningAlternative
   * RoutePlanningAlternative}
   */
  private RoutePlanningAlternative planningAlternative = RoutePlanningAlternative.getDefault();

  /**
   * (Optional) Possible Values are: Long values
   * Default Value: no default
   */
  private Long planningRouteHandle = null;

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningAvoidRouteOffset = null;

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningAvoidRouteLength = null;

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningAvoidTypes
   * RoutePlanningAvoidTypes}
   */
  private RoutePlanningAvoidTypes planningAvoidTypes = RoutePlanningAvoidTypes.create();

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningDepartureTime = null;

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningDepartureDate = null;

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningConsiderTraffic
   * RoutePlanningConsiderTraffic}
   */
  private RoutePlanningConsiderTraffic planningConsiderTraffic =
      RoutePlanningConsiderTraffic.getDefault();

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningLengthPenalty = null;

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningForbidTypes
   * RoutePlanningForbidTypes}
   */
  private RoutePlanningForbidTypes planningForbidTypes = RoutePlanningForbidTypes.create();

  /**
   * (Optional) Possible Values are: coordinate pair array values
   * Default Value: no default
   */
  private iRouteCommonTypes$TiRouteWGS84CoordinatePair[] planningAttractingPolyline = null;

  /**
   * (Optional) Possible Values are: long array values
   * Default Value: no default
   */
  private long[] trafficEventIdsToAvoid = null;

  /**
   * (Optional) Possible Values are: Integer values
   * Default Value: no default
   */
  private Integer planningTrackId = null;

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningCustomNetwork
   * RoutePlanningCustomNetwork}
   */
  private RoutePlanningCustomNetwork planningCustomNetwork = RoutePlanningCustomNetwork.getDefault();

  /**
   * (Optional) Possible Values are: List from {@link RoutePlanningInDriveAlternatives
   * RoutePlanningInDriveAlternatives}
   */
  private RoutePlanningInDriveAlternatives planningInDriveAlternatives =
      RoutePlanningInDriveAlternatives.getDefault();

  /**
   * (Optional) Possible Values are: values from {@link RoutePlanningThrillingRoadClassPreference
   * RoutePlanningThrillingRoadClassPreference}
   */
  private RoutePlanningThrillingRoadClassPreference planningThrillingRoadClassPreference =
      RoutePlanningThrillingRoadClassPreference.getDefault();

  /**
   * (Optional) Possible Values are: values from {@link RoutePlanningAvoidRoadsOfPreviousLegs
   * RoutePlanningAvoidRoadsOfPreviousLegs}
   */
  private RoutePlanningAvoidRoadsOfPreviousLegs planningAvoidRoadsOfPreviousLegs =
      RoutePlanningAvoidRoadsOfPreviousLegs.getDefault();

  /**
   * (Optional) Possible Values are: values from {@link RoutePlanningThrillingHillinessPreference
   * RoutePlanningThrillingHillinessPreference}
   */
  private RoutePlanningThrillingHillinessPreference planningThrillingHillinessPreference =
      RoutePlanningThrillingHillinessPreference.getDefault();

  /**
   * (Optional) Possible Values are: Long values
   * Default Value: no default
   */
  private Long planningVehicleProfileHandle = null;

  /**
   * Gets the value of the planning preference.
   *
   * @return the preference.
   */
  public final RoutePlanningPreference getPlanningPreference() {
    // Starts at RoutePlanningPreference.getDefault(); the setter refuses null, so only that
    // default or a value passed in can be held.
    return planningPreference;
  }

  /**
   * Sets the value of the planning preference.
   *
   * @param newPreference the new value of the planning preference.
   */
  public final void setPlanningPreference(final RoutePlanningPreference newPreference) {
    // Checked before assignment, so a rejected call leaves the previous preference in place.
    if (newPreference == null) {
      throw new IllegalArgumentException("planningPreference cannot be null");
    }
    this.planningPreference = newPreference;
  }

  /**
   * Gets the planning IQ routes.
   *
   * @return the IQ routes.
   */
  public final RoutePlanningIqRoutes getPlanningIqRoutes() {
    return planningIqRoutes;
  }

  /**
   * Sets the planning IQ routes.
   *
   * @param newIqRoutes the new IQ routes.
   */
  public final void setPlanningIqRoutes(final RoutePlanningIqRoutes newIqRoutes) {
    // Same null rule as the other setters; the current IQ routes value survives a rejected call.
    if (newIqRoutes == null) {
      throw new IllegalArgumentException("planningIqRoutes cannot be null");
    }
    this.planningIqRoutes = newIqRoutes;
  }

  /**
   * Gets the planning alternatives.
   *
   * @return the planning alternatives.
   */
  public final RoutePlanningAlternative getPlanningAlternative() {
    return planningAlternative;
  }

  /**
   * Sets the planning alternatives.
   *
   * @param newAlternatives the new alternatives.
   */
  public final void setPlanningAlternative(final RoutePlanningAlternative newAlternatives) {
    // A null alternative is refused here instead of being stored and failing later in hashCode or
    // toString users.
    if (newAlternatives == null) {
      throw new IllegalArgumentException("planningAlternative cannot be null");
    }
    this.planningAlternative = newAlternatives;
  }

  /**
   * Gets the planning route handle.
   *
   * @return the planning route handle.
   */
  public final Long getPlanningRouteHandle() {
    // Null when the setter was never called; unboxing the result directly then throws
    // NullPointerException.
    return planningRouteHandle;
  }

  /**
   * Sets the planning route handle.
   *
   * @param newPlanningRouteHandle the new planning route handle.
   */
  public final void setPlanningRouteHandle(final Long newPlanningRouteHandle) {
    // Only non-null handles are stored, so a null result from the getter always means "never set".
    if (newPlanningRouteHandle == null) {
      throw new IllegalArgumentException("planningRouteHandle cannot be null");
    }
    this.planningRouteHandle = newPlanningRouteHandle;
  }

  /**
   * Gets the planning avoid route offset.
   *
   * @return the planning avoid route offset.
   */
  public final Integer getPlanningAvoidRouteOffset() {
    // Null until set; callers must check before unboxing to int.
    return planningAvoidRouteOffset;
  }

  /**
   * Sets the planning avoid route offset.
   *
   * @param newPlanningAvoidRouteOffset the new planning avoid route offset.
   */
  public final void setPlanningAvoidRouteOffset(final Integer newPlanningAvoidRouteOffset) {
    // The offset cannot be cleared once set, since null is refused.
    if (newPlanningAvoidRouteOffset == null) {
      throw new IllegalArgumentException("planningAvoidRouteOffset cannot be null");
    }
    this.planningAvoidRouteOffset = newPlanningAvoidRouteOffset;
  }

  /**
   * Gets the planning avoid route length.
   *
   * @return the planning avoid route length.
   */
  public final Integer getPlanningAvoidRouteLength() {
    // Null until set, like the offset; the two are stored independently and nothing here checks
    // that they are set together.
    return planningAvoidRouteLength;
  }

  /**
   * Sets the planning avoid route length.
   *
   * @param newPlanningAvoidRouteLength the new planning avoid route length.
   */
  public final void setPlanningAvoidRouteLength(final Integer newPlanningAvoidRouteLength) {
    if (newPlanningAvoidRouteLength == null) {
      throw new IllegalArgumentException("planningAvoidRouteLength cannot be null");
    }
    this.planningAvoidRouteLength = newPlanningAvoidRouteLength;
  }

  /**
   * Gets the planning avoid types.
   *
   * @return the planning avoid types.
   */
  public final RoutePlanningAvoidTypes getPlanningAvoidTypes() {
    return planningAvoidTypes;
  }

  /**
   * Sets the planning avoid types.
   *
   * @param newPlanningAvoidTypes the new planning avoid types.
   */
  public final void setPlanningAvoidTypes(final RoutePlanningAvoidTypes newPlanningAvoidTypes) {
    // Refusing null keeps the avoid types at either their default or a caller's value.
    if (newPlanningAvoidTypes == null) {
      throw new IllegalArgumentException("planningAvoidTypes cannot be null");
    }
    this.planningAvoidTypes = newPlanningAvoidTypes;
  }

  /**
   * Gets the planning departure time.
   *
   * @return the planning departure time.
   */
  public final Integer getPlanningDepartureTime() {
    // Null until set; time and date are separate fields and either may be set without the other.
    return planningDepartureTime;
  }

  /**
   * Sets the planning departure time.
   *
   * @param newPlanningDepartureTime the new planning departure time.
   */
  public final void setPlanningDepartureTime(final Integer newPlanningDepartureTime) {
    // No range check: any Integer is accepted, only null is refused.
    if (newPlanningDepartureTime == null) {
      throw new IllegalArgumentException("planningDepartureTime cannot be null");
    }
    this.planningDepartureTime = newPlanningDepartureTime;
  }

  /**
   * Gets the planning departure date.
   *
   * @return the planning departure date.
   */
  public final Integer getPlanningDepartureDate() {
    return planningDepartureDate;
  }

  /**
   * Sets the planning departure date.
   *
   * @param newPlanningDepartureDate the new planning departure date.
   */
  public final void setPlanningDepartureDate(final Integer newPlanningDepartureDate) {
    // No range check: any Integer is accepted as the date, only null is refused.
    if (newPlanningDepartureDate == null) {
      throw new IllegalArgumentException("planningDepartureDate cannot be null");
    }
    this.planningDepartureDate = newPlanningDepartureDate;
  }

  /**
   * Gets the planning consider traffic.
   *
   * @return the planning consider traffic.
   */
  public final RoutePlanningConsiderTraffic getPlanningConsiderTraffic() {
    return planningConsiderTraffic;
  }

  /**
   * Sets the planning consider traffic.
   *
   * @param newPlanningConsiderTraffic the new planning consider traffic.
   */
  public final void setPlanningConsiderTraffic(
      final RoutePlanningConsiderTraffic newPlanningConsiderTraffic) {
    // The check runs before assignment, so a rejected call leaves traffic handling unchanged.
    if (newPlanningConsiderTraffic == null) {
      throw new IllegalArgumentException("planningConsiderTraffic cannot be null");
    }
    this.planningConsiderTraffic = newPlanningConsiderTraffic;
  }

  /**
   * Gets the planning length penalty.
   *
   * @return the planning length penalty.
   */
  public final Integer getPlanningLengthPenalty() {
    // Null until set; unboxing an unset penalty throws NullPointerException.
    return planningLengthPenalty;
  }

  /**
   * Sets the planning length penalty.
   *
   * @param newPlanningLengthPenalty the new planning length penalty.
   */
  public final void setPlanningLengthPenalty(final Integer newPlanningLengthPenalty) {
    // Any Integer, including zero and negative values, is accepted.
    if (newPlanningLengthPenalty == null) {
      throw new IllegalArgumentException("planningLengthPenalty cannot be null");
    }
    this.planningLengthPenalty = newPlanningLengthPenalty;
  }

  /**
   * Gets the planning forbid types.
   *
   * @return the planning forbid types.
   */
  public final RoutePlanningForbidTypes getPlanningForbidTypes() {
    return planningForbidTypes;
  }

  /**
   * Sets the planning forbid types.
   *
   * @param newForbidTypes the new forbid types.
   */
  public final void setPlanningForbidTypes(final RoutePlanningForbidTypes newForbidTypes) {

    // The check runs before assignment, so a rejected call leaves the current forbid types
    // unchanged.
    if (newForbidTypes == null) {
      throw new IllegalArgumentException("planningForbidTypes cannot be null");
    }
    this.planningForbidTypes = newForbidTypes;
  }

  /**
   * Gets the planning attracting polyline.
   *
   * @return the planning attracting polyline.
   */
  public final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] getPlanningAttractingPolyline() {
    // Returns the held array itself, not a copy; null until the setter is called.
    return planningAttractingPolyline;
  }

  /**
   * Sets the planning attracting polyline.
   *
   * @param newPlanningAttractingPolyline the new planning attracting polyline.
   */
  public final void setPlanningAttractingPolyline(
      final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] newPlanningAttractingPolyline) {
    // Null is refused; an empty array is accepted and stored as an empty copy.
    if (newPlanningAttractingPolyline == null) {
      throw new IllegalArgumentException("planningAttractingPolyline cannot be null");
    }
    // Copies into a fresh array so later writes to the caller's array do not change this object.
    // The copy is shallow: the coordinate pair objects are shared with the caller.
    this.planningAttractingPolyline =
        new iRouteCommonTypes$TiRouteWGS84CoordinatePair[newPlanningAttractingPolyline.length];
    // Copies every element, so the stored array has the same length and order as the input.
    System.arraycopy(newPlanningAttractingPolyline, 0, this.planningAttractingPolyline, 0,
        newPlanningAttractingPolyline.length);
  }

  /**
   * Gets the traffic event ids to avoid.
   *
   * @return the traffic event ids to avoid.
   */
  public final long[] getTrafficEventIdsToAvoid() {
    // Null unless assigned; toString and hashCode both go through Arrays methods that accept null.
    return trafficEventIdsToAvoid;
  }

  /**
   * Gets the planning track id.
   *
   * @return the planning track id.
   */
  public final Integer getPlanningTrackId() {
    // Null until set; unboxing an unset track id throws NullPointerException.
    return planningTrackId;
  }

  /**
   * Sets the planning track id.
   *
   * @param newPlanningTrackId the new planning track id.
   */
  public final void setPlanningTrackId(final Integer newPlanningTrackId) {
    if (newPlanningTrackId == null) {
      throw new IllegalArgumentException("planningTrackId cannot be null");
    }
    this.planningTrackId = newPlanningTrackId;
  }

  /**
   * Gets the planning custom network.
   *
   * @return the planning custom network.
   */
  public final RoutePlanningCustomNetwork getPlanningCustomNetwork() {
    return planningCustomNetwork;
  }

  /**
   * Sets the planning custom network.
   *
   * @param newPlanningCustomNetwork the new planning custom network.
   */
  public final void setPlanningCustomNetwork(
      final RoutePlanningCustomNetwork newPlanningCustomNetwork) {
    // A null network is refused, so the getter returns either the default or a caller's value.
    if (newPlanningCustomNetwork == null) {
      throw new IllegalArgumentException("planningCustomNetwork cannot be null");
    }
    this.planningCustomNetwork = newPlanningCustomNetwork;
  }

  /**
   * get the planning in drive alternatives.
   *
   * @return get the selected value.
   */
  public final RoutePlanningInDriveAlternatives getPlanningInDriveAlternatives() {
    return planningInDriveAlternatives;
  }

  /**
   * set the planning in drive alternative.
   *
   * @param newPlanningInDriveAlternativesValue the value to set
   */
  public final void setPlanningInDriveAlternatives(
      final RoutePlanningInDriveAlternatives newPlanningInDriveAlternativesValue) {
    // Refused before assignment; the current in-drive alternatives value survives a rejected call.
    if (newPlanningInDriveAlternativesValue == null) {
      throw new IllegalArgumentException("planningInDriveAlternatives cannot be null");
    }
    this.planningInDriveAlternatives = newPlanningInDriveAlternativesValue;
  }

  /**
   * Getter for planningThrillingRoadClassPreference property.
   *
   * @return planningThrillingRoadClassPreference property
   */
  public final RoutePlanningThrillingRoadClassPreference getPlanningThrillingRoadClassPreference() {
    return planningThrillingRoadClassPreference;
  }

  /**
   * Setter for planningThrillingRoadClassPreference property.
   *
   * @param newPlanningThrillingRoadClassPreference planningThrillingRoadClassPreference property
   */
  public final void setPlanningThrillingRoadClassPreference(
      final RoutePlanningThrillingRoadClassPreference newPlanningThrillingRoadClassPreference) {

    // Null is refused, keeping the road-class preference at its default or a caller's value.
    if (newPlanningThrillingRoadClassPreference == null) {
      throw new IllegalArgumentException(
          "planningThrillingRoadClassPreference cannot be null");
    }
    this.planningThrillingRoadClassPreference = newPlanningThrillingRoadClassPreference;
  }

  /**
   * Getter for planningAvoidRoadsOfPreviousLegs property.
   *
   * @return planningAvoidRoadsOfPreviousLegs property
   */
  public final RoutePlanningAvoidRoadsOfPreviousLegs getPlanningAvoidRoadsOfPreviousLegs() {
    return planningAvoidRoadsOfPreviousLegs;
  }

  /**
   * Setter for planningAvoidRoadsOfPreviousLegs property.
   *
   * @param newPlanningAvoidRoadsOfPreviousLegs planningAvoidRoadsOfPreviousLegs property
   */
  public final void setPlanningAvoidRoadsOfPreviousLegs(
      final RoutePlanningAvoidRoadsOfPreviousLegs newPlanningAvoidRoadsOfPreviousLegs) {

    // Null is refused, so this option cannot be cleared back to null.
    if (newPlanningAvoidRoadsOfPreviousLegs == null) {
      throw new IllegalArgumentException("planningAvoidRoadsOfPreviousLegs cannot be null");
    }
    this.planningAvoidRoadsOfPreviousLegs = newPlanningAvoidRoadsOfPreviousLegs;
  }

  /**
   * Getter for planningThrillingHillinessPreference property.
   *
   * @return planningThrillingHillinessPreference property
   */
  public final RoutePlanningThrillingHillinessPreference getPlanningThrillingHillinessPreference() {
    return planningThrillingHillinessPreference;
  }

  /**
   * Setter for planningThrillingHillinessPreference property.
   *
   * @param newPlanningThrillingHillinessPreference planningThrillingHillinessPreference property
   */
  public final void setPlanningThrillingHillinessPreference(
      final RoutePlanningThrillingHillinessPreference newPlanningThrillingHillinessPreference) {

    // Null is refused, keeping the hilliness preference at its default or a caller's value.
    if (newPlanningThrillingHillinessPreference == null) {
      throw new IllegalArgumentException(
          "planningThrillingHillinessPreference cannot be null");
    }
    this.planningThrillingHillinessPreference = newPlanningThrillingHillinessPreference;
  }

  /**
   * Gets the planning vehicle profile handle.
   *
   * @return the planning vehicle profile handle.
   */
  public final Long getPlanningVehicleProfileHandle() {
    // Null until set; unboxing an unset handle throws NullPointerException.
    return planningVehicleProfileHandle;
  }

  /**
   * Sets the planning vehicle profile handle.
   *
   * @param newPlanningVehicleProfileHandle the new planning vehicle profile handle.
   */
  public final void setPlanningVehicleProfileHandle(final Long newPlanningVehicleProfileHandle) {
    // Like the route handle, only non-null values are stored, so null always means "never set".
    if (newPlanningVehicleProfileHandle == null) {
      throw new IllegalArgumentException("planningVehicleProfileHandle cannot be null");
    }
    this.planningVehicleProfileHandle = newPlanningVehicleProfileHandle;
  }

  /**
   * Arrays are printed by content through Arrays.toString, which prints "null" for an unset array.
   * trafficEventIdsToAvoid is printed last.
   */
  @Override
  public String toString() {
    return "PlanningPreferences [mPlanningPreference=" + planningPreference
        + ", mPlanningIqRoutes=" + planningIqRoutes + ", mPlanningAlternative="
        + planningAlternative + ", mPlanningRouteHandle=" + planningRouteHandle
        + ", mPlanningAvoidRouteOffset=" + planningAvoidRouteOffset
        + ", mPlanningAvoidRouteLength=" + planningAvoidRouteLength + ", mPlanningAvoidTypes="
        + planningAvoidTypes + ", mPlanningDepartureTime=" + planningDepartureTime
        + ", mPlanningDepartureDate=" + planningDepartureDate + ", mPlanningConsiderTraffic="
        + planningConsiderTraffic + ", mPlanningLengthPenalty=" + planningLengthPenalty
        + ", mPlanningForbidTypes=" + planningForbidTypes + ", mPlanningAttractingPolyline="
        + Arrays.toString(planningAttractingPolyline) + ", mPlanningTrackId=" + planningTrackId
        + ", mPlanningCustomNetwork=" + planningCustomNetwork
        + ", mPlanningInDriveAlternatives=" + planningInDriveAlternatives
        + ", mPlanningThrillingRoadClassPreference=" + planningThrillingRoadClassPreference
        + ", mPlanningAvoidRoadsOfPreviousLegs=" + planningAvoidRoadsOfPreviousLegs
        + ", mPlanningThrillingHillinessPreference=" + planningThrillingHillinessPreference
        + ", mPlanningVehicleProfileHandle=" + planningVehicleProfileHandle
        + ", mTrafficEventIdsToAvoid=" + Arrays.toString(trafficEventIdsToAvoid) + "]";
  }

  @Override
  public int hashCode() {
    // Fields are mixed in roughly alphabetical order, with trafficEventIdsToAvoid last. Every
    // field mixed here is also compared in equals; a new field must be added to both, or equal
    // objects may hash differently.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((planningAlternative == null) ? 0 : planningAlternative.hashCode());
    // Arrays.hashCode hashes the coordinate pairs element by element and gives 0 for a null array.
    result = prime * result + Arrays.hashCode(planningAttractingPolyline);
    result = prime * result + ((planningAvoidRoadsOfPreviousLegs == null) ? 0
        : planningAvoidRoadsOfPreviousLegs.hashCode());
    result =
        prime * result + ((planningAvoidRouteLength == null) ? 0 : planningAvoidRouteLength.hashCode());
    result = prime * result
        + ((planningAvoidRouteOffset == null) ? 0 : planningAvoidRouteOffset.hashCode());
    result = prime * result + ((planningAvoidTypes == null) ? 0 : planningAvoidTypes.hashCode());
    result = prime * result
        + ((planningConsiderTraffic == null) ? 0 : planningConsiderTraffic.hashCode());
    result = prime * result
        + ((planningCustomNetwork == null) ? 0 : planningCustomNetwork.hashCode());
    result = prime * result + ((planningDepartureDate == null) ? 0 : planningDepartureDate.hashCode());
    result = prime * result + ((planningDepartureTime == null) ? 0 : planningDepartureTime.hashCode());
    result = prime * result + ((planningForbidTypes == null) ? 0 : planningForbidTypes.hashCode());
    result = prime * result
        + ((planningInDriveAlternatives == null) ? 0 : planningInDriveAlternatives.hashCode());
    result = prime * result + ((planningIqRoutes == null) ? 0 : planningIqRoutes.hashCode());
    result = prime * result
        + ((planningLengthPenalty == null) ? 0 : planningLengthPenalty.hashCode());
    result = prime * result + ((planningPreference == null) ? 0 : planningPreference.hashCode());
    result = prime * result + ((planningRouteHandle == null) ? 0 : planningRouteHandle.hashCode());
    result = prime * result + ((planningThrillingHillinessPreference == null) ? 0
        : planningThrillingHillinessPreference.hashCode());
    result = prime * result + ((planningThrillingRoadClassPreference == null) ? 0
        : planningThrillingRoadClassPreference.hashCode());
    result = prime * result + ((planningTrackId == null) ? 0 : planningTrackId.hashCode());
    result = prime * result + ((planningVehicleProfileHandle == null) ? 0
        : planningVehicleProfileHandle.hashCode());
    // Hashes the long values by content, so two equal id arrays give the same result; null gives
    // 0.
    result = prime * result + Arrays.hashCode(trafficEventIdsToAvoid);
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean result = true;
    if (this == obj) {
      result = true;
    } else if (!(obj instanceof PlanningPreferences)) {
      result = false;
    } else {
      PlanningPreferences other = (PlanningPreferences) obj;

      // Compares the same 21 fields that hashCode mixes. Arrays go through EqualsUtils array
      // helpers instead of equalObjects. Evaluation stops at the first field that differs.
      if (!EqualsUtils.equalObjects(planningAlternative, other.planningAlternative)
          || !EqualsUtils.equalObjects(planningAvoidRoadsOfPreviousLegs,
          other.planningAvoidRoadsOfPreviousLegs)
          || !EqualsUtils.equalObjects(planningAvoidRouteLength, other.planningAvoidRouteLength)
          || !EqualsUtils.equalObjects(planningAvoidRouteOffset, other.planningAvoidRouteOffset)
          || !EqualsUtils.equalObjects(planningAvoidTypes, other.planningAvoidTypes)
          || !EqualsUtils.equalObjects(planningConsiderTraffic, other.planningConsiderTraffic)
          || !EqualsUtils.equalObjects(planningCustomNetwork, other.planningCustomNetwork)
          || !EqualsUtils.equalObjects(planningDepartureDate, other.planningDepartureDate)
          || !EqualsUtils.equalObjects(planningDepartureTime, other.planningDepartureTime)
          || !EqualsUtils.equalObjects(planningForbidTypes, other.planningForbidTypes)
          || !EqualsUtils.equalObjects(planningInDriveAlternatives,
          other.planningInDriveAlternatives)
          || !EqualsUtils.equalObjects(planningIqRoutes, other.planningIqRoutes)
          || !EqualsUtils.equalObjects(planningLengthPenalty, other.planningLengthPenalty)
          || !EqualsUtils.equalObjects(planningPreference, other.planningPreference)
          || !EqualsUtils.equalObjects(planningRouteHandle, other.planningRouteHandle)
          || !EqualsUtils.equalObjects(planningThrillingHillinessPreference,
          other.planningThrillingHillinessPreference)
          || !EqualsUtils.equalObjects(planningThrillingRoadClassPreference,
          other.planningThrillingRoadClassPreference)
          || !EqualsUtils.equalObjects(planningTrackId, other.planningTrackId)
          || !EqualsUtils.equalObjects(planningVehicleProfileHandle,
          other.planningVehicleProfileHandle)
          || !EqualsUtils.equalLongArrays(trafficEventIdsToAvoid, other.trafficEventIdsToAvoid)
          || !EqualsUtils.deepEqualArrays(planningAttractingPolyline,
          other.planningAttractingPolyline)) {
        result = false;
      }
    }
    return result;
  }
}
