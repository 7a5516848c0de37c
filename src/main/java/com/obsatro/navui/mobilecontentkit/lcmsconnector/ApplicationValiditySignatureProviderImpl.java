/*
 * Produces the application validity signature that LCMS calls need, built from a nonce fetched
 * from the LCMS server. getApplicationValiditySignature first obtains the nonce through getNonce,
 * then returns the cached signature or builds a new one with the factory and caches it. Each cache
 * object is also its own lock, and the nonce is fetched before the signature lock is taken, so
 * this class never holds both locks at once. The two invalidate methods force a fresh value on the
 * next request.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.RuntimeSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.SingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.TtlSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignatureFactory;

/**
 * Default {@link ApplicationValiditySignatureProvider} implementation.
 */
public class ApplicationValiditySignatureProviderImpl implements ApplicationValiditySignatureProvider {

    /**
     * Passed as the time-to-live of the nonce cache; 86,400,000 ms is 24 × 60 × 60 × 1000, one
     * day.
     */
    private static final long NONCE_TIME_TO_LIVE_MS = 86400000L;

    private final String packageName;
    private final Context context;
    private final LcmsConnector connector;
    private final DeviceIdProvider deviceIdProvider;
    /**
     * Signature cache, read and written only while holding its own monitor;
     * invalidateValidityCache clears it so the next call builds a new signature.
     */
    private final SingleValueCache<ApplicationValiditySignature> validityCache;
    /**
     * Nonce cache, also used as the lock for getNonce and invalidateNonceCache.
     */
    private final SingleValueCache<Long> nonceCache;

    /**
     * Create a new {@link ApplicationValiditySignatureProviderImpl}.
     *
     * @param context          the Android context.
     * @param connector        the LCMS connector.
     * @param deviceIdProvider the device ID provider.
     */
    public ApplicationValiditySignatureProviderImpl(final Context context, final LcmsConnector connector, final DeviceIdProvider deviceIdProvider) {
        this.context = context;
        // Read once here and sent with every nonce request.
        this.packageName = context.getPackageName();
        this.connector = connector;
        this.deviceIdProvider = deviceIdProvider;
        this.validityCache = new RuntimeSingleValueCache<ApplicationValiditySignature>();
        this.nonceCache = new TtlSingleValueCache<Long>(NONCE_TIME_TO_LIVE_MS);
    }

    @Override
    public Response<ApplicationValiditySignature> getApplicationValiditySignature(final CancellableRequest cancellableRequest) {

        // The nonce is fetched on every call, even when a signature is already cached, so a failed
        // nonce lookup returns an error rather than the cached signature.
        final Response<Long> getNonceResponse = getNonce(cancellableRequest);
        final Response<ApplicationValiditySignature> signParametersResponse;

        if (getNonceResponse.isOk()) {

            synchronized (validityCache) {
                // The same empty map is the key for both the lookup and the update, so both
                // address one entry.
                ImmutableMap key = ImmutableMap.of();

                final Optional<ApplicationValiditySignature> cachedApplicationValiditySignature =
                        validityCache.get(key);

                if (cachedApplicationValiditySignature.isPresent()) {
                    //Return cached value immediately
                    signParametersResponse =
                            ResponseImpl.<ApplicationValiditySignature>generateOkResponse(
                                    cachedApplicationValiditySignature.get());

                } else {    //If cached not present or has expired

                    // Unboxed only on this path, where getNonceResponse was checked as ok and so
                    // holds a result.
                    final long nonce = getNonceResponse.getResult();
                    final Response<ApplicationValiditySignature> factoryResponse =
                            ApplicationValiditySignatureFactory.getApplicationValiditySignature(context, nonce, cancellableRequest);

                    if (factoryResponse.isOk()) {
                        // Only a successful factory result is cached, so a failed build is tried
                        // again on the next call.
                        validityCache.update(factoryResponse.getResult(), key);
                        signParametersResponse = factoryResponse;
                    } else {
                        // Factory errors are passed on with their own code and error information,
                        // with no failure point added here.
                        signParametersResponse =
                                ResponseImpl.<ApplicationValiditySignature>generateErrorResponse(factoryResponse.getCode(),
                                        factoryResponse.getErrorInformation());
                    }
                }
            }
        } else {
            // Error responses from getNonce already carry the LCMS_CONNECTOR_GET_NONCE failure
            // point, so they are forwarded unchanged.
            signParametersResponse =
                    ResponseImpl.<ApplicationValiditySignature>generateErrorResponse(getNonceResponse.getCode(),
                            getNonceResponse.getErrorInformation());
        }

        return signParametersResponse;
    }

    @Override
    public Response<Long> getNonce(CancellableRequest cancellableRequest) {
        // An absent device ID is sent to the server as an empty string; it is read before the
        // nonce lock is taken.
        final String deviceId = deviceIdProvider.getDeviceId().or("");

        synchronized (nonceCache) {
            ImmutableMap key = ImmutableMap.of();

            final Optional<Long> cachedNonce =
                    nonceCache.get(key);

            final Response<Long> getNonceResponse;

            if (cachedNonce.isPresent()) {
                //Return cached value immediately
                getNonceResponse = ResponseImpl.<Long>generateOkResponse(cachedNonce.get());

            } else {//cached nonce is not present or has expired
                //GET NONCE
                Response<Long> serviceNonce = connector.getNonce(deviceId, packageName, cancellableRequest);

                // Only a successful nonce is cached, so an error leads to a new server call next
                // time.
                if (serviceNonce.isOk()) {
                    nonceCache.update(serviceNonce.getResult(), key);

                    getNonceResponse = serviceNonce;

                } else {
                    //Handle error case
                    Response.ErrorInformation errorInformation;
                    // Pairs the LCMS_CONNECTOR_GET_NONCE failure point with the server response
                    // code, letting callers tell a nonce failure apart from a signature-factory
                    // failure.
                    errorInformation = new ErrorInformationImpl(FailurePoints.LCMS_CONNECTOR_GET_NONCE.getValue(),
                            serviceNonce.getCode().getValue());
                    getNonceResponse =
                            ResponseImpl.<Long>generateErrorResponse(serviceNonce.getCode(), Optional.of(errorInformation));
                }
            }

            return getNonceResponse;
        }
    }

    @Override
    public void invalidateValidityCache() {
        // Uses the same monitor as the signature lookup, so a clear cannot fall between a cache
        // miss and the update that follows it.
        synchronized (validityCache) {
            validityCache.invalidate();
        }
    }

    @Override
    public void invalidateNonceCache() {
        // Uses the same monitor as getNonce, so a clear cannot fall between its cache miss and
        // update.
        synchronized (nonceCache) {
            nonceCache.invalidate();
        }
    }
}
