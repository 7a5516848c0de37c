/*
 * Template for parsing one JSON object field by field. parse checks for START_OBJECT, calls
 * initState and walks the fields, rejecting repeated names. It dispatches required and optional
 * keys to the subclass callbacks and skips unknown ones. It then fails if any required key was
 * absent, and otherwise calls buildEntity. clearState runs on every exit. Subclasses hold
 * per-object state between initState and buildEntity, and the key sets are instance fields, so one
 * instance must not parse two objects at the same time, including a nested object using the same
 * instance.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * An abstract class which provides Json object keys handling. If child element of currently parsed object
 * does not match any of required or optional keys, given child element is skipped.
 */
public abstract class ObjectParser<T> implements EntityParser<T> {

    /**
     * Null stands for "no keys of this kind"; the constructor turns empty sets into null, so every
     * later check tests for null before calling contains.
     */
    private final ImmutableSet<String> requiredKeys;
    private final ImmutableSet<String> optionalKeys;

    private Set<String> parsedKeys;
    private Set<String> foundRequiredKeys;

    public ObjectParser(final ImmutableSet<String> requiredKeys, final ImmutableSet<String> optionalKeys) {

        if (requiredKeys != null && !requiredKeys.isEmpty()) {
            this.requiredKeys = requiredKeys;
        } else {
            this.requiredKeys = null;
        }

        if (optionalKeys != null && !optionalKeys.isEmpty()) {
            this.optionalKeys = optionalKeys;
        } else {
            this.optionalKeys = null;
        }

        // A key may not be both required and optional; for example, required {"id","name"} with
        // optional {"name"} throws and lists name.
        if (this.requiredKeys != null && this.optionalKeys != null) {
            final Set<String> duplicates = new HashSet<String>(this.requiredKeys);
            duplicates.retainAll(this.optionalKeys);
            if (!duplicates.isEmpty()) {
                throw new IllegalArgumentException("Duplicate keys found in required and optional key sets: " + Arrays.toString(duplicates.toArray()));
            }
        }
    }

    @Override
    public T parse(final JsonParser parser) throws ParseValidationException, IOException {
        if (parser.currentToken() != JsonToken.START_OBJECT) {
            throw new ParseValidationException("Called parse on invalid element");
        }
        try {
            initState();
            // Fresh sets for each call, so a previous parse leaves no keys behind.
            parsedKeys = new HashSet<String>();
            foundRequiredKeys = new HashSet<String>();

            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String key = parser.currentName();
                // add returns false for a name already seen, so {"a":1,"a":2} fails on the second
                // "a".
                if (!parsedKeys.add(key)) {
                    throw new ParseValidationException("Duplicate key in object found: " + key);
                }
                // Moves onto the value, so callbacks start at its first token and must consume the
                // whole value, leaving the parser on its last token; otherwise the next loop step
                // would not land on a field name.
                parser.nextToken();
                if (requiredKeys != null && requiredKeys.contains(key)) {
                    foundRequiredKeys.add(key);
                    parseRequiredField(key, parser);
                } else if (optionalKeys != null && optionalKeys.contains(key)) {
                    parseOptionalField(key, parser);
                } else {
                    if (Log.debugEnabled) {
                        new StringBuilder().append("Unknown key encountered: ").append(key).append(". Skipping children");
                    }
                    // For an object or array value this skips to its closing token; on a scalar it
                    // does nothing, since the value is already a single token.
                    parser.skipChildren();
                }
            }
            // foundRequiredKeys holds only required names and cannot repeat, so equal sizes means
            // all were seen; for example, required {a,b} with only a found gives 1 != 2 and
            // throws.
            if (requiredKeys != null && foundRequiredKeys.size() != requiredKeys.size()) {
                if (Log.errorEnabled) {
                    final Set<String> missingKeys = new HashSet<String>();
                    missingKeys.addAll(requiredKeys);
                    missingKeys.removeAll(foundRequiredKeys);
                    new StringBuilder().append("Required keys were missing [").append(missingKeys).append("], required keys found [").append(foundRequiredKeys).append("]");
                }
                throw new ParseValidationException("Not all required keys were present during parsing");
            }

            return buildEntity();
        } finally {
            // Runs whether buildEntity returns or any step throws, so the sets never carry over to
            // the next parse.
            clearState();
        }
    }

    protected abstract T buildEntity() throws ParseValidationException;

    /**
     * Base cleanup drops the key sets; it is called from the finally block after every parse.
     */
    protected void clearState() {
        parsedKeys = null;
        foundRequiredKeys = null;
    }

    /**
     * Called at the start of each parse, before any field callback, to reset subclass state.
     */
    protected abstract void initState();

    protected abstract void parseRequiredField(final String key, final JsonParser parser) throws ParseValidationException, IOException;

    protected abstract void parseOptionalField(final String key, final JsonParser parser) throws ParseValidationException, IOException;
}
