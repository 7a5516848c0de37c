/*
 * Declares the contract for a cloud connector: consent, login with a user name and password or a
 * provided access token, logout, and answering route plan proposals. It also registers listeners
 * for proposals and for connector state, whose current value getNavCloudConnectorState returns.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlan;

public interface NavCloudConnectorManager extends TaskKitManager {
	/**
	 * Reports whether the given proposed plan was accepted.
	 */
	public void navCloudRoutePlanProposal(RoutePlan plan, boolean accepted);
	public void addNavCloudRoutePlanProposalListener(NavCloudRoutePlanProposalListener pl);
	public void removeNavCloudRoutePlanProposalListener(NavCloudRoutePlanProposalListener pl);
	public void addNavCloudConnectorStateListener(NavCloudConnectorStateListener sl);
	public void removeNavCloudConnectorStateListener(NavCloudConnectorStateListener sl);
	public void consent(boolean consent);
	public void login(final String userName, final String userPwd);
	public void logout();
	public void provideAccessToken(String token, String tokenSecret, String userId);
	public NavCloudConnectorState getNavCloudConnectorState();
}
