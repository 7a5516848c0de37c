package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.util.SparseBooleanArray;

import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import android.widget.ListAdapter;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import java.util.List;

/**
 * An {@link NavListView} displays a list of items.
 */
public interface NavListView extends NavView<NavListView.Attributes> {

    /**
     * Gets the model with all
     * {@link NavButtonBarView.Attributes} attributes for the
     * {@link NavButtonBarView} which filters directive list.
     *
     * @return the model
     */
    Model<NavButtonBarView.Attributes> getButtonBarFilterModel();

    /**
     * Returns true if the specified item is currently selected.
     *
     * @param position the position of an item in the list.
     * @return true if the item is selected.
     */
    boolean isItemSelected(int position);

    /**
     * Sets the selection state to be true or false depending on the boolean value.
     *
     * @param position the position of an item in the list.
     * @param selected the state of the selection.
     */
    void setItemSelected(int position, boolean selected);

    /**
     * Sets the selection to the desired item position.
     *
     * @param position the position of an item in the list.
     */
    void setSelection(int position);

    /**
     * Scroll the list to the desired item position.
     *
     * @param position the position of an item in the list.
     */
    void smoothScrollToPosition(int position);

    /**
     * Gets the selected items in the list.
     *
     * @return the selected item positions.
     */
    SparseBooleanArray getSelectedItemPositions();

    /**
     * Sets the selection mode.
     *
     * @param selectionMode The selection mode.
     */
    void setSelectionMode(NavList.SelectionMode selectionMode);

    /**
     *
     * This enum defines the capabilities of the attribute composition for the {@link NavListView}
     * model. Attribute composition can be used in combination with a model definition that
     * lists all possible attributes. In the list of attributes below, these model definitions are
     * indicated.
     *
     */
    public enum Attributes implements Model$Attributes {

        /** *
         * List view title (value type: <code>CharSequence</code>).
         */
        TITLE(CharSequence.class),

        /** *
         * The list view adapter (value type: <code>ListAdapter</code>).
         */
        LIST_ADAPTER(ListAdapter.class),

        /** *
         * The list view callback (value type: <code>NavOnListListener</code>).
         */
        LIST_CALLBACK(NavOnListListener.class),

        /** *
         * The list view button click listener (value type: <code>NavOnDirectiveClickedListener</code>).
         */
        CLICK_LISTENER(NavOnDirectiveClickedListener.class),

        /** *
         * The list view filtered directive list (value type: <code>List</code>).
         */
        FILTERED_DIRECTIVE_LIST(List.class),

        /** *
         * The list view no item available label (value type: <code>CharSequence</code>).
         */
        NO_ITEM_LABEL(CharSequence.class);

        /**
         * Class recorded for each constant. For FILTERED_DIRECTIVE_LIST it is the raw List.class,
         * because generic element types are erased at run time and cannot be recorded here.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Interface types such as ListAdapter.class are returned as declared. Any object implementing
         * that interface is an instance of the returned class.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
}
