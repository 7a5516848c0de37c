/*
 * Gathers a POI category's data through chained setters that each return this builder; build()
 * hands the builder itself to the SigPoiCategory constructor, which reads these fields directly.
 * Unset fields keep Java defaults: code 0, flags false, references null.
 */
package com.obsatro.navui.sigtaskkit.location;


import java.util.List;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Builder for SigPoiCategory objects.
 */
public class SigPoiCategory$SigPoiCategoryBuilder
{
    /**
     * Package-private so SigPoiCategory, in the same package, can read it during construction.
     */
    long categoryCode;

    String name;

    PoiCategory.CategoryType standardCategoryType;

    /**
     * May stay null; the category copies the list's contents at build time and keeps an empty list
     * for null.
     */
    List<Long> parents;

    List<Long> children;

    boolean browseable;

    boolean topLevelBrowseable;

    String iconSetId;

    public SigPoiCategory$SigPoiCategoryBuilder setCategoryCode(long categoryCode)
    {
        // The built category counts codes of 0x10000 or more as user-defined and codes below -3 as
        // fake.
        this.categoryCode = categoryCode;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setName(String name)
    {
        this.name = name;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setStandardCategoryType(PoiCategory.CategoryType standardCategoryType)
    {
        this.standardCategoryType = standardCategoryType;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setParents(List<Long> parents)
    {
        this.parents = parents;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setChildren(List<Long> children)
    {
        this.children = children;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setBrowseable(boolean browseable)
    {
        this.browseable = browseable;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setTopLevelBrowseable(boolean topLevelBrowseable)
    {
        this.topLevelBrowseable = topLevelBrowseable;
        return this;
    }

    public SigPoiCategory$SigPoiCategoryBuilder setIconSetId(String iconSetId)
    {
        this.iconSetId = iconSetId;
        return this;
    }

    /**
     * Build a new POI category.
     * 
     * @return the new POI category
     */
    public SigPoiCategory build()
    {
        // The builder stays usable, so further setters and another build() yield a separate
        // category.
        return new SigPoiCategory(this);
    }
}
