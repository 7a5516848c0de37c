/*
 * Turns each LcmsConnector call into one LcmsRequest and runs it through the shared
 * LcmsRequestLauncher, which returns the typed Response. Each method picks a path under the base
 * URL, the set of error codes the call may answer with, and the HTTP status expected on success.
 * It also chooses the headers and an optional JSON body built from nested param generators. Read
 * calls go through get, which always sends the session header and expects 200. Calls that create
 * or submit go through post, or build their request directly when they have no body or no answer
 * to parse.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.EntityParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.SingleValueObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.AssetsLocationsParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.ContentFileParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.DAMSessionInformationParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.EntitlementArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.EntitlementParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.LongParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.ProductParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.StringParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.BooleanParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ChildObjectParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.LongParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ObjectParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.StringParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequest$Type;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestFactory;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestLauncher;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

import java.util.List;

/**
 * {@link LcmsConnector} that sends each call as a JSON request to the LCMS server and parses its
 * answer. Calls made for a session carry the session id in the TT-Session-Id header.
 */
public class LcmsConnectorImpl implements LcmsConnector {

    /** The root of the LCMS API, the same server the single sign-on connector talks to. */
    static final String BASE_URL = "https://android.lcms.services.example/api/v3/";

    /**
     * Header name under which session() places its one value; get and every session-bound post use
     * it.
     */
    private static final String SESSION_HEADER = "TT-Session-Id";

