/*
 * Key for the shared bitmap cache in MenuInitTask. It holds the base, color and marker image names
 * read from a MenuItemDao, so menu items that use the same three images share one combined bitmap.
 * hashCode and equals both use all three fields, so tags that are equal always hash alike.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.util.ComparisonUtil;

final class MenuInitTask$CombinedIconTag
{
    private final String iconBaseImage;
    private final String iconColorImage;
    private final String iconMarkerImage;

    /**
     * The names are read once here, so a tag reflects the dao as it was when the tag was built.
     */
    public MenuInitTask$CombinedIconTag(MenuItemDao menuItemDao)
    {
        this.iconBaseImage = menuItemDao.getIconBaseImage();
        this.iconColorImage = menuItemDao.getIconColorImage();
        this.iconMarkerImage = menuItemDao.getIconMarkerImage();
    }

    @Override
    public final int hashCode()
    {
        int markerHash = 0;
        // A null field counts as 0. With all three null, the result is ((0 + 527) * 31 + 0) * 31 +
        // 0 = 506447.
        int hashCode = ((((this.iconBaseImage == null ? 0 : this.iconBaseImage.hashCode()) + 527) * 31) +
                (this.iconColorImage == null ? 0 : this.iconColorImage.hashCode())) * 31;
        if (this.iconMarkerImage != null)
        {
            markerHash = this.iconMarkerImage.hashCode();
        }
        return hashCode + markerHash;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof MenuInitTask$CombinedIconTag))
        {
            return false;
        }
        MenuInitTask$CombinedIconTag menuInitTask$CombinedIconTag = (MenuInitTask$CombinedIconTag) obj;
        if (!ComparisonUtil.isEqual(this.iconBaseImage, menuInitTask$CombinedIconTag.iconBaseImage))
        {
            return false;
        }
        if (!ComparisonUtil.isEqual(this.iconColorImage, menuInitTask$CombinedIconTag.iconColorImage))
        {
            return false;
        }
        if (!ComparisonUtil.isEqual(this.iconMarkerImage, menuInitTask$CombinedIconTag.iconMarkerImage))
        {
            return false;
        }
        return true;
    }
}
