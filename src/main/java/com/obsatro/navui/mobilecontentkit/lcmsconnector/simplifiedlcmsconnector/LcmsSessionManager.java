/*
 * Contract for obtaining an LCMS session. getSession returns the cached session or fetches a new
 * one, and getCachedSession only reads the cache. invalidate clears the cache so the next
 * getSession fetches again.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

public abstract interface LcmsSessionManager
{
  public abstract Response<LcmsSession> getSession(String sessionParams, ApplicationValiditySignature applicationValiditySignature, CancellableRequest cancellableRequest);
  
  public abstract Optional<LcmsSession> getCachedSession();
  
  public abstract void invalidate();
}
