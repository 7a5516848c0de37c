package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Base of every task and provider listener: each hears when its request fails.
 */
public interface BaseListener {

    /**
     * The request failed; no further callback follows.
     *
     * @param reason a readable description of the failure
     */
    void onFail(String reason);
}
