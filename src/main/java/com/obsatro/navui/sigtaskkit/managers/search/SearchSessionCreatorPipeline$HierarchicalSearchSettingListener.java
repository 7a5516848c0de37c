/*
 * Rebuilds the pipeline's creator chain whenever the hierarchical search setting changes, so the
 * hierarchical creators are added or dropped to match.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SettingsManager$HierarchicalSearchSettingChangeListener;

/** Listener to the change of hierarchical search setting. */
final class SearchSessionCreatorPipeline$HierarchicalSearchSettingListener
        implements SettingsManager$HierarchicalSearchSettingChangeListener {
    final SearchSessionCreatorPipeline pipeline;

    SearchSessionCreatorPipeline$HierarchicalSearchSettingListener(SearchSessionCreatorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void onHierarchicalSearchSettingChanged(final boolean isEnabled) {
        // This takes the same lock createSearchSession holds while running the chain, so a search
        // never sees the field mid-swap. createCreatorChain reads the setting from the settings
        // manager itself.
        synchronized (pipeline) {
            pipeline.sessionCreatorChain = pipeline.createCreatorChain();
        }
    }
}
