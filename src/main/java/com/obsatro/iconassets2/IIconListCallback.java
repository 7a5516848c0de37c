/*
 * Native icon-list callback linked back to this Java object so that subclasses get the list;
 * OnError reaches native code, but OnIconList has no native path and has to be overridden.
 */
package com.obsatro.iconassets2;

import java.util.List;

class IIconListCallback {
  private long cPtr;
  protected boolean swigCMemOwn;

  protected IIconListCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(IIconListCallback obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public IIconListCallback() {
    this(IconAssets2GeneratedJNI.new_IIconListCallback(), true);
    IconAssets2GeneratedJNI.IIconListCallback_director_connect(this, cPtr, swigCMemOwn, true);
  }

  public void OnError(TErrorStatus err) {
    // Passes the enum's position, so the first constant goes as 0; a null err fails with
    // NullPointerException.
    IconAssets2GeneratedJNI.IIconListCallback_OnError(cPtr, this, err.ordinal());
  }

  public void OnIconList(List<IconInfo> icons) {
      // Always throws here; IconListCallbackWrapper supplies the working override.
      throw new RuntimeException("Method must be overridden");
  
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IconAssets2GeneratedJNI.delete_IIconListCallback(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before delete, so the native object stays allocated and only the pointer
   * is reset.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    IconAssets2GeneratedJNI.IIconListCallback_change_ownership(this, cPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    IconAssets2GeneratedJNI.IIconListCallback_change_ownership(this, cPtr, true);
  }

}
