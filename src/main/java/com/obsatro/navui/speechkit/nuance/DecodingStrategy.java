package com.obsatro.navui.speechkit.nuance;

/**
 * Direction in which the engine decodes a grammar; each has its own compiled grammar file, told
 * apart by the descriptor in the file name.
 */
public enum DecodingStrategy {
    FORWARD("_FWD_"),
    BACKWARD("_BWD_");

    private final String strategyDescriptor;

    DecodingStrategy(final String strategyDescriptor) {
        this.strategyDescriptor = strategyDescriptor;
    }

    public String getStrategyDescriptor() {
        return strategyDescriptor;
    }
}
