/*
 * Describes one Poi entry: a category value, business id, name, distance and location handle that
 * are fixed at construction, plus an isShown display flag that starts false. All six fields, the
 * flag included, feed toString, hashCode and equals.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class PoiDetail {
  private final long categoryValue;

  private final String businessId;

  private final String name;

  private final long distance;

  private final long locationHandle;

  private boolean isShown;

  public PoiDetail(final long newCategoryValue, final String newBusinessId,
      final String newName, final long newDistance, final long newLocationHandle) {
    this.categoryValue = newCategoryValue;
    this.businessId = newBusinessId;
    this.name = newName;
    this.distance = newDistance;
    this.locationHandle = newLocationHandle;
    // isShown is the only non-final field, and it takes part in equals and hashCode, so a detail
    // whose flag changes while it is held in a hash set or used as a map key would no longer be
    // found there.
    this.isShown = false;
  }

  @Override
  public String toString() {
    return "PoiDetail [mCategoryValue=" + categoryValue + ", mBusinessId=" + businessId
        + ", mName=" + name + ", mDistance=" + distance + ", mLocationHandle=" + locationHandle
        + ", mIsShown=" + isShown + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((businessId == null) ? 0 : businessId.hashCode());
    result = prime * result + (int) (categoryValue ^ (categoryValue >>> 32));
    result = prime * result + (int) (distance ^ (distance >>> 32));
    // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
    result = prime * result + (isShown ? 1231 : 1237);
    result = prime * result + (int) (locationHandle ^ (locationHandle >>> 32));
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean result = true;

    if (this == obj) {
      result = true;
    } else if (!(obj instanceof PoiDetail)) {
      result = false;
    } else {
      PoiDetail other = (PoiDetail) obj;

      // The conjunction stops at the first differing field, and its negation then sets the result
      // to false.
      if (!(EqualsUtils.equalObjects(businessId, other.businessId)
          && EqualsUtils.equalLongs(categoryValue, other.categoryValue)
          && EqualsUtils.equalLongs(distance, other.distance)
          && EqualsUtils.equalBooleans(isShown, other.isShown)
          && EqualsUtils.equalLongs(locationHandle, other.locationHandle)
          && EqualsUtils.equalObjects(name, other.name))) {
        result = false;
      }
    }
    return result;
  }
}
