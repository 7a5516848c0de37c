package com.obsatro.navui.appkit.directive;

/**
 * Interface for directive dependencies.
 */
public interface DirectiveSet$TriggerKey {
    /**
     * Key of the trigger that this directive depends on.
     */
    public String getKey();
    /**
     * Trigger value under which the directive becomes enabled.
     */
    public boolean getValueToEnableDirective();
}
