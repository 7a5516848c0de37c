/*
 * Holds a linked cause inside the cause-details union. Its linked-cause getter returns that cause,
 * while the inherited direct-cause getter still throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iTrafficInfo;

final class iTrafficInfo$TiTrafficInfoCauseDetails$LinkedCauseDetails extends iTrafficInfo$TiTrafficInfoCauseDetails {
  private final iTrafficInfo$TiTrafficInfoLinkedCause linkedCause;

  protected iTrafficInfo$TiTrafficInfoCauseDetails$LinkedCauseDetails(iTrafficInfo$TiTrafficInfoLinkedCause linkedCause) {
    // The byte argument only selects the package-private base constructor.
    super(iTrafficInfo$TiTrafficInfoCauseKind.EiTrafficInfoCauseKindLinkedCause, (byte) 0);
    this.linkedCause = linkedCause;
  }

  @Override
  public final iTrafficInfo$TiTrafficInfoLinkedCause getEiTrafficInfoCauseKindLinkedCause() {
    return linkedCause;
  }
}
