package com.obsatro.reflection2.iMapMatchCandidate;

/**
 * Values for the status byte of SubscribeStatus (message 3). The proxies send this byte as uint8
 * without a range check.
 */
public final class iMapMatchCandidate$TiMapMatchCandidateSubscribeStatus
{
  /// <summary>
  /// The client has successfully subscribed.
  /// </summary>
  public final static short EiMapMatchCandidateSubscribed = 0;
  /// <summary>
  /// The client has successfully unsubscribed.
  /// </summary>
  public final static short EiMapMatchCandidateUnsubscribed = 1;
  /// <summary>
  /// The request was ignored, because one of the parameters is invalid.
  /// </summary>
  public final static short EiMapMatchCandidateBadSubscription = 2;
};
