package com.obsatro.reflection2.iMapMatchCandidate;

/**
 * Values for the replyStatus byte of Candidates (message 6) and StatusOfSetCandidate (message 8).
 * The proxies copy this byte as uint8 without a range check, so an unlisted value reaches the peer
 * unchanged.
 */
public final class iMapMatchCandidate$TiMapMatchCandidateReplyStatus
{
  /// <summary>
  /// The request was handled correctly.
  /// </summary>
  public final static short EiMapMatchCandidateReplySuccess = 0;
  /// <summary>
  /// One or more parameters of the request are invalid.
  /// </summary>
  public final static short EiMapMatchCandidateReplyBadParameters = 1;
  /// <summary>
  /// The request was not carried out successfully due to an internal problem.
  /// </summary>
  public final static short EiMapMatchCandidateReplyProcessingProblem = 2;
  /// <summary>
  /// The given candidate ID is not valid.
  /// </summary>
  public final static short EiMapMatchCandidateReplyCandidateInvalid = 3;
  /// <summary>
  /// The candidate list is empty.
  /// </summary>
  public final static short EiMapMatchCandidateReplyNoCandidates = 4;
  /// <summary>
  /// The request was ignored, because there is no subscription.
  /// </summary>
  public final static short EiMapMatchCandidateReplyNoSubscription = 5;
};
