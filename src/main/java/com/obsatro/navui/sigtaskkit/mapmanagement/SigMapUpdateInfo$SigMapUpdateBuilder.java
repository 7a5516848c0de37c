/*
 * Collects the fields of a map update one setter at a time and turns them into a SigMapUpdateInfo.
 * Each setter stores its value and returns the same builder, so calls can be chained before build.
 * The fields are package-private so that the SigMapUpdateInfo constructor can copy them and
 * SigMapUpdateInfo.getBuilder can prefill them.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

public class SigMapUpdateInfo$SigMapUpdateBuilder
{

  public static SigMapUpdateInfo$SigMapUpdateBuilder get()
  {
    return new SigMapUpdateInfo$SigMapUpdateBuilder();
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder()
  {
    // Fields that are never set keep Java defaults: zero for the numbers and null for the status.
    cancellationPending = false;
  }

  public SigMapUpdateInfo build()
  {
    // The byte argument only selects the package-private constructor and is ignored. Values are
    // copied at this moment, so later setter calls do not change an object that is already built.
    return new SigMapUpdateInfo(this, (byte) 0);
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setUpdatePackageId(int updatePackageId)
  {
    this.updatePackageId = updatePackageId;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setRegionId(int regionId)
  {
    this.regionId = regionId;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setUpdateSizeBytes(long updateSizeBytes)
  {
    this.updateSizeBytes = updateSizeBytes;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setUpdateReleaseDateUtc(long updateReleaseDateUtc)
  {
    this.updateReleaseDateUtc = updateReleaseDateUtc;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setNewVersionNumber(int newVersionNumber)
  {
    this.newVersionNumber = newVersionNumber;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setUpdateStatus(MapUpdateInfo.MapUpdateStatus updateStatus)
  {
    this.updateStatus = updateStatus;
    return this;
  }

  public SigMapUpdateInfo$SigMapUpdateBuilder setCancellationPending(boolean cancellationPending)
  {
    this.cancellationPending = cancellationPending;
    return this;
  }

  int updatePackageId;
  int regionId;
  long updateSizeBytes;
  long updateReleaseDateUtc;
  int newVersionNumber;
  MapUpdateInfo.MapUpdateStatus updateStatus;
  boolean cancellationPending;
}
