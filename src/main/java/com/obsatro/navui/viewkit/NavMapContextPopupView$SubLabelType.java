/*
 * Value type of the context popup's SUB_LABEL_TYPE attribute, with four choices.
 */
package com.obsatro.navui.viewkit;

public enum NavMapContextPopupView$SubLabelType {
        NONE,
        TEXT,
        DISTANCE_AND_TIME,
        LONGITUDE
    }
