/*
 * Wraps a lower-level LCMS connector so that callers never handle session ids. Most calls first
 * obtain a session through getSession, which reuses the session manager's cached session or builds
 * a new one from an app id and a validity signature, and then pass its id to the connector. Asset
 * locations, entitlements and products are held in TTL caches with different keys: display
 * density; locale plus asset locations; and an empty key. Entitlement calls need asset locations
 * first, and a miss on the asset-locations cache also clears entitlements. Failed responses go
 * through handleErrorWithInfo, which drops the session, the caches, the nonce or the validity
 * signature depending on the code.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import static com.obsatro.navui.mobilecontentkit.lcmsconnector.Response.Code.LICENSE_INVALID;
import static com.obsatro.navui.mobilecontentkit.lcmsconnector.Response.Code.NONCE_INVALID;
import static com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.LcmsSession$LcmsSessionType.SESSION_TYPE_DEVICE;
import static com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.LcmsSession$LcmsSessionType.SESSION_TYPE_USER;

import android.content.Context;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.mobilecontentkit.internals.AvailableDataListenerManager;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AppIdProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ApplicationValiditySignatureProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AssetsLocations;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DeviceIdProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ErrorInformationImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.LcmsConnector;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response.Code;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response.ErrorInformation;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Util;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.EntitlementsSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.SingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.TtlSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimplifiedLcmsConnectorImpl implements SimplifiedLcmsConnector {

   private final LcmsConnector lcmsConnector;

   private final DeviceIdProvider deviceIdProvider;

   private final AppIdProvider appIdProvider;

   private final ApplicationValiditySignatureProvider validitySignatureProvider;

   /**
    * Entitlements cached as a map from entitlement id to entitlement, so single records can be
    * replaced without refetching the whole list.
    */
   private final EntitlementsSingleValueCache entitlementsCache;

   private final SingleValueCache<AssetsLocations> assetsLocationsCache;

   private final SingleValueCache<List<Product>> productsCache;

   /**
    * Read once at construction. It serves both as the density sent when fetching asset locations
    * and as that cache's key, so a later density change is not picked up by this instance.
    */
   private final int densityDpi;

   /**
    * Also used as a lock: session reads, session creation and invalidateSessionAndCaches all
    * synchronize on it.
    */
   private final LcmsSessionManager sessionManager;

   public SimplifiedLcmsConnectorImpl(final Context context, final LcmsConnector lcmsConnector,
         final DeviceIdProvider deviceIdProvider,
            final AppIdProvider appIdProvider,
            final ApplicationValiditySignatureProvider applicationValiditySignatureProvider,
            final LcmsSessionManager sessionManager,
            final AvailableDataListenerManager availableDataListenerManager) {
      this.lcmsConnector = lcmsConnector;
      this.deviceIdProvider = deviceIdProvider;
      this.appIdProvider = appIdProvider;
      this.validitySignatureProvider = applicationValiditySignatureProvider;
      this.sessionManager = sessionManager;
      // All three caches get the same TTL value; the entitlements cache also receives the listener
      // manager.
      entitlementsCache = new EntitlementsSingleValueCache(
               86400000L, availableDataListenerManager);
      assetsLocationsCache = new TtlSingleValueCache<>(
               86400000L);
      productsCache = new TtlSingleValueCache<>(
               86400000L);

      densityDpi = context.getResources().getDisplayMetrics().densityDpi;
   }

   @Override
   public Response<Entitlement> getEntitlement(final CancellableRequest request, final long entitlementId) {
      // A failed session request stops the call before asset locations are fetched, and its code
      // and error information are returned unchanged.
      final Response<LcmsSession> sessionResponse = getSession(request);
      Response<Entitlement> result;

      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {

         // Perform request
         final Response<AssetsLocations> locationsResponse = fetchAssetsLocations(request);
         if (!locationsResponse.isOk()) {
            result = ResponseImpl.generateErrorResponse(locationsResponse.getCode(), locationsResponse.getErrorInformation());
         } else {
            // The fetch and the merge into the cache share one lock, so a concurrent list fetch
            // cannot overwrite the map between them.
            synchronized (entitlementsCache) {
               final LcmsSession session = sessionResponse.getResult();
               final AssetsLocations assetsLocations = locationsResponse.getResult();
               result =
                     lcmsConnector.getEntitlement(session.getSessionId(), entitlementId, assetsLocations, request);
               if (result.isOk()) {
                  final Entitlement entitlement = result.getResult();
                  updateCachedEntitlement(entitlement, assetsLocations);
               }
            }
            // Error handling runs after the entitlements lock is released. handleError can call
            // invalidateSessionAndCaches, which locks sessionManager and then entitlementsCache,
            // so calling it here keeps that lock order.
            if (!result.isOk()) {
               result = handleError(result);
            }
         }
      }

      return result;
   }

   @Override
   @SuppressWarnings("unchecked")
   public Response<List<Entitlement>> getEntitlements(final CancellableRequest request) {

      Response<List<Entitlement>> result;

      final Response<AssetsLocations> locationsResponse = fetchAssetsLocations(request);

      if (!locationsResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(locationsResponse.getCode(), locationsResponse.getErrorInformation());
      } else {

         final Optional<List<Entitlement>> cachedEntitlements = getCachedEntitlements(locationsResponse.getResult());

         if (cachedEntitlements.isPresent()) {
            final List<Entitlement> successData = cachedEntitlements.get();
            // A cache hit returns a list rebuilt from the cached map's values. Its order follows
            // the map's iteration order, not the order the server sent.
            result = ResponseImpl.generateOkResponse(successData);
         } else {

            // Perform request
            final Response<LcmsSession> sessionResponse = getSession(request);

            if (!sessionResponse.isOk()) {
               result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
            } else {
               synchronized (entitlementsCache) {

                  final LcmsSession session = sessionResponse.getResult();

                  final AssetsLocations assetsLocations = locationsResponse.getResult();

                  result = lcmsConnector.getEntitlements(session.getSessionId(), assetsLocations, request);

                  if (result.isOk()) {
                     final List<Entitlement> entitlements = result.getResult();
                     synchronized (entitlementsCache) {
                        // The key must match the one built in getCachedEntitlements and
                        // updateCachedEntitlement for later lookups to hit. The locale is read at
                        // call time, so changing the device language makes the next lookup miss.
                        final ImmutableMap cacheId = ImmutableMap.of(
                              "language", Util
                              .getNormalizedLocale(), "assetsLocations", assetsLocations);
                        final Map<Long, Entitlement> mapOfEntitlements =
                              new HashMap<Long, Entitlement>();
                        // Keyed by id, so two entitlements with the same id keep only the later
                        // one. The caller still receives the connector's full list as returned.
                        for (final Entitlement entitlement : entitlements) {
                           mapOfEntitlements.put(entitlement.getId(), entitlement);
                        }
                        entitlementsCache.update(mapOfEntitlements, cacheId);
                     }
                  }
               }
               if (!result.isOk()) {
                  // Error information naming the get-entitlements failure point and the response
                  // code replaces whatever information the connector's response carried.
                  result = handleErrorWithInfo(result, Optional
                        .<ErrorInformation>of(new ErrorInformationImpl(Integer
                        .<Integer>valueOf(FailurePoints.LCMS_CONNECTOR_GET_ENTITLEMENTS
                        .getValue()), Integer.<Integer>valueOf(result.getCode()
                        .getValue()))));
               }
            }
         }
      }

      return result;
   }

   @Override
   public Response<List<ContentFile>> getContentLocations(final CancellableRequest request,
         final Entitlement entitlement) {
      Response<List<ContentFile>> result;
      final Response<LcmsSession> sessionResponse = getSession(request);
      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();
         result = lcmsConnector.getContentLocations(session.getSessionId(), entitlement, request);
         if (!result.isOk()) {
            result = handleError(result);
         }
      }
      return result;
   }

   @Override
   public Response<List<Product>> getProducts(final CancellableRequest request) {
      final Optional<List<Product>> cachedProducts = getCachedProducts();
      Response<List<Product>> result;
      if (cachedProducts.isPresent()) {
         final List<Product> successData = cachedProducts.get();
         result = ResponseImpl.generateOkResponse(successData);
      } else {
         final Response<LcmsSession> sessionResponse = getSession(request);

         if (!sessionResponse.isOk()) {
            result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
         } else {
            synchronized (productsCache) {
               final LcmsSession session = sessionResponse.getResult();
               result = lcmsConnector.getProducts(session.getSessionId(), request);
               if (!result.isOk()) {
                  result = handleError(result);
               } else {
                  List<Product> products = result.getResult();
                  synchronized (productsCache) {
                     ImmutableMap<String, Object> cacheId = ImmutableMap.of();
                     productsCache.update(products, cacheId);
                  }
               }
            }
         }
      }
      return result;
   }

   @Override
   public Response<Void> createAccount(final CancellableRequest request, final UserCredentials credentials,
         final String thirdPartyProviderName, final boolean validateAccount) {
      Response<Void> result;
      final Response<LcmsSession> sessionResponse = getSession(request);
      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();

         // Only a device session may create an account. With a user session the call fails locally
         // with SESSION_TYPE_INVALID_AUTHENTICATED, and the connector is never contacted.
         if (!SESSION_TYPE_DEVICE.equals(session.getSessionType())) {
            result = ResponseImpl.generateErrorResponse(Response.Code.SESSION_TYPE_INVALID_AUTHENTICATED);
         } else {
            result =
                  lcmsConnector.createAccount(session.getSessionId(), credentials, thirdPartyProviderName,
                        validateAccount, request);
            if (!result.isOk()) {
               result = handleError(result);
            }
         }

      }
      return result;
   }

   @Override
   public Response<Void> resetAccountPassword(final CancellableRequest request, final String emailAddress) {
      Response<Void> result;
      final Response<LcmsSession> sessionResponse = getSession(request);
      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();

         // Same device-session rule as createAccount.
         if (!SESSION_TYPE_DEVICE.equals(session.getSessionType())) {
            result = ResponseImpl.generateErrorResponse(Response.Code.SESSION_TYPE_INVALID_AUTHENTICATED);
         } else {
            result = lcmsConnector.resetAccountPassword(sessionResponse.getResult().getSessionId(), emailAddress, request);
            if (!result.isOk()) {
               result = handleError(result);
            }
         }
      }
      return result;
   }

   @Override
   public Response<Entitlement> submitUsedTokens(final CancellableRequest request,
         final long newTokensUsed, final long currentTokens) {
      Response<Entitlement> result;
      final Response<LcmsSession> sessionResponse = getSession(request);
      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final Response<AssetsLocations> locationsResponse = fetchAssetsLocations(request);
         if (!locationsResponse.isOk()) {
            result = ResponseImpl.generateErrorResponse(locationsResponse.getCode(), locationsResponse.getErrorInformation());
         } else {
            synchronized (entitlementsCache) {
               final LcmsSession session = sessionResponse.getResult();
               final AssetsLocations assetsLocations = locationsResponse.getResult();
               result =
                     lcmsConnector.submitUsedTokens(session.getSessionId(), newTokensUsed, currentTokens,
                           assetsLocations, request);
               if (result.isOk()) {
                  final Entitlement entitlement = result.getResult();
                  updateCachedEntitlement(entitlement, assetsLocations);
               }
            }
            if (!result.isOk()) {
               result = handleError(result);
            }
         }
      }
      return result;
   }

   @SuppressWarnings("synthetic-access")
   @Override
   public Response<LcmsSession> getSession(final CancellableRequest request) {
      // First check under the lock, so a cached session is returned without touching the app id or
      // signature providers.
      synchronized (sessionManager) {
         final Optional<LcmsSession> session = sessionManager.getCachedSession();
         if (session.isPresent()) {
            return ResponseImpl.generateOkResponse(session.get());
         }
      }

      // The providers are called without holding the lock. Two threads that both miss the cache
      // can each fetch an app id and a signature, and then reach sessionManager.getSession one
      // after the other.
      final Response<String> appIdResponse = appIdProvider.getAppId(request);
      Response<LcmsSession> result;
      if (!appIdResponse.isOk()) {
         // Provider failures keep the provider's own error information.
         result = handleErrorWithInfo(appIdResponse, appIdResponse.getErrorInformation());
      } else {

         final Response<ApplicationValiditySignature> signatureResponse =
               validitySignatureProvider.getApplicationValiditySignature(request);

         if (!signatureResponse.isOk()) {
            result = handleErrorWithInfo(signatureResponse, signatureResponse.getErrorInformation());
         } else {
            synchronized (sessionManager) {
               result =
                     sessionManager.getSession(appIdResponse.getResult(), signatureResponse.getResult(), request);
               if (!result.isOk()) {
                  // These invalidations combine with those in handleError. For LICENSE_INVALID,
                  // the nonce cache is cleared here, then handleError clears the session, the
                  // caches and the validity cache. For NONCE_INVALID, the validity cache is
                  // cleared here and handleError clears the nonce cache. Either way, both
                  // signature caches end up invalidated.
                  if (result.getCode() == LICENSE_INVALID) {
                     deviceIdProvider.invalidateIfNeeded();
                     validitySignatureProvider .invalidateNonceCache();
                  } else if (result.getCode() == NONCE_INVALID) {
                     deviceIdProvider.invalidateIfNeeded();
                     validitySignatureProvider.invalidateValidityCache();
                  }
                  result = handleError(result);
               } else {
                  // Called only after a session is created successfully.
                  deviceIdProvider.updateIfNeeded();
               }
            }
         }
      }
      return result;
   }

   @Override
   public Response<String> getPurchaseNonce(final CancellableRequest request) {
      Response<String> result;

      final Response<LcmsSession> sessionResponse = getSession(request);

      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();

         result = lcmsConnector.getPurchaseNonce(session.getSessionId(), request);
         if (!result.isOk()) {
            result = handleError(result);
         }
      }

      return result;
   }

   @Override
   public Response<Void> submitPurchase(final CancellableRequest request, final Receipt receipt) {
      Response<Void> result;
      final Response<LcmsSession> sessionResponse = getSession(request);

      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();

         if (!SESSION_TYPE_USER.equals(session.getSessionType())) {
            result = ResponseImpl.generateErrorResponse(Response.Code.SESSION_TYPE_INVALID_ANONYMOUS);
         } else {

            result = lcmsConnector.submitPurchase(session.getSessionId(), receipt, request);
            if (!result.isOk()) {
               result = handleError(result);
            } else {
               // Clears the cached entitlements so the next getEntitlements fetches the list again
               // after the purchase.
               invalidateEntitlementsCache();
            }
         }
      }

      return result;
   }

   @Override
   public Response<DAMSessionInformation> getDAMSessionInformation(final CancellableRequest request) {
      Response<DAMSessionInformation> result;

      final Response<LcmsSession> sessionResponse = getSession(request);

      if (!sessionResponse.isOk()) {
         result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
      } else {
         final LcmsSession session = sessionResponse.getResult();

         result = lcmsConnector.getDAMSessionInformation(session.getSessionId(), request);
         if (!result.isOk()) {
            // On failure the error information names the DAM-session failure point and the
            // response code, replacing the connector's own information.
            result = handleErrorWithInfo(result, Optional.<ErrorInformation>of(
                  new ErrorInformationImpl(
                        Integer.<Integer>valueOf(FailurePoints.LCMS_CONNECTOR_GET_DAM_SESSION
                        .getValue()), Integer.valueOf(result.getCode().getValue()))));
         }
      }

      return result;
   }

   /**
    * Returns cached locations for the current density if present. Otherwise it gets a session,
    * fetches the locations and caches them under the density key. Failures carry the
    * get-assets-locations failure point and the response code.
    */
   private Response<AssetsLocations> fetchAssetsLocations(final CancellableRequest request) {
      Response<AssetsLocations> result;

      final Optional<AssetsLocations> cachedAssetsLocations = getCachedAssetsLocations();

      if (cachedAssetsLocations.isPresent()) {
         final AssetsLocations successData = cachedAssetsLocations.get();
         result = ResponseImpl.generateOkResponse(successData);
      } else {

         final Response<LcmsSession> sessionResponse = getSession(request);
         if (!sessionResponse.isOk()) {
            result = ResponseImpl.generateErrorResponse(sessionResponse.getCode(), sessionResponse.getErrorInformation());
         } else {

            synchronized (assetsLocationsCache) {
               final LcmsSession session = sessionResponse.getResult();

               result = lcmsConnector.getAssetsLocations(session.getSessionId(), densityDpi, request);

               if (!result.isOk()) {
                  result =
                        handleErrorWithInfo(result, Optional.<ErrorInformation>of(new ErrorInformationImpl(
                              Integer.valueOf(FailurePoints.LCMS_CONNECTOR_GET_ASSETS_LOCATIONS.getValue()),
                              Integer.valueOf(result.getCode().getValue()))));
               } else {
                  final AssetsLocations assetsLocations = result.getResult();
                  synchronized (assetsLocationsCache) {
                     // Same density key as in getCachedAssetsLocations, so the next lookup hits.
                     final ImmutableMap<String, Object> cacheId = ImmutableMap.of("dpi", densityDpi);
                     assetsLocationsCache.update(assetsLocations, cacheId);
                  }
               }
            }
         }
      }
      return result;
   }

   @SuppressWarnings("synthetic-access")
   @Override
   public void invalidateSessionAndCaches() {
      synchronized (sessionManager) {
         invalidateEntitlementsCache();
         sessionManager.invalidate();
      }
   }

   private void invalidateEntitlementsCache() {
      synchronized (entitlementsCache) {
         entitlementsCache.invalidate();
      }
   }

   /**
    * A miss, whether from expiry or a density mismatch, also clears the entitlements. Cached
    * entitlements are keyed by asset locations, so they are dropped whenever those locations must
    * be fetched again. The lock order here is assetsLocationsCache, then entitlementsCache.
    */
   private Optional<AssetsLocations> getCachedAssetsLocations() {
      synchronized (assetsLocationsCache) {
         final ImmutableMap<String, Object> cacheId = ImmutableMap.of("dpi", densityDpi);
         final Optional<AssetsLocations> cachedAssetsLocations =
               assetsLocationsCache.get(cacheId);
         if (!cachedAssetsLocations.isPresent()) {
            invalidateEntitlementsCache();
         }
         return cachedAssetsLocations;
      }
   }

   /**
    * Looks up the map stored for the current locale and the given locations. On a hit it returns a
    * new list copied from the map's values, so changes to that list do not reach the cache.
    */
   private Optional<List<Entitlement>> getCachedEntitlements(
         final AssetsLocations assetsLocations) {

      synchronized (entitlementsCache) {
         final ImmutableMap cacheId = ImmutableMap.of("language", Util
               .getNormalizedLocale(), "assetsLocations", assetsLocations);
         final Optional<Map<Long, Entitlement>> cachedEntitlement = entitlementsCache.get(cacheId);
         if (cachedEntitlement.isPresent()) {
            final List<Entitlement> entitlements = new LinkedList<Entitlement>(cachedEntitlement.get().values());
            return Optional.<List<Entitlement>>of(entitlements);
         }
         return Optional.<List<Entitlement>>absent();

      }
   }

   /**
    * Passes one entitlement to the cache together with the same locale-and-locations key used by
    * the list lookup.
    */
   private void updateCachedEntitlement(final Entitlement entitlement, final AssetsLocations assetsLocations) {
      synchronized (entitlementsCache) {
         final ImmutableMap cacheId = ImmutableMap.of("language", Util
               .getNormalizedLocale(), "assetsLocations", assetsLocations);
         entitlementsCache.updateCachedRecord(
               entitlement, cacheId);
      }
   }

   /**
    * Empty key, matching the key used when getProducts stores the list.
    */
   private Optional<List<Product>> getCachedProducts() {
      synchronized (productsCache) {
         ImmutableMap<String, Object> cacheId = ImmutableMap.of();
         return productsCache.get(cacheId);
      }
   }

   /**
    * Shorthand for handleErrorWithInfo with no replacement error information, so the response's
    * own information is kept.
    */
   private <T> Response<T> handleError(final Response<?> response) {
      return handleErrorWithInfo(response, Optional.<ErrorInformation>absent());
   }

   @SuppressWarnings({ "fallthrough", "cast" })
   private <T> Response<T> handleErrorWithInfo(final Response<?> response,
         final Optional<ErrorInformation> errorInformation) {
      if (response.isOk()) {
         throw new IllegalArgumentException("Trying to handle error in a successful response");
      }
      final Code code = response.getCode();
      switch (code) {
         case SESSION_INVALID:
         case CREDENTIALS_INVALID:
            invalidateSessionAndCaches();
            break;
         case NONCE_INVALID:
            validitySignatureProvider.invalidateNonceCache();
            break;
         case LICENSE_INVALID:
            invalidateSessionAndCaches();
            validitySignatureProvider.invalidateValidityCache();
            break;
         default:
            break;
      }
      // Given error information takes precedence over the response's own
      final Optional<ErrorInformation> errorInfo =
            !errorInformation.isPresent() ? (Optional) response.getErrorInformation() : errorInformation;

      // The raw casts let one helper produce an error response of any result type. This works
      // because an error response carries no result value.
      return (Response) ResponseImpl.generateErrorResponse(code, errorInfo);
   }

}
