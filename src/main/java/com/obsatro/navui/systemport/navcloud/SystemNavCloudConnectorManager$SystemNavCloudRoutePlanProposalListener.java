package com.obsatro.navui.systemport.navcloud;

/**
 * Callback listener for notifications of proposed route plans to be used.
 */
public interface SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener {

    /**
     * Called when the Nav cloud has a route plan proposal.
     *
     * @param systemNavCloudRoutePlan a SystemNavCloudRoutePlan object containing all parameters.
     */
    public void onSystemNavCloudRoutePlanProposal(SystemNavCloudRoutePlan systemNavCloudRoutePlan);
}
