package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

import java.util.List;

/**
 * Connector to the LCMS (Licensing) server.
 */
public interface LcmsConnector {

    /**
     * Get a nonce from the LCMS (Licensing) server.
     *
     * @param deviceId       the device ID.
     * @param packageName    the package name of the application.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} from the get nonce call to LCMS.
     */
    Response<Long> getNonce(String deviceId, String packageName, CancellableRequest cancellableRequest);

    /**
     * Get a session token from the LCMS (Licensing) server.
     *
     * @param deviceId          the device ID.
     * @param avAccessToken     the UAM access token to obtain a session
     * @param signature         the application validity signature
     * @param appId             the App ID.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} which includes the session token.
     */
    Response<String> getSession(String deviceId, Optional<UamAccessToken> avAccessToken, ApplicationValiditySignature signature, String appId, CancellableRequest cancellableRequest);

    /**
     * Get a token to correlate the purchase.
     *
     * @param deviceId           the device ID.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} from the get transaction id call.
     */
    Response<String> getTransactionId(final String deviceId, CancellableRequest cancellableRequest);

    /**
     * Get the {@link Response} from the getting App ID call to LCMS.
     *
     * @param deviceId      the device ID.
     * @param packageName   the package name of the application.
     * @param signature     the application signature object.
     * @param cancellableRequest            The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} from the get App ID call to LCMS.
     */
    Response<String> getAppId(String deviceId, String packageName, ApplicationValiditySignature signature, CancellableRequest cancellableRequest);

    /**
     * Get DAM session information from the LCMS server.
     *
     * @param sessionId          the session ID.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with the DAM session information.
     */
    Response<DAMSessionInformation> getDAMSessionInformation(final String sessionId, final CancellableRequest cancellableRequest);

    /**
     * Create user account in LCMS entitlement server.
     *
     * @param appId             app ID to use for LCMS calls.
     * @param userCredentials   account credentials.
     * @param sessionId         the session ID.
     * @param client2client     client to client flag.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} which represent error condition.
     */
    Response<Void> createAccount(final String appId, final UserCredentials userCredentials, final String sessionId, final boolean client2client, final CancellableRequest cancellableRequest);

    /**
     * Request a reset of an account password at the LCMS (Licensing) server.
     *
     * @param sessionId         the session ID.
     * @param email             the email address of the user.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} which represent error condition.
     */
    Response<Void> resetAccountPassword(final String sessionId, final String email, CancellableRequest cancellableRequest);

    /**
     * Get all Products that have been purchased by the current customer from the LCMS server.
     *
     * @param appId             the app identifier.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with zero or more user's Products.
     */
    Response<List<Product>> getProducts(final String appId, CancellableRequest cancellableRequest);

    /**
     * Get all the entitlements that have been purchased by the current customer from the LCMS server.
     *
     * @param appId             the app identifier.
     * @param assetsLocations   the resource file locations.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with zero or more user's Entitlements.
     */
    Response<List<Entitlement>> getEntitlements(final String appId, final AssetsLocations assetsLocations, CancellableRequest cancellableRequest);

    /**
     * Get an Entitlement for a given product that has been purchased by the
     * current customer from the LCMS server.
     *
     * @param appId             the app identifier.
     * @param productId         the id of the product valid for the entitlement
     * @param assetsLocations   the resource file locations.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with a user's Entitlement.
     */
    Response<Entitlement> getEntitlement(final String appId, final long productId, final AssetsLocations assetsLocations, final CancellableRequest cancellableRequest);

    /**
     * Submit the number of paid tokens that the current customer has used on certain entitlement.
     *
     * @param appId              the app identifier.
     * @param paidTokensToSubmit the number of paid tokens that can be deducted from the Entitlement.
     * @param productId          the id of the product.
     * @param assetsLocations    the resource file locations.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with the resulting entitlement.
     */
    Response<Entitlement> submitUsedTokens(final String appId, final long paidTokensToSubmit,
                                           final long productId, final AssetsLocations assetsLocations, CancellableRequest cancellableRequest);

    /**
     * Get a purchase nonce from the LCMS server.
     *
     * @param appId             the app identifier.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} from the get purchase nonce call to LCMS.
     */
    Response<String> getPurchaseNonce(final String appId, CancellableRequest cancellableRequest);

    /**
     * Submit the given purchase, represented by a {@link Receipt receipt}, to the LCMS server.
     *
     * @param appId             the app identifier.
     * @param signedReceipt     the signed receipt.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} which represent error condition.
     */
    Response<Void> submitPurchase(final String appId, final Receipt signedReceipt, CancellableRequest cancellableRequest);

    /**
     * Get the <code>URL</code>s of the resources (images, voices).
     *
     * @param sessionId          the session ID.
     * @param locationType       type of location.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with the <code>URL</code>s of the resources.
     */
    Response<AssetsLocations> getAssetsLocations(final String sessionId, final int locationType, final CancellableRequest cancellableRequest);

    /**
     * Get the content files of the given entitlement.
     *
     * @param sessionId          the session ID.
     * @param entitlement        the entitlement.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} with the content files.
     */
    Response<List<ContentFile>> getContentLocations(final String sessionId, final Entitlement entitlement, final CancellableRequest cancellableRequest);
}
