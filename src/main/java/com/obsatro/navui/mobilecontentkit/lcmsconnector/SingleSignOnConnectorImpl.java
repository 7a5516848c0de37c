/*
 * Every call follows the same path: it builds an ObjectParamGenerator with string children and has
 * the launcher serialise it into a byte body. It then wraps that body in a POST LcmsRequest with a
 * fixed endpoint and an expected-code set, and runs it through the shared launcher. The two
 * token-issuing calls also pass 201 and a UamAuthenticationParser to read the body. signOut passes
 * neither and yields Response<Void>. Apart from the launcher, the class holds no state.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamRefreshToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.UamAuthenticationParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ObjectParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.StringParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequest$Type;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestFactory;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestLauncher;

public class SingleSignOnConnectorImpl implements SingleSignOnConnector {
   /**
    * These sets are handed to LcmsRequestFactory with each request. authenticate and authorize
    * list the same five codes, while signOut omits CREDENTIALS_INVALID.
    */
   private static final ImmutableSet<Response.Code> authenticateExpectedCodes = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING, Response.Code.CREDENTIALS_INVALID, Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID);
   private static final ImmutableSet<Response.Code> authorizeExpectedCodes = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING, Response.Code.CREDENTIALS_INVALID, Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID);
   private static final ImmutableSet<Response.Code> signOutExpectedCodes = ImmutableSet.of(Response.Code.REQUEST_PARAMETER_MISSING, Response.Code.SERVER_INTERNAL_ERROR, Response.Code.GATEWAY_TIMEOUT, Response.Code.REQUEST_METHOD_INVALID);
   /**
    * One launcher serves every call, both for serialising parameters and for performing requests.
    */
   private final LcmsRequestLauncher launcher;

   public SingleSignOnConnectorImpl(LcmsRequestLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public Response<UamAuthenticationResult> authenticate(UserCredentials credentials, CancellableRequest request) {
      // The body carries "username" and "password" children in that order. A null credentials
      // argument throws a NullPointerException at getUsername.
      ObjectParamGenerator generator = new ObjectParamGenerator();
      generator.addChild(new StringParamGenerator("username", credentials.getUsername()));
      generator.addChild(new StringParamGenerator("password", credentials.getPassword()));
      byte[] params = this.launcher.createParams(generator);
      // This createRequest overload takes the extra 201 argument, which signOut's request does not
      // receive. The parser turns a successful response into a UamAuthenticationResult.
      LcmsRequest lcmsRequest = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, "https://android.lcms.services.example/api/v3/oauth2/authenticate", authenticateExpectedCodes, 201, params);
      UamAuthenticationParser parser = new UamAuthenticationParser();
      return this.launcher.performRequest(lcmsRequest, parser, request);
   }

   @Override
   public Response<UamAuthenticationResult> authorize(UamRefreshToken token, CancellableRequest request) {
      ObjectParamGenerator generator = new ObjectParamGenerator();
      // Only the refresh token's string value is sent, under "refreshToken". Any expiry the token
      // holds is not part of the body.
      generator.addChild(new StringParamGenerator("refreshToken", token.getValue()));
      byte[] params = this.launcher.createParams(generator);
      LcmsRequest lcmsRequest = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, "https://android.lcms.services.example/api/v3/oauth2/authorize", authorizeExpectedCodes, 201, params);
      UamAuthenticationParser parser = new UamAuthenticationParser();
      return this.launcher.performRequest(lcmsRequest, parser, request);
   }

   @Override
   public Response<Void> signOut(UamRefreshToken token, CancellableRequest request) {
      ObjectParamGenerator generator = new ObjectParamGenerator();
      generator.addChild(new StringParamGenerator("refreshToken", token.getValue()));
      byte[] params = this.launcher.createParams(generator);
      // signOut uses the overloads without 201 and without a parser, which is why its result type
      // is Response<Void>.
      LcmsRequest lcmsRequest = LcmsRequestFactory.createRequest(LcmsRequest$Type.POST, "https://android.lcms.services.example/api/v3/oauth2/signout", signOutExpectedCodes, params);
      return this.launcher.performRequest(lcmsRequest, request);
   }
}
