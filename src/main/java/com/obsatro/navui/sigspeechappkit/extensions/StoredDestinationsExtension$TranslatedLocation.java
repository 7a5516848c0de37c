/*
 * Links the stored location names "home" and "work" to string resource ids;
 * StoredDestinationsExtension uses the ids to replace those names with localized text in its
 * results.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ArgumentsUtil$Argument;

enum StoredDestinationsExtension$TranslatedLocation implements ArgumentsUtil$Argument<String> {

    HOME("home", R.string.home),

    WORK("work", R.string.work);

    private final Integer resourceId;
    private final String value;

    @Override
    public final String getValue() {
        return value;
    }

    StoredDestinationsExtension$TranslatedLocation(final String value, final Integer resourceId) {
        this.value = value;
        this.resourceId = resourceId;
    }

    public final Integer getResourceId() {
        return resourceId;
    }
}
