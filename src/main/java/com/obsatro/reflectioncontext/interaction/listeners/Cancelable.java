package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Every listener implementing this interface needs to be called back on cancellation of the
 * component which uses it.
 */
public interface Cancelable {
}
