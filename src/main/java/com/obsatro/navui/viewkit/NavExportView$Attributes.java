package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be used with the NavExportView.
 */
public enum NavExportView$Attributes implements Model$Attributes {
    /**
     * The text message to export. Type {@link String}.
     */
    TEXT_MESSAGE(String.class),

    /**
     * TEXT_MESSAGE is the only attribute; its value must be a String.
     */
    ;

    private final Class<?> type;

    private NavExportView$Attributes(final Class<?> type) {
        this.type = type;
    }

    @Override
    public final Class<?> getType() {
        return type;
    }
}
