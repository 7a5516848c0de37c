/*
 * Holds static Guava predicates over SearchProviders; the class cannot be instantiated.
 */
package com.obsatro.navui.searchkit;

import com.google.common.base.Predicate;
import com.obsatro.navui.searchext.SearchProvider;

public final class Predicates
{
    /**
     * Matches a provider when its getId() equals the id captured here in a final field.
     */
    public static Predicate<SearchProvider> providerWithId( final String psi )
    {
        return new Predicate<SearchProvider>()
        {
            @Override
            public final boolean apply( final SearchProvider searchProvider )
            {
                return searchProvider.getId().equals( this.providerId );
            }

            final String providerId = psi;
        };
    }

    private Predicates()
    {
        // Throwing here blocks instantiation even through reflection.
        throw new AssertionError( "No instances." );
    }
}
