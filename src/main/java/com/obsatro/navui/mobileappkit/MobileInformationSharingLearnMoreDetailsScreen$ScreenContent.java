/*
 * Base for every learn-more section: subclasses name a title and add items, and the screen reads
 * those items lazily. The screen calls setSystemSettings and setLicenseAvailable before the first
 * getContentItems. That first call runs populateItems, which subclasses use to query both values.
 */
package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.systemport.SystemSettings;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    private final LinkedList<MobileInformationSharingLearnMoreDetailsScreen$ContentItem> contentItems
                = new LinkedList<MobileInformationSharingLearnMoreDetailsScreen$ContentItem>();
    private SystemSettings settings;
    private boolean licenseAvailable;

    protected MobileInformationSharingLearnMoreDetailsScreen$ScreenContent()
    {
    }

    /**
     * @return title resource id
     */
    protected abstract int getTitleResId();

    protected abstract void populateItems();

    public final List<MobileInformationSharingLearnMoreDetailsScreen$ContentItem> getContentItems()
    {
        // Items are built on first access and reused after that; a subclass that adds nothing
        // would have populateItems run again on every call.
        if (this.contentItems.isEmpty())
        {
            populateItems();
        }
        // The unmodifiable wrapper stops callers from adding or removing items in the cached list.
        return Collections.unmodifiableList(this.contentItems);
    }

    protected final void addItem(int a_contentResId)
    {
        addItem(0, a_contentResId);
    }

    protected final void addItem(int a_headerResId, int... a_contentResIds)
    {
        this.contentItems.add(new MobileInformationSharingLearnMoreDetailsScreen$ContentItem(a_headerResId, a_contentResIds));
    }

    public final void setSystemSettings(SystemSettings settings)
    {
        this.settings = settings;
    }

    protected final boolean isSettingEnabled(String settingKey)
    {
        // Needs setSystemSettings to have run first, or settings is null; false is passed as the
        // fallback value.
        return this.settings.getBoolean(settingKey, false);
    }

    final void setLicenseAvailable(boolean a_licenseAvailable)
    {
        this.licenseAvailable = a_licenseAvailable;
    }

    final boolean isLicenseAvailable()
    {
        return this.licenseAvailable;
    }
}
