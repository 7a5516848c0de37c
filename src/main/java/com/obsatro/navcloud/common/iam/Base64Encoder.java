package com.obsatro.navcloud.common.iam;

/**
 * Base64 encoding, as the platform offers it.
 */
public interface Base64Encoder {

    String encode(byte[] bytes);
}
