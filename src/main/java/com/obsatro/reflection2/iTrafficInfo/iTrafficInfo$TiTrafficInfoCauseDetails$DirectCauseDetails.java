/*
 * Holds a direct cause inside the cause-details union. Its direct-cause getter returns that cause,
 * while the inherited linked-cause getter still throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iTrafficInfo;

final class iTrafficInfo$TiTrafficInfoCauseDetails$DirectCauseDetails extends iTrafficInfo$TiTrafficInfoCauseDetails {
  private final iTrafficInfo$TiTrafficInfoDirectCause directCause;

  protected iTrafficInfo$TiTrafficInfoCauseDetails$DirectCauseDetails(iTrafficInfo$TiTrafficInfoDirectCause directCause) {
    // The byte argument only selects the package-private base constructor.
    super(iTrafficInfo$TiTrafficInfoCauseKind.EiTrafficInfoCauseKindDirectCause, (byte) 0);
    this.directCause = directCause;
  }

  @Override
  public final iTrafficInfo$TiTrafficInfoDirectCause getEiTrafficInfoCauseKindDirectCause() {
    return directCause;
  }
}
