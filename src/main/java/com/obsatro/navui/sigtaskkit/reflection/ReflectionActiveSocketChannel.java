/*
 * Adds connect, disconnect, a validity check and a read start to ReflectionChannel for
 * socket-backed channels; NavActiveSocketChannel implements it.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.ReflectionChannel;

public abstract class ReflectionActiveSocketChannel extends ReflectionChannel {

    public abstract boolean connect(String theHostname, int thePortNumber, boolean theAuthenticationAllowed);

    public abstract boolean disconnect();

    public abstract boolean isValid();

    public abstract void startReading();
}
