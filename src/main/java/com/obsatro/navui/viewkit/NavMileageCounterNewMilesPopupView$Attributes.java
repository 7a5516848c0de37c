/*
 * Keys for the new-miles popup's values, each tied to the class that getType returns. Here
 * VISIBILITY is a Boolean, not the Visibility type used by other views. The list comes through a
 * ListAdapter, and its callback is a NavOnContextualMenuListener.
 */
package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavMileageCounterNewMilesPopupView$Attributes implements Model$Attributes {
        VISIBILITY(Boolean.class),
        POINTER(Boolean.class),
        POINTER_OFFSET(Integer.class),
        CONTEXTUAL_LIST_ADAPTER(ListAdapter.class),
        LIST_CALLBACK(NavOnContextualMenuListener.class);

        private final Class<?> type;

        NavMileageCounterNewMilesPopupView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
