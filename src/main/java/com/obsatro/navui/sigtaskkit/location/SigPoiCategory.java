package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a {@link PoiCategory}.
 */
public class SigPoiCategory implements PoiCategory
{

    /**
     * the category code, used to identify the category
     */
    private final long categoryCode;
    /** the category name */
    private final String name;

    /** icon set id to use directly */
    private final String iconSetId;

    /** the standard POI category to the category if any */
    private final PoiCategory.CategoryType type;

    /** the parent POI category codes or empty if not set */
    private final List<Long> parents = new ArrayList<Long>();

    /** the child POI category codes or empty if not set */
    private final List<Long> children = new ArrayList<Long>();

    /** can be used for browsing categories */
    private final boolean browseable;

    /*
     * is a category that can be used for browsing and shown as the primary category
     */
    private final boolean topLevelBrowseable;

    /**
     * Constructor; use
     * {@link SigPoiCategory$SigPoiCategoryBuilder} to construct POI categories.
     * 
     * @param categoryBuilder the category builder to build the Poi category class from
     */
    protected SigPoiCategory(final SigPoiCategory$SigPoiCategoryBuilder categoryBuilder)
    {
        // Reads the builder's package-private fields directly.
        this.categoryCode = categoryBuilder.categoryCode;
        this.name = categoryBuilder.name;
        this.iconSetId = categoryBuilder.iconSetId;
        this.type = categoryBuilder.standardCategoryType;

        // Null parent or child lists leave the category's own lists empty. Copying keeps later
        // changes to the builder's lists out of this category.
        if (categoryBuilder.parents != null)
        {
            parents.addAll(categoryBuilder.parents);
        }

        if (categoryBuilder.children != null)
        {
            children.addAll(categoryBuilder.children);
        }

        this.browseable = categoryBuilder.browseable;
        this.topLevelBrowseable = categoryBuilder.topLevelBrowseable;
    }

    /**
     * Generate a hash code for this object based on its id.
     * 
     * @return the current hash code
     */
    @Override
    public int hashCode()
    {
        // The long code is cut down to its low 32 bits. For example 0x100000001 and 1 both hash to
        // 1. Equal codes still always give equal hashes.
        return (int)categoryCode;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Accepts an object of this class or a subclass. Called on a subclass instance, it rejects
        // a plain SigPoiCategory.
        if (!getClass().isAssignableFrom(obj.getClass()))
        {
            return false;
        }
        final SigPoiCategory other = (SigPoiCategory)obj;
        // Only the category code decides equality. Name, icon set and type are ignored.
        if (this.categoryCode != other.categoryCode)
        {
            return false;
        }
        return true;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public String getId()
    {
        // Name and code joined by a colon. For example name "Parking" with code 7 gives
        // "Parking:7", and a null name gives "null:7".
        return this.name + ":" + Long.toString(categoryCode);
    }

    @Override
    public PoiCategory.CategoryType getType()
    {
        return this.type;
    }

    @Override
    public long getCategoryCode() {
        return this.categoryCode;
    }

    /**
     * Returns the name which this category matched for. This implementation has no matched
     * name and always returns {@code null}.
     * 
     * @return {@code null}
     */
    @Override
    public String getMatchedName() {
        return null;
    }

    @Override
    public String getIconSetId()
    {
    	return iconSetId;
    }

    @Override
    public boolean hasSubCategories()
    {
        // True only when the child code list is non-empty.
        return ComparisonUtil.collectionIsEmpty(this.children) == false;
    }

    /**
     * Returns true if this poi category id corresponds with a user-defined category.
     * The categoryCode is at least 0x10000 when the POI category is user-defined.
     * 
     * @return True if the id corresponds with a user-defined poi category, false otherwise
     */
    @Override
    public boolean isUserDefined()
    {
        // 0x10000 is 65536. So 65535 is not user-defined and 65536 is.
        return categoryCode >= 0x10000;
    }

    /**
     * Returns true if the category is a fake entry.
     * 
     * @return true if the category is a fake entry.
     */
    public boolean isFakePoiCategory()
    {
        // The code check matches -4 and below. Codes -1 to -3 count as fake only through the type
        // check.
        return (this.categoryCode < -3) || (this.type == PoiCategory.CategoryType.UNKNOWN)
            || (this.type == PoiCategory.CategoryType.NONE);
    }
    
    /**
     * Returns the live internal list, so changes made through it alter this category.
     */
    public List<Long> getParents()
    {
        return this.parents;
    }

    public List<Long> getChildren()
    {
        return this.children;
    }

    public boolean isBrowseable()
    {
        return this.browseable;
    }

    public boolean isTopLevelBrowseable()
    {
        return this.topLevelBrowseable;
    }

    @Override
    public String toString()
    {
        // Gives for example
        // "SigPoiCategory(id=7,name=Parking,iconSetId=null,parents=(1,2),children=(),standardType=...,browseable=truetoplevel=false)".
        final StringBuilder builder = new StringBuilder("SigPoiCategory(");
        builder.append("id=").append(this.categoryCode).append(",name=").append(this.name).append(
            ",iconSetId=").append(this.iconSetId);

        if (ComparisonUtil.collectionIsEmpty(this.parents))
        {
            builder.append(",parents=(),");
        }
        else
        {
            builder.append(",parents=(");
            boolean firstParent = true;
            for (final Long parent : this.parents)
            {
                if (!firstParent)
                {
                    builder.append(",");
                }
                firstParent = false;
                builder.append(parent);
            }
            builder.append("),");
        }

        if (ComparisonUtil.collectionIsEmpty(this.children))
        {
            builder.append("children=(),");
        }
        else
        {
            builder.append("children=(");
            boolean firstChild = true;
            for (final Long child : this.children)
            {
                if (!firstChild)
                {
                    builder.append(",");
                }
                firstChild = false;
                builder.append(child);
            }
            builder.append("),");
        }

        builder.append("standardType=").append(this.type).append(",browseable=").append(
            this.browseable).append("toplevel=").append(this.topLevelBrowseable).append(")");

        return builder.toString();
    }

}
