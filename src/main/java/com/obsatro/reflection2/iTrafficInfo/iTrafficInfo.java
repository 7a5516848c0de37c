package com.obsatro.reflection2.iTrafficInfo;

/**
 * Limits shared by every type of the interface; iTrafficInfoFemale inherits these constants by
 * extending it.
 */
public interface iTrafficInfo {

  /** The maximum length of a string used in the interface. */
  static final short KiTrafficInfoMaxString = 4096;

  /** The maximum number of providers that can be described. */
  static final byte KiTrafficInfoProvidersMax = 8;

  /** The maximum number of causes that are inserted in a token. */
  static final byte KiTrafficInfoMaxCauses = 5;

  /** The maximum number of identifiers that can be used with a request. */
  static final int KiTrafficInfoIdentifiersMax = 65535;
}
