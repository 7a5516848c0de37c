package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.Arrays;

public class MapInformation {
  private String buildString;
  private String[] copyright;
  private String[] countryCodes;
  private String name;
  private long releaseDate;
  private String releaseString;

  /**
   * Stores each argument as given, and the two arrays are kept by reference, so changes the caller
   * later makes to them also change this object's string form and hash.
   */
  public MapInformation(final String newBuildString, final String[] newCopyright,
      final String[] newCountryCodes, final String newName, final long newReleaseDate,
      final String newReleaseString) {
    this.buildString = newBuildString;
    this.copyright = newCopyright;
    this.countryCodes = newCountryCodes;
    this.name = newName;
    this.releaseDate = newReleaseDate;
    this.releaseString = newReleaseString;
  }

  @Override
  public String toString() {
    return "MapInformation [mBuildString=" + buildString + ", mCopyright="
        + Arrays.toString(copyright) + ", mCountryCodes=" + Arrays.toString(countryCodes)
        + ", mName=" + name + ", mReleaseDate=" + releaseDate + ", mReleaseString="
        + releaseString + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((buildString == null) ? 0 : buildString.hashCode());
    result = prime * result + Arrays.hashCode(copyright);
    result = prime * result + Arrays.hashCode(countryCodes);
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    // Folds the 64-bit date into an int by XOR of its two halves; for example 4294967297 (high
    // half 1, low half 1) gives 0.
    result = prime * result + (int) (releaseDate ^ (releaseDate >>> 32));
    result = prime * result + ((releaseString == null) ? 0 : releaseString.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean result = true;
    if (this == obj) {
      result = true;
    } else if (!(obj instanceof MapInformation)) {
      result = false;
    } else {
      final MapInformation other = (MapInformation) obj;

      if (!EqualsUtils.equalObjects(buildString, other.buildString)
          || !EqualsUtils.deepEqualArrays(copyright, other.copyright)
          || !EqualsUtils.deepEqualArrays(countryCodes, other.countryCodes)
          || !EqualsUtils.equalObjects(name, other.name)
          || !EqualsUtils.equalLongs(releaseDate, other.releaseDate)
          || !EqualsUtils.equalObjects(releaseString, other.releaseString)) {
        result = false;
      }
    }
    return result;
  }
}
