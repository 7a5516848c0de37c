package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * Represents the Category of a Point of Interest.
 * 
 */
public interface PoiCategory extends Serializable {

    /**
     * Indicates whether this POI Category is user defined.
     * 
     * @return <code>true</code> if this POI category is user defined,
     *         <code>false</code> otherwise.
     */
    boolean isUserDefined();

    /**
     * Gets the POI Category Type.
     * 
     * @return the POI Category Type. The type can be {@link PoiCategory$CategoryType#NONE}
     *         if it was not populated in the creation of the this POI category.
     */
    PoiCategory$CategoryType getType();

    /**
     * Gets the POI Category identifier.
     * 
     * For a user defined POI Category this identifier is a GUID unique per
     * user.
     * 
     * If a POI Category has {@link PoiCategory$CategoryType#NONE} an exception must be thrown.
     * 
     * @return the POI Category identifier as a unique identifier string.
     * @see #getType()
     */
    String getId();

    /**
     * Gives access to the category code.
     * 
     * @return the category code or -1.
     */
    long getCategoryCode();

    /**
     * Gives access to the category name.
     * 
     * If a POI Category is user defined the name should be returned in the
     * locale associated to the category.
     * 
     * @return the category name or null if it's not available.
     * @see #isUserDefined()
     */
    String getName();

    /**
     * Gives access to the category name as being stored for the current locale.
     * 
     * @return a non-empty {@link String} representing the category name.
     */
    String getMatchedName();

    /**
     * Indicates whether this POI Category has sub categories.
     * 
     * @return <code>true</code> if this POI category has sub categories,
     *         <code>false</code> otherwise.
     */
    boolean hasSubCategories();

    /**
     * Gives access to the icon set id for this Poi Category.
     *
     * @return the icon set id.
     */
    String getIconSetId();
}
