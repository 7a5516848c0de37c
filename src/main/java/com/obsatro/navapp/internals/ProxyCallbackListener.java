package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;

/**
 * Receives the messages that listener proxies make from their calls, to send them to the client.
 */
public interface ProxyCallbackListener {

    void onReady(ApiMessage message);
}
