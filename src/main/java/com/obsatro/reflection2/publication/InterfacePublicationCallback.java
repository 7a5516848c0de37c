package com.obsatro.reflection2.publication;

/**
 * Receives the interface lists the peer publishes.
 */
public interface InterfacePublicationCallback {

    /**
     * Called after the published lists have been applied to the local interfaces.
     *
     * @param mainInterfaces ids of the interfaces the peer offers as male
     * @param auxInterfaces ids of the interfaces the peer offers as female
     */
    void onPublishInterfaces(int[] mainInterfaces, int[] auxInterfaces);
}
