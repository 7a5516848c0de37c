package com.obsatro.navui.systemport.navcloud;

import com.obsatro.navui.taskkit.navcloud.NavCloudConnector;

/**
 * Callback listener for notifications of the nav cloud changed state of authorization.
 */
public interface SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener {

    /**
     * Called when the current NavCloudConnector state applies.
     *
     * @param state The NavCloudConnector state.
     */
    public void onSystemNavCloudConnectorState(NavCloudConnector.NavCloudConnectorState state);

    /**
     * Called after request to call NavCloud requesting consent is finished.
     * <p>
     * Note that the user can still answer asynchronously when talking to the Cloud.
     *
     * @param result the consent result: USER_CONSENTED or USER_NOT_CONSENTED.
     */
    public void onSystemNavCloudConsent(final String result);

}
