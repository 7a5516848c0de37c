/*
 * Higher-level LCMS operations for sessions, purchases, products, entitlements, content locations,
 * token usage and accounts. Every operation except invalidateSessionAndCaches takes a
 * CancellableRequest and returns a Response holding the result or a code. Operations with nothing
 * to return use Response<Void>.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

import java.util.List;

public abstract interface SimplifiedLcmsConnector
{
  /**
   * Returns the same LcmsSession value type that LcmsSessionManager caches.
   */
  public abstract Response<LcmsSession> getSession(CancellableRequest cancellableRequest);
  
  public abstract Response<DAMSessionInformation> getDAMSessionInformation(CancellableRequest cancellableRequest);
  
  public abstract Response<String> getPurchaseNonce(CancellableRequest cancellableRequest);
  
  public abstract Response<Void> submitPurchase(CancellableRequest cancellableRequest, Receipt receipt);
  
  public abstract Response<List<Product>> getProducts(CancellableRequest cancellableRequest);
  
  public abstract Response<List<Entitlement>> getEntitlements(CancellableRequest cancellableRequest);
  
  public abstract Response<Entitlement> getEntitlement(CancellableRequest cancellableRequest, long entitlementId);
  
  public abstract Response<List<ContentFile>> getContentLocations(CancellableRequest cancellableRequest, Entitlement entitlement);
  
  public abstract Response<Entitlement> submitUsedTokens(CancellableRequest cancellableRequest, long entitlementId, long usedTokens);
  
  public abstract Response<Void> createAccount(CancellableRequest cancellableRequest, UserCredentials userCredentials, String parameter, boolean option);
  
  /**
   * The only operation without a Response, so callers get no success or error code back from it.
   */
  public abstract void invalidateSessionAndCaches();
  
  public abstract Response<Void> resetAccountPassword(CancellableRequest cancellableRequest, String accountName);
}
