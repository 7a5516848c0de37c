package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI page indicator interface: one dot per page, the current one highlighted. */
public interface NavPageIndicator extends NavControl<NavPageIndicator.Attributes> {

    /**
     * Sets the number of pages.
     * @param totalPages the number of pages
     */
    void setTotalPages(int totalPages);

    /**
     * Sets the current page.
     * @param currentPage the index of the current page
     */
    void setCurrentPage(int currentPage);

    /** The keys of the model of a NavPageIndicator, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
;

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
