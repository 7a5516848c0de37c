/*
 * Wraps an iSearchLoggingFemale target so that each LogSearch request is logged before being
 * passed on to the wrapped object. The search and its actions are rendered to text by
 * SearchLoggingConversion and flattened so each line break becomes a space. The base class is
 * given TO_NAVKIT, the "iSearchLogging" name and the port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingAction;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearch;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.SearchLoggingConversion;

/** iSearchLoggingFemale logging decorator. */
public class SearchLoggingFemaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iSearchLoggingFemale {

    /**
     * Same object given to the base class as a ReflectionHandler; kept typed as the interface for
     * forwarding.
     */
    private final iSearchLoggingFemale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public SearchLoggingFemaleLogDecorator(final ReflectionFramework aReflectionFramework,
                                            final String aPort, final iSearchLoggingFemale aDelegate) {
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iSearchLogging", aPort);
        delegate = aDelegate;
    }

    @Override
    public void LogSearch(final int aRequestId, final iSearchLogging$TiSearchLoggingSearch aSearch,
                          final iSearchLogging$TiSearchLoggingAction[] aActions)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {

        final String searchString = SearchLoggingConversion.searchToString(aSearch);
        // A null rendering stays null; otherwise each "\n" is replaced by a space, so "a\nb" is
        // logged as "a b" and the entry does not spread over several lines.
        final String shortSearchString = (searchString == null) ? searchString : searchString.replace("\n", " ");
        final String actionsString = SearchLoggingConversion.actionsToString(aActions);
        // Same flattening for the actions text, again leaving null as null.
        final String shortActionsString = (actionsString == null) ? actionsString : actionsString.replace("\n", " ");
        log("LogSearch(aRequestId=", aRequestId, ", aSearch=", shortSearchString,
                ", aActions=", shortActionsString, ")");
        // The delegate receives the original search and action objects, not the flattened strings.
        delegate.LogSearch(aRequestId, aSearch, aActions);
    }
}
