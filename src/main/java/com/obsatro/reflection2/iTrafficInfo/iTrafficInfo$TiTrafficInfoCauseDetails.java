/*
 * Models a tagged union of cause details. Each static factory builds the subclass for one kind,
 * and causeKind records which kind was built. Callers should read causeKind before calling the
 * matching getter, because both base getters throw ReflectionBadParameterException and each
 * subclass overrides only its own getter.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 *CauseDetails for a traffic incident.
 */
public class iTrafficInfo$TiTrafficInfoCauseDetails {

  /** Kind of cause, see iTrafficInfo$TiTrafficInfoCauseKind. */
  public final int causeKind;

  /**
   * Private, so the subclasses can only reach the two-argument constructor below.
   */
  private iTrafficInfo$TiTrafficInfoCauseDetails(int kind) {
    this.causeKind = kind;
  }

  /** Constructor for the subclasses; the byte argument is unused. */
  iTrafficInfo$TiTrafficInfoCauseDetails(int kind, byte unused) {
    this(kind);
  }

  public static final iTrafficInfo$TiTrafficInfoCauseDetails EiTrafficInfoCauseKindDirectCause(iTrafficInfo$TiTrafficInfoDirectCause directCause) {
    return new iTrafficInfo$TiTrafficInfoCauseDetails$DirectCauseDetails(directCause);
  }
  public static final iTrafficInfo$TiTrafficInfoCauseDetails EiTrafficInfoCauseKindLinkedCause(iTrafficInfo$TiTrafficInfoLinkedCause linkedCause) {
    return new iTrafficInfo$TiTrafficInfoCauseDetails$LinkedCauseDetails(linkedCause);
  }

  /**
   * Reached only when the object is not a DirectCauseDetails, for example one built by the
   * linked-cause factory.
   */
  public iTrafficInfo$TiTrafficInfoDirectCause getEiTrafficInfoCauseKindDirectCause() throws ReflectionBadParameterException {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }
  public iTrafficInfo$TiTrafficInfoLinkedCause getEiTrafficInfoCauseKindLinkedCause() throws ReflectionBadParameterException {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }
}
