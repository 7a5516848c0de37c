package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.AppIdSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.SingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

/**
 * Default {@link AppIdProvider} implementation.
 */
public class AppIdProviderImpl implements AppIdProvider {

    private final String packageName;
    private final LcmsConnector connector;
    private final DeviceIdProvider deviceIdProvider;
    private final ApplicationValiditySignatureProvider signatureProvider;
    private final SingleValueCache<String> appIdCache;

    /**
     * Creates a new {@link AppIdProviderImpl}.
     *
     * @param context           the Android context.
     * @param connector         the LCMS connector.
     * @param deviceIdProvider  the device ID provider.
     * @param localRepository   the local repository.
     * @param signatureProvider the application validity signature provider.
     */
    public AppIdProviderImpl(final Context context, final LcmsConnector connector, final DeviceIdProvider deviceIdProvider, final LocalRepository localRepository,
            final ApplicationValiditySignatureProvider signatureProvider) {
        this.packageName = context.getPackageName();
        this.connector = connector;
        this.deviceIdProvider = deviceIdProvider;
        this.signatureProvider = signatureProvider;
        this.appIdCache = new AppIdSingleValueCache(context, localRepository);
    }

    @Override
    public Response<String> getAppId(final CancellableRequest cancellableRequest) {
        // An absent device ID is sent to LCMS as an empty string; the call is not refused.
        final String deviceId = deviceIdProvider.getDeviceId().or("");

        // Lookup and refresh share one lock, and invalidateAppIdCache uses the same lock.
        // Concurrent callers wait while the signature and app ID requests run, then read the
        // freshly cached value rather than sending their own requests.
        synchronized (appIdCache) {
            final Optional<String> appIdOptional = appIdCache.get(ImmutableMap.of());
            final Response<String> appIdResponse;

            if (appIdOptional.isPresent()) {
                //Return cached value immediately
                appIdResponse = ResponseImpl.<String>generateOkResponse(appIdOptional.get());
            } else {//cached app ID is not present or has expired
                //GET SIGNATURE
                final Response<ApplicationValiditySignature> getSignatureResponse =
                        signatureProvider.getApplicationValiditySignature(cancellableRequest);
                // A signature failure is returned with its own code and error information, and the
                // app ID cache is left unchanged.
                if (getSignatureResponse.isOk()) {
                    ApplicationValiditySignature signature = getSignatureResponse.getResult();

                    final Response<String> getAppIdResponse = connector
                            .getAppId(deviceId, packageName, signature, cancellableRequest);

                    // Only a successful response is cached. Lookup and update both use the key
                    // from ImmutableMap.of().
                    if (getAppIdResponse.isOk()) {
                        final String appId = getAppIdResponse.getResult();

                        //Cache App Id
                        appIdCache.update(appId, ImmutableMap.of());

                        appIdResponse = getAppIdResponse;

                    } else {
                        //Handle error case
                        final Response.ErrorInformation errorInformation = new ErrorInformationImpl(
                                FailurePoints.LCMS_CONNECTOR_GET_APP_ID.getValue(), getAppIdResponse.getCode().getValue());
                        // The error is tagged with the LCMS_CONNECTOR_GET_APP_ID failure point,
                        // and the numeric response code is used as the status.
                        appIdResponse = handleGetAppIdError(getAppIdResponse, Optional.of(errorInformation));
                    }
                } else {
                    appIdResponse = ResponseImpl.<String>generateErrorResponse(
                            getSignatureResponse.getCode(), getSignatureResponse.getErrorInformation());
                }
            }

            return appIdResponse;
        }
    }

    @Override
    public void invalidateAppIdCache() {
        synchronized (appIdCache) {
            appIdCache.invalidate();
        }
    }

    /**
     * Handles a failed get App ID call; an invalid license also invalidates the validity signature cache.
     *
     * @param response         the failed response of the get App ID call.
     * @param errorInformation the error information to return.
     * @return the error response of the get App ID call.
     */
    private Response<String> handleGetAppIdError(final Response<String> response, final Optional<Response.ErrorInformation> errorInformation) {
        // Precondition: only failed responses may be passed in.
        if (response.isOk()) {
            throw new IllegalArgumentException("Trying to handle error in a successful response");
        }

        final Response.Code errorCode = response.getCode();
        // An invalid license also discards the cached validity signature, so the next getAppId
        // builds a new one before asking LCMS again.
        if (Response.Code.LICENSE_INVALID.equals(errorCode)) {
            signatureProvider.invalidateValidityCache();
        }

        return ResponseImpl.<String>generateErrorResponse(errorCode, errorInformation);
    }

}