    /** Errors every call may answer with. */
    private static final ImmutableSet<Response.Code> commonErrors = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING,
            Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID,
            Response.Code.API_DEPRECATED, Response.Code.LOCAL_TIME_INVALID);

    /** Errors of the calls made for a session. */
    private static final ImmutableSet<Response.Code> sessionErrors = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING,
            Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID,
            Response.Code.API_DEPRECATED, Response.Code.LOCAL_TIME_INVALID, Response.Code.SESSION_INVALID,
            Response.Code.SESSION_TYPE_INVALID_ANONYMOUS, Response.Code.SESSION_TYPE_INVALID_AUTHENTICATED);

    /**
     * Used by the calls that send an application validity signature, getSession and getAppId.
     * Beyond the six common codes it admits license, nonce, credential and association-limit
     * errors.
     */
    private static final ImmutableSet<Response.Code> validityErrors = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING,
            Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID,
            Response.Code.API_DEPRECATED, Response.Code.LOCAL_TIME_INVALID, Response.Code.LICENSE_INVALID,
            Response.Code.NONCE_INVALID, Response.Code.CREDENTIALS_INVALID, Response.Code.ACCOUNT_ASSOCIATIONS_LIMIT);

    /**
     * Used only by createAccount. It has the first five common codes but not LOCAL_TIME_INVALID,
     * plus the session and account-creation codes.
     */
    private static final ImmutableSet<Response.Code> accountErrors = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING,
            Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID,
            Response.Code.API_DEPRECATED, Response.Code.SESSION_INVALID, Response.Code.ACCOUNT_ALREADY_EXISTS,
            Response.Code.ACCOUNT_CREATION_FAILED);

    /**
     * Used by getPurchaseNonce and submitPurchase. Like the account set it leaves out
     * LOCAL_TIME_INVALID, and it adds the anonymous-session and purchase codes.
     */
    private static final ImmutableSet<Response.Code> purchaseErrors = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING,
            Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID,
            Response.Code.API_DEPRECATED, Response.Code.SESSION_INVALID, Response.Code.SESSION_TYPE_INVALID_ANONYMOUS,
            Response.Code.PURCHASE_SUBMISSION_ERROR, Response.Code.PURCHASE_RECEIPT_ALREADY_CONSUMED);

    /**
     * Builds the JSON body from the param generators and performs every request. With a parser it
     * returns the parsed value; the calls that pass none return Response<Void>.
     */
    private final LcmsRequestLauncher launcher;

    /**
     * Prefix for every path; each path is appended to it with no separator.
     */
    private final String baseUrl;

    public LcmsConnectorImpl(final LcmsRequestLauncher launcher) {
        // Production constructor, fixed to BASE_URL; the package-private one below lets the root
        // be swapped.
        this(launcher, BASE_URL);
    }

    /**
     * @param baseUrl the root of the LCMS API, ending with a slash.
     */
    LcmsConnectorImpl(final LcmsRequestLauncher launcher, final String baseUrl) {
        // With a root ending in api/, getNonce posts to that root followed by nonce. A root
        // without the trailing slash would glue each path onto its last segment.
        this.launcher = launcher;
        this.baseUrl = baseUrl;
    }

    @Override
    public Response<Long> getNonce(final String deviceId, final String packageName, final CancellableRequest cancellableRequest) {
        // The body is a flat JSON object with the two string fields; the answer must be an object
        // whose nonce field parses as a long.
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("deviceId", deviceId));
        params.addChild(new StringParamGenerator("packageName", packageName));
        // No session header is sent, so the header map is empty and only the common errors are
        // allowed; success is 201.
        return post("nonce", commonErrors, 201, ImmutableMap.<String, String>of(), params,
                new SingleValueObjectParser<Long>("nonce", new LongParser()), cancellableRequest);
    }

    @Override
    public Response<String> getSession(final String deviceId, final Optional<UamAccessToken> avAccessToken,
            final ApplicationValiditySignature signature, final String appId, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("deviceId", deviceId));
        params.addChild(new StringParamGenerator("transactionId", appId));
        // The signature goes as a nested object built by signatureParams, not as flat fields.
        params.addChild(new ChildObjectParamGenerator("signature", signatureParams(signature)));
        // The access token field is sent only when a token is present; when absent the request
        // goes out without it.
        if (avAccessToken.isPresent()) {
            params.addChild(new StringParamGenerator("accessToken", avAccessToken.get().getValue()));
        }
        // The new session id is read from the sessionId field of the 201 answer.
        return post("sessions", validityErrors, 201, ImmutableMap.<String, String>of(), params,
                new SingleValueObjectParser<String>("sessionId", new StringParser()), cancellableRequest);
    }

    @Override
    public Response<String> getTransactionId(final String deviceId, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("deviceId", deviceId));
        // Same shape as getNonce: no header, common errors, 201, and one string field read back.
        return post("transactions", commonErrors, 201, ImmutableMap.<String, String>of(), params,
                new SingleValueObjectParser<String>("transactionId", new StringParser()), cancellableRequest);
    }

    @Override
    public Response<String> getAppId(final String deviceId, final String packageName, final ApplicationValiditySignature signature,
            final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("deviceId", deviceId));
        params.addChild(new StringParamGenerator("packageName", packageName));
        // Unlike getSession, no access token is sent; the answer's appId field is the result.
        params.addChild(new ChildObjectParamGenerator("signature", signatureParams(signature)));
        return post("apps", validityErrors, 201, ImmutableMap.<String, String>of(), params,
                new SingleValueObjectParser<String>("appId", new StringParser()), cancellableRequest);
    }

    @Override
    public Response<DAMSessionInformation> getDAMSessionInformation(final String sessionId, final CancellableRequest cancellableRequest) {
        // Read calls go through get, which puts the id in the session header and expects 200.
        return get("damsession", sessionId, new DAMSessionInformationParser(), cancellableRequest);
    }

    @Override
    public Response<Void> createAccount(final String appId, final UserCredentials userCredentials, final String sessionId,
            final boolean client2client, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("appId", appId));
        params.addChild(new StringParamGenerator("username", userCredentials.getUsername()));
        params.addChild(new StringParamGenerator("password", userCredentials.getPassword()));
        params.addChild(new BooleanParamGenerator("client2client", client2client));
        // Built directly instead of through post because there is nothing to parse, so the
        // launcher's parser-less performRequest gives a Response<Void>. Username and password
        // travel in the JSON body.
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, baseUrl + "accounts", accountErrors, 201,
                session(sessionId), launcher.createParams(params));
        return launcher.performRequest(request, cancellableRequest);
    }

    @Override
    public Response<Void> resetAccountPassword(final String sessionId, final String email, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("email", email));
        // Expects 204, the only call here that succeeds with no content, and is checked against
        // the session error set.
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, baseUrl + "accounts/passwordreset",
                sessionErrors, 204, session(sessionId), launcher.createParams(params));
        return launcher.performRequest(request, cancellableRequest);
    }

    @Override
    public Response<List<Product>> getProducts(final String appId, final CancellableRequest cancellableRequest) {
        // The answer is a JSON array, each element parsed by ProductParser.
        return get("products", appId, new ArrayParser<Product>(new ProductParser()), cancellableRequest);
    }

    @Override
    public Response<List<Entitlement>> getEntitlements(final String appId, final AssetsLocations assetsLocations,
            final CancellableRequest cancellableRequest) {
        // The asset locations go into the entitlement parser, so they must be at hand before
        // entitlements are asked for.
        return get("entitlements", appId, new EntitlementArrayParser(entitlementParser(assetsLocations)), cancellableRequest);
    }

    @Override
    public Response<Entitlement> getEntitlement(final String appId, final long productId, final AssetsLocations assetsLocations,
            final CancellableRequest cancellableRequest) {
        // For productId 42 the path is entitlements/42, and the answer is a single entitlement
        // object.
        return get("entitlements/" + productId, appId, entitlementParser(assetsLocations), cancellableRequest);
    }

    @Override
    public Response<Entitlement> submitUsedTokens(final String appId, final long paidTokensToSubmit, final long productId,
            final AssetsLocations assetsLocations, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new LongParamGenerator("usedTokens", paidTokensToSubmit));
        // For productId 42 this posts a body with usedTokens to entitlements/42/tokens. It is the
        // only post that expects 200 instead of 201, and it returns the updated entitlement.
        return post("entitlements/" + productId + "/tokens", sessionErrors, 200, session(appId), params,
                entitlementParser(assetsLocations), cancellableRequest);
    }

    @Override
    public Response<String> getPurchaseNonce(final String appId, final CancellableRequest cancellableRequest) {
        // Has no body, so createRequest is called without params.
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, baseUrl + "purchases/nonce", purchaseErrors, 201,
                session(appId));
        return launcher.performRequest(request, new SingleValueObjectParser<String>("nonce", new StringParser()), cancellableRequest);
    }

    @Override
    public Response<Void> submitPurchase(final String appId, final Receipt signedReceipt, final CancellableRequest cancellableRequest) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        // The receipt's data blob and signature are sent as two top-level strings; the answer
        // carries no data.
        params.addChild(new StringParamGenerator("dataBlob", signedReceipt.getDataBlob()));
        params.addChild(new StringParamGenerator("signature", signedReceipt.getSignature()));
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, baseUrl + "purchases", purchaseErrors, 201,
                session(appId), launcher.createParams(params));
        return launcher.performRequest(request, cancellableRequest);
    }

    @Override
    public Response<AssetsLocations> getAssetsLocations(final String sessionId, final int locationType,
            final CancellableRequest cancellableRequest) {
        // locationType goes in as the dpi query parameter: 2 gives assets?dpi=2 under the base
        // URL.
        return get("assets?dpi=" + locationType, sessionId, new AssetsLocationsParser(), cancellableRequest);
    }

    @Override
    public Response<List<ContentFile>> getContentLocations(final String sessionId, final Entitlement entitlement,
            final CancellableRequest cancellableRequest) {
        // Only the entitlement's id is used; for an entitlement with id 7 the path is
        // entitlements/7/files.
        return get("entitlements/" + entitlement.getId() + "/files", sessionId,
                new ArrayParser<ContentFile>(new ContentFileParser()), cancellableRequest);
    }

    /**
     * Guava's ImmutableMap.of rejects null values, so a null id fails here with a
     * NullPointerException before any request is built.
     */
    private ImmutableMap<String, String> session(final String sessionId) {
        return ImmutableMap.of(SESSION_HEADER, sessionId);
    }

    /**
     * A fresh parser for each call, given the asset locations passed in. getEntitlements wraps it
     * in an array parser; the single-entitlement calls use it directly.
     */
    @SuppressWarnings("unchecked")
    private static EntityParser<Entitlement> entitlementParser(final AssetsLocations assetsLocations) {
        return new EntitlementParser(assetsLocations);
    }

    /**
     * Always a GET with the session header, the session error set and an expected 200, for any
     * path.
     */
    private <T> Response<T> get(final String path, final String sessionId, final EntityParser<T> parser,
            final CancellableRequest cancellableRequest) {
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.GET, baseUrl + path, sessionErrors, 200,
                session(sessionId));
        return launcher.performRequest(request, parser, cancellableRequest);
    }

    /**
     * Unlike get, the caller chooses the allowed errors, the expected status and the headers, so
     * calls that send no session id can pass an empty map.
     */
    private <T> Response<T> post(final String path, final ImmutableSet<Response.Code> allowedErrors, final int expectedStatus,
            final ImmutableMap<String, String> headers, final ObjectParamGenerator params, final EntityParser<T> parser,
            final CancellableRequest cancellableRequest) {
        final LcmsRequest request = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, baseUrl + path, allowedErrors,
                expectedStatus, headers, launcher.createParams(params));
        return launcher.performRequest(request, parser, cancellableRequest);
    }

    /**
     * All four fields are read from the signature and sent as strings under the nested signature
     * object; getSession and getAppId both use it.
     */
    private static ObjectParamGenerator signatureParams(final ApplicationValiditySignature signature) {
        final ObjectParamGenerator params = new ObjectParamGenerator();
        params.addChild(new StringParamGenerator("applicationChecksum", signature.getApplicationChecksum()));
        params.addChild(new StringParamGenerator("applicationSignature", signature.getApplicationSignature()));
        params.addChild(new StringParamGenerator("storePayload", signature.getStorePayload()));
        params.addChild(new StringParamGenerator("storeSignature", signature.getStoreSignature()));
        return params;
    }
}
