package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Declares no methods of its own: the tasks that use it report nothing but failures.
 */
public interface NullListener extends BaseListener {
}
