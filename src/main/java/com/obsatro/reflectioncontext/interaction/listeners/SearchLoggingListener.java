package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Declares no methods of its own: submitting search logging reports nothing but failures.
 */
public interface SearchLoggingListener extends BaseListener {
}
