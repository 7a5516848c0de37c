package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Abstract non functional listener interface for activating land marks or addresses.
 */
public interface ActivateListener extends BaseListener {
}
