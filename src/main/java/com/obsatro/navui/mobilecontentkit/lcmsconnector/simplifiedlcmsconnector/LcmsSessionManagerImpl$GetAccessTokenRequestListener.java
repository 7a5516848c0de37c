/*
 * Collects the outcome of one access-token request for a waiting thread. onDone or onError stores
 * its value under lock and then counts the latch down. The getters read under the same lock, so
 * the waiter sees what the callback wrote. The caller supplies a latch of count 1 and reads the
 * getters once await returns.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;

import java.util.concurrent.CountDownLatch;

class LcmsSessionManagerImpl$GetAccessTokenRequestListener
  extends ContentContext.RequestListener.BaseRequestListener<UamAccessToken, GetAccessTokenRequestError>
{
  final LcmsSessionManagerImpl sessionManager;
  private final Object lock = new Object();
  private final CountDownLatch latch;
  private ContentContext.RequestListener.ResponseError<GetAccessTokenRequestError> error;
  private UamAccessToken token;
  
  LcmsSessionManagerImpl$GetAccessTokenRequestListener(LcmsSessionManagerImpl sessionManager, CountDownLatch latch)
  {
    this.sessionManager = sessionManager;
    this.latch = latch;
  }
  
  @Override
  public void onError(ContentContext.RequestListener.ResponseError<GetAccessTokenRequestError> responseError)
  {
    synchronized (lock)
    {
      error = responseError;
    }
    // Counting down only after the write means a waiter released by the latch finds the value
    // already set.
    latch.countDown();
  }
  
  @Override
  public void onDone(UamAccessToken uamAccessToken)
  {
    synchronized (lock)
    {
      token = uamAccessToken;
    }
    latch.countDown();
  }
  
  final ContentContext.RequestListener.ResponseError<GetAccessTokenRequestError> getError()
  {
    synchronized (lock)
    {
      return error;
    }
  }
  
  final UamAccessToken getToken()
  {
    synchronized (lock)
    {
      return token;
    }
  }
}
