package com.obsatro.navui.mobilecontentkit.query;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

import java.util.EnumSet;

/**
 * Utility class that contains different way to query the @link{LocalRepository}
 */
public class ContentQueryUtils {
    private final LocalRepository repository;

    /**
     * Private; instances come from create(), which rejects a null repository.
     */
    private ContentQueryUtils(final LocalRepository _repository) {
        repository = _repository;
    }

    /**
     * Search the {@link LocalRepository} for all content with a certain
     * {@link Content.Type} and return the first element with the given name.
     * 
     * @param _type The type of content to search for.
     * @param _name The name of the content item to return.
     * @return On optional with the {@link Content} object if a match was found. 
     * 
     * @throws IllegalArgumentException if the _name is an empty string.
     */
    public Optional<Content> findContentByName(final Content.Type _type, final String _name) {

        Preconditions.checkNotNull(_type, "Cannot find Content with a null type.");
        Preconditions.checkNotNull(_name, "Cannot find Content with a null name.");
        // The blank check trims, but matching below uses the untrimmed name, so " Foo" never
        // matches "Foo".
        Preconditions.checkArgument(!TextUtils.isEmpty(_name.trim()), "Cannot find Content with empty name.");

        Iterable<Content> contentItems = repository.getInstalledContent(EnumSet.of(_type));
        for (Content content : contentItems) {
            // Exact, case-sensitive match; the first hit in the repository's iteration order wins.
            // A content item with a null name throws NullPointerException here.
            if (content.getName().equals(_name)) {
                return Optional.of(content);
            }
        }

        return Optional.absent();
    }

    /**
     * Creates a {@link ContentQueryUtils} instance for a given {@link LocalRepository}.
     * 
     * @param _repository The repository to perform the queries against.
     * @return A new instance of the {@link ContentQueryUtils} class.
     */
    public static ContentQueryUtils create(final LocalRepository _repository) {

        Preconditions.checkNotNull(_repository, "Cannot create ContentQueryUtils with a null LocalRepository.");
        return new ContentQueryUtils(_repository);
    }
}
