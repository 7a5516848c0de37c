package com.obsatro.reflection2.iMapMatchCandidate;

/**
 * Values for the status byte of NotifyCandidates (message 4). The proxies send this byte as uint8
 * without a range check.
 */
public final class iMapMatchCandidate$TiMapMatchCandidateNotifyStatus
{
  /// <summary>
  /// Notify multiple candidates.
  /// </summary>
  public final static short EiMapMatchCandidateNotifyMultiCandidates = 0;
  /// <summary>
  /// Notify no candidate.
  /// </summary>
  public final static short EiMapMatchCandidateNotifyNoCandidate = 1;
};
