package com.obsatro.navui.mobilecontentkit.internals;

/**
 * What the sessions of one {@link RequestManager} run with: the managers and connectors they need.
 */
public interface RequestExecutionContext {
}
