/*
 * Gives each thread its own SlipEncoder, created on that thread's first get.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.packet.SlipEncoder;

/**
 * Provides one SlipEncoder per thread.
 */
final class PacketEncodeHandler$1 extends ThreadLocal<SlipEncoder> {

    @Override
    protected final SlipEncoder initialValue() {
        return new SlipEncoder();
    }
}
