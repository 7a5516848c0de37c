package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 *
 * This enum defines the capabilities of the attribute composition for the {@link NavListView}
 * model. Attribute composition can be used in combination with a model definition that
 * lists all possible attributes. In the list of attributes below, these model definitions are
 * indicated.
 *
 */
public enum NavListView$Attributes implements Model$Attributes {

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

    private NavListView$Attributes(final Class<?> valueType) {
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
