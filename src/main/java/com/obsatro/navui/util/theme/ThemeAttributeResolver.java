package com.obsatro.navui.util.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.google.common.base.Preconditions;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.net.URI;

/**
 * Resolves the resource.
 */
public final class ThemeAttributeResolver implements AttributeResolver {
    private final Context context;
    
    
    private ThemeAttributeResolver(final Context c){
        this.context = c;
    }
    
    @Override
    public int resolve(final int attribute) {
        final Resources.Theme theme = this.context.getTheme();
        // Create temporary container for result
        final TypedValue typedValue = new TypedValue();
        
        // Perform the lookup
        theme.resolveAttribute(attribute, typedValue, true);
        
        // Derive the resourceId from the container
        final int resourceId = typedValue.resourceId;
        
        return resourceId;

    }

    @Override
    public int resolve(final URI id) {
        // The scheme-specific part is appended straight to the package name, so it must start with
        // ":" and a type. For example, ":attr/foo" gives "<package>:attr/foo".
        final String resourceName = this.context.getPackageName() + id.getSchemeSpecificPart();
        
        // getIdentifier returns 0 for an unknown name, and 0 is then passed on to resolve(int).
        return resolve(this.context.getResources().getIdentifier(resourceName, null, null));
    }
    
    /**
     * Create a new instance of {@link AttributeResolver}.
     * 
     * @param context The Android Context to retrieve attributes from.
     * @return A {@link AttributeResolver} instance to resolve attributes.
     */
    public static AttributeResolver create(final Context context) {
        Preconditions.checkNotNull(context,  "Cannot create ThemeAttributeResolver with null Context.");
        return new ThemeAttributeResolver(context);
    }

}
