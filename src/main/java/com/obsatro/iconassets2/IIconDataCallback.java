/*
 * Native icon-data callback linked back to this Java object so that subclasses receive results;
 * OnError forwards to native code, while OnIconData has no native path and must be overridden.
 */
package com.obsatro.iconassets2;

class IIconDataCallback {
  private long cPtr;
  protected boolean swigCMemOwn;

  protected IIconDataCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(IIconDataCallback obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public IIconDataCallback() {
    this(IconAssets2GeneratedJNI.new_IIconDataCallback(), true);
    IconAssets2GeneratedJNI.IIconDataCallback_director_connect(this, cPtr, swigCMemOwn, true);
  }

  public void OnError(TErrorStatus err) {
    // Sends the enum's position, so the third constant goes as 2; a null err throws
    // NullPointerException here.
    IconAssets2GeneratedJNI.IIconDataCallback_OnError(cPtr, this, err.ordinal());
  }

  public void OnIconData(byte[] data, IconExtraInfo extraInfo) {
      // Throws unless a subclass overrides it, as IconDataCallbackWrapper does.
      throw new RuntimeException("Method must be overridden");
  
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IconAssets2GeneratedJNI.delete_IIconDataCallback(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Dropping ownership first means delete zeroes the pointer without freeing native memory.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    IconAssets2GeneratedJNI.IIconDataCallback_change_ownership(this, cPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    IconAssets2GeneratedJNI.IIconDataCallback_change_ownership(this, cPtr, true);
  }

}
