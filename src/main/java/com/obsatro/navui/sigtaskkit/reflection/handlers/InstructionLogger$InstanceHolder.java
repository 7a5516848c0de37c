package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Instance holder class for <code>InstructionLogger</code>.
 */
class InstructionLogger$InstanceHolder {

    /**
     * Instance of class <code>InstructionLogger</code>.
     */
    public static final InstructionLogger INSTANCE = new InstructionLogger();

    /**
     * Default constructor.
     */
    private InstructionLogger$InstanceHolder() {
    }
}
