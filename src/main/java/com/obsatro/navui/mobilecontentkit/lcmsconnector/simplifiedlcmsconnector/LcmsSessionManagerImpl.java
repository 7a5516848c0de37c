/*
 * Provides LCMS sessions with a time-limited cache in front. On a cache miss, getSession asks the
 * execution context for a single-sign-on access token and waits on the listener's latch. It then
 * requests a transaction id and a session from the connector, and caches only successful sessions.
 * A NOT_SIGNED_IN token error falls back to a session without a token, while other token errors
 * end the call. When the connector answers CREDENTIALS_INVALID, the whole sequence repeats and the
 * rejected token is passed to the next token request.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.internals.ExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetAccessTokenRequestSession;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ErrorInformationImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.LcmsConnector;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.SingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.TtlSingleValueCache;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LcmsSessionManagerImpl implements LcmsSessionManager
{
  /**
   * Shared by getSession, getCachedSession and invalidate, and filled only by requestSession when
   * it succeeds.
   */
  private final SingleValueCache<LcmsSession> cache;
  private final LcmsConnector connector;
  private final ExecutionContext executionContext;
  
  public LcmsSessionManagerImpl(LcmsConnector connector, ExecutionContext executionContext)
  {
    this.connector = connector;
    this.executionContext = executionContext;
    // sessions are cached for 19 minutes
    cache = new TtlSingleValueCache<>(1140000L);
  }
  
  @Override
  public Response<LcmsSession> getSession(String sessionParams, ApplicationValiditySignature applicationValiditySignature, CancellableRequest cancellableRequest)
  {
    // A cache hit returns at once, with no token request and no connector call.
    Optional<LcmsSession> session = getCachedSession();
    if (session.isPresent()) {
      return ResponseImpl.generateOkResponse(session.get());
    }
    // Absent on the first pass; after a CREDENTIALS_INVALID answer it holds the token that was
    // rejected.
    Optional<UamAccessToken> token = Optional.absent();
    do
    {
      // Each pass gets a new latch and listener, so a late callback from an earlier pass can't
      // release this one.
      CountDownLatch countDownLatch = new CountDownLatch(1);
      LcmsSessionManagerImpl$GetAccessTokenRequestListener listener = new LcmsSessionManagerImpl$GetAccessTokenRequestListener(this, countDownLatch);
      
      GetAccessTokenRequestSession getAccessTokenRequestSession = new GetAccessTokenRequestSession(token);
      executionContext.postSingleSignOnSession(getAccessTokenRequestSession, listener);
      boolean isResponseAvailable = false;
      try
      {
        // If the wait is interrupted, isResponseAvailable stays false and the interrupt takes the
        // timeout path below.
        isResponseAvailable = countDownLatch.await(30L, TimeUnit.SECONDS);
      }
      catch (InterruptedException ie)
      {
        Thread.currentThread().interrupt();
      }
      ContentContext.RequestListener.ResponseError<GetAccessTokenRequestError> error;
      if (isResponseAvailable)
      {
        error = listener.getError();
      }
      else
      {
        // A timed-out or interrupted wait cancels the pending request and becomes INTERNAL_ERROR,
        // which is then mapped like any other token error.
        executionContext.cancelSession(getAccessTokenRequestSession.getId());
        error = new ResponseErrorImpl<>(GetAccessTokenRequestError.INTERNAL_ERROR);
      }
      UamAccessToken uamAccessToken = listener.getToken();
      
      Response<LcmsSession> response;
      if (error != null)
      {
        // Not being signed in isn't treated as a failure: the session is requested without a token
        // and comes back as a device session.
        if (error.getErrorType() == GetAccessTokenRequestError.NOT_SIGNED_IN)
        {
          response = requestSession(sessionParams, Optional.absent(), applicationValiditySignature, cancellableRequest);
        }
        else
        {
          // Other token errors map to a Response.Code through their own mapping. That code's value
          // is reported as the internal code under UAM_GET_ACCESS_TOKEN.
          Response.Code respCode = ResponseUtil.translate(((GetAccessTokenRequestError)error.getErrorType()).getMapping());
          response = ResponseImpl.generateErrorResponse(respCode, Optional.of(new ErrorInformationImpl(Integer.valueOf(FailurePoints.UAM_GET_ACCESS_TOKEN.getValue()), Integer.valueOf(respCode.getValue()))));
        }
      }
      else {
        response = requestSession(sessionParams, Optional.of(uamAccessToken), applicationValiditySignature, cancellableRequest);
      }
      // The loop ends only when the answer is something other than CREDENTIALS_INVALID, whether
      // success or error.
      if (!Response.Code.CREDENTIALS_INVALID.equals(response.getCode())) {
        return response;
      }
      // credentials rejected: request the access token again, passing the rejected one
      token = Optional.of(uamAccessToken);
    } while (true);
  }
  
  @Override
  public Optional<LcmsSession> getCachedSession()
  {
    // Reads with the same empty parameter map that requestSession uses when it writes.
    return cache.get(ImmutableMap.of());
  }
  
  @Override
  public void invalidate()
  {
    cache.invalidate();
  }
  
  /**
   * Makes two connector calls in order: it gets a transaction id, then requests the session with
   * that id. Each failure reports its own failure point along with the connector's code.
   */
  private Response<LcmsSession> requestSession(String sessionParams, Optional<UamAccessToken> token, ApplicationValiditySignature applicationValiditySignature, CancellableRequest cancellableRequest)
  {
    Response<String> transictionIdResponse = connector.getTransactionId(sessionParams, cancellableRequest);
    Response<LcmsSession> response;
    if (transictionIdResponse.isOk())
    {
      Response<String> sessionIdResponse = connector.getSession(sessionParams, token, applicationValiditySignature, transictionIdResponse.getResult(), cancellableRequest);
      if (sessionIdResponse.isOk())
      {
        // With a token the session is SESSION_TYPE_USER; without one it is SESSION_TYPE_DEVICE.
        LcmsSession$LcmsSessionType sessionType = token.isPresent() ? LcmsSession$LcmsSessionType.SESSION_TYPE_USER : LcmsSession$LcmsSessionType.SESSION_TYPE_DEVICE;
        
        String sessionId = sessionIdResponse.getResult();
        LcmsSession session = new LcmsSession(sessionId, sessionType);
        
        cache.update(session, ImmutableMap.of());
        response = ResponseImpl.generateOkResponse(session);
      }
      else
      {
        ErrorInformationImpl errorInformation = new ErrorInformationImpl(FailurePoints.LCMS_CONNECTOR_GET_SESSION.getValue(), sessionIdResponse.getCode().getValue());
        
        response = ResponseImpl.generateErrorResponse(sessionIdResponse.getCode(), Optional.of(errorInformation));
      }
    }
    else
    {
      ErrorInformationImpl errorInformation = new ErrorInformationImpl(FailurePoints.LCMS_CONNECTOR_GET_TRANSACTION_ID.getValue(), transictionIdResponse.getCode().getValue());
      
      response = ResponseImpl.generateErrorResponse(transictionIdResponse.getCode(), Optional.of(errorInformation));
    }
    return response;
  }
}
