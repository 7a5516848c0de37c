/*
 * A connection that opens and closes, reports its state to listeners, and exposes a connection
 * object.
 */
package com.obsatro.reflectioncontext.connection;

public  interface Connector<T> {

    void connect();

    void addListener(ConnectorListener listener);
    
    void disconnect();

    void removeListener(ConnectorListener listener);

    boolean isConnected();
    
    T getConnectionObject();
}
