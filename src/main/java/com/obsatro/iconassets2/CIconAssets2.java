/*
 * Java handle for a native icon-assets object; every call passes the stored native pointer and
 * this object to IconAssets2GeneratedJNI, and callbacks go as their own native pointers.
 */
package com.obsatro.iconassets2;

class CIconAssets2 {
  private long cPtr;
  protected boolean swigCMemOwn;

  protected CIconAssets2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  /**
   * Yields 0 for null, so a null observer or callback reaches native code as a zero pointer.
   */
  protected static long getCPtr(CIconAssets2 obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public CIconAssets2(String additionalCurlParams, IConnectionObserver globalObserver) {
    // Creates the native object and takes ownership of it, so delete will free it.
    this(IconAssets2GeneratedJNI.new_CIconAssets2(additionalCurlParams, IConnectionObserver.getCPtr(globalObserver), globalObserver), true);
  }

  protected void GetIconData(String iconId, int theme, IIconDataCallback callback)
  {
    IconAssets2GeneratedJNI.CIconAssets2_GetIconData(cPtr, this, iconId, theme, IIconDataCallback.getCPtr(callback), callback);
  }

  protected void GetIconList(String search, IIconListCallback callback) {
    IconAssets2GeneratedJNI.CIconAssets2_GetIconList(cPtr, this, search, IIconListCallback.getCPtr(callback), callback);
  }

  public boolean IsActive() {
    return IconAssets2GeneratedJNI.CIconAssets2_IsActive(cPtr, this);
  }

  public boolean IsConnected() {
    return IconAssets2GeneratedJNI.CIconAssets2_IsConnected(cPtr, this);
  }

  public void SetActive(boolean active) {
    IconAssets2GeneratedJNI.CIconAssets2_SetActive(cPtr, this, active);
  }

  /**
   * Frees native memory at most once: the flag is cleared before freeing and the pointer is
   * zeroed, so later calls do nothing.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IconAssets2GeneratedJNI.delete_CIconAssets2(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }
}
