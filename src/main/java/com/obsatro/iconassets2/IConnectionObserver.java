/*
 * Native connection observer linked back to this Java object, so native connect and
 * connection-lost events can reach overrides of the two On methods; swigCMemOwn records whether
 * delete frees the native object.
 */
package com.obsatro.iconassets2;

public class IConnectionObserver {
  private long cPtr;
  protected boolean swigCMemOwn;

  protected IConnectionObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(IConnectionObserver obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public IConnectionObserver() {
    this(IconAssets2GeneratedJNI.new_IConnectionObserver(), true);
    // Links this Java object to the new native object; it has to come after the this(...) call,
    // which sets cPtr.
    IconAssets2GeneratedJNI.IConnectionObserver_director_connect(this, cPtr, swigCMemOwn, true);
  }

  public void OnIconAssets2ConnectedToNavKit() {
    IconAssets2GeneratedJNI.IConnectionObserver_OnIconAssets2ConnectedToNavKit(cPtr, this);
  }

  public void OnIconAssets2ConnectionToNavKitLost() {
    IconAssets2GeneratedJNI.IConnectionObserver_OnIconAssets2ConnectionToNavKitLost(cPtr, this);
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IconAssets2GeneratedJNI.delete_IConnectionObserver(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership first, so delete only zeroes the pointer and never frees the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates the native side as well, so both sides agree that Java will not free the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    IconAssets2GeneratedJNI.IConnectionObserver_change_ownership(this, cPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    IconAssets2GeneratedJNI.IConnectionObserver_change_ownership(this, cPtr, true);
  }

}
