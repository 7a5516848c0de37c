package com.obsatro.reflection2.iTrafficInfo;

/**
 *Kind of cause.
 */
public final class iTrafficInfo$TiTrafficInfoCauseKind {

  /** Direct Cause. */
  public static final int EiTrafficInfoCauseKindDirectCause = 1;

  /** Linked Cause. */
  public static final int EiTrafficInfoCauseKindLinkedCause = 2;
}
