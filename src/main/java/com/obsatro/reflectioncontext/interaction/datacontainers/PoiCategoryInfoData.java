/*
 * Carries a Poi category's id, name and icon set, set once in the constructor, with toString,
 * hashCode and equals all built from those three fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class PoiCategoryInfoData {
  private Long categoryId;
  private String categoryName;
  private String categoryIconSet;

  public PoiCategoryInfoData(final Long newCategoryId, final String newCategoryName,
      final String newCategoryIconSet) {
    this.categoryId = newCategoryId;
    this.categoryName = newCategoryName;
    this.categoryIconSet = newCategoryIconSet;
  }

  @Override
  public String toString() {
    return "PoiCategoryInfoData [mCategoryId=" + categoryId + ", mCategoryName=" + categoryName
        + ", mCategoryIconSet=" + categoryIconSet + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Each null field adds 0, so a category whose three fields are all null hashes to 29791
    // (31*31*31).
    result = prime * result + ((categoryIconSet == null) ? 0 : categoryIconSet.hashCode());
    result = prime * result + ((categoryId == null) ? 0 : categoryId.hashCode());
    result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean result = true;
    if (this == obj) {
      result = true;
    } else if (!(obj instanceof PoiCategoryInfoData)) {
      result = false;
    } else {
      final PoiCategoryInfoData other = (PoiCategoryInfoData) obj;

      // Fields are checked in the same order that hashCode mixes them, and any single mismatch
      // makes the result false.
      if (!EqualsUtils.equalObjects(categoryIconSet, other.categoryIconSet)
          || !EqualsUtils.equalObjects(categoryId, other.categoryId)
          || !EqualsUtils.equalObjects(categoryName, other.categoryName)) {
        result = false;
      }
    }
    return result;
  }
}
