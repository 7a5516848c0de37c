package com.obsatro.navui.controlport;

/**
 * The NavUI Check Box interface class.
 */
public interface NavCheckBox extends NavControl<NavCheckBox$Attributes> {

    /**
     * Enabled state only. The checked state is the CHECKED model attribute.
     */
    void setEnabled(boolean enabled);
}
