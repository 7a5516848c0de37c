package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.core.Model;

/** Shows the details of one information sharing topic. */
public interface NavInformationSharingLearnMoreDetailsView extends NavView<NavInformationSharingLearnMoreDetailsView.Attributes> {

    /**
     * The keys of the model of a NavInformationSharingLearnMoreDetailsView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        TRANSPARENT_BACKGROUND(Boolean.class),
        TITLE(CharSequence.class),
        CONTENT_LIST_ADAPTER(ListAdapter.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
