package com.obsatro.navui.pubsubmanager;

import com.obsatro.navui.systemport.SystemPubSubManager;

/**
 * The system PubSub manager interface
 */
public interface SystemPubSubManagerExtended extends SystemPubSubManager {

}
