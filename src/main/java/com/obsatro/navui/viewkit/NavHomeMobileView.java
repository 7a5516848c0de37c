package com.obsatro.navui.viewkit;

/**
 * Interface for home with support for mobile features
 */
public interface NavHomeMobileView extends NavHomeView {

    /**
     * Enable the eta components.
     *
     * @param etaSharingEnabled should be enabled
     */
    public void setEtaSharingEnabled(boolean etaSharingEnabled);
}
