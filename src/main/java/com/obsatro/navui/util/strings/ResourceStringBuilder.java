package com.obsatro.navui.util.strings;

import android.content.Context;

import com.google.common.base.Preconditions;

/**
 * Uses a {@link StringBuilder} and {@link Context} in order to support
 * appending strings from string resources using the
 * {@link ResourceStringBuilder#appendFromResource(int)} function. This class
 * will pass through all {@link CharSequence} based function calls.
 * 
 */
public final class ResourceStringBuilder implements CharSequence {

    /**
     * Read once when the class loads; appendNewLine() inserts this separator.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Shared, not copied. Appends made here show up in the StringBuilder passed to create(), and
     * changes made to that builder elsewhere show up here.
     */
    private final StringBuilder builder;
    private final Context context;

    /**
     * Private constructor; instances are retrieved through one of the
     * create functions.
     * 
     * @param c The Android context.
     * @param b An already existing {@link StringBuilder}.
     */
    private ResourceStringBuilder(final Context c, final StringBuilder b) {
        this.builder = b;
        this.context = c;
    }

    /**
     * The CharSequence methods delegate to builder, so index rules and exceptions are those of
     * StringBuilder.
     */
    @Override
    public char charAt(final int index) {
        return this.builder.charAt(index);
    }

    @Override
    public int length() {
        return this.builder.length();
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return this.builder.subSequence(start, end);
    }

    @Override
    public String toString() {
        // Returns a new String holding the current contents; later appends do not change it.
        return this.builder.toString();
    }

    /**
     * Create a new {@link ResourceStringBuilder} specifying the strings
     * {@link Context} and an existing {@link StringBuilder}. The builder will
     * use the specified {@link StringBuilder} to preform {@link String} append
     * operations.
     * 
     * @param context The Android Context to retrieve strings from.
     * @param builder The already existing {@link StringBuilder}
     * @return A {@link ResourceStringBuilder} instance with the specified
     *         {@link Context} and existing {@link StringBuilder} assigned.
     */
    public static ResourceStringBuilder create(final Context context, final StringBuilder builder) {
        Preconditions.checkNotNull(context, "Cannot create ResourceStringBuilder with null Context.");
        Preconditions.checkNotNull(builder, "Cannot create ResourceStringBuilder with null Builder.");
        return new ResourceStringBuilder(context, builder);
    }

    /**
     * Create a new {@link ResourceStringBuilder} specifying only the strings
     * {@link Context}. This will in turn create a new {@link StringBuilder}.
     * 
     * @param context The Android Context to retrieve strings from.
     * @return A {@link ResourceStringBuilder} instance with the specified
     *         {@link Context} assigned.
     */
    public static ResourceStringBuilder create(final Context context) {
        return create(context, new StringBuilder());
    }

    /**
     * Append a String from a Resource and return a {@link ResourceStringBuilder}
     * reference for chaining.
     * @param resourceId The string resource identifier to append as a string
     * @return The {@link ResourceStringBuilder} instance after append, for chaining.
     */
    public final ResourceStringBuilder appendFromResource(final int resourceId) {
        // getString throws Resources.NotFoundException for an unknown id, and nothing is appended
        // in that case.
        final String resource = this.context.getResources().getString(resourceId);
        this.builder.append(resource);
        return this;
    }
    
    /**
     * Append a {@link String} and return a {@link ResourceStringBuilder}
     * reference for chaining.
     * @param s The {@link String} to append.
     * @return The {@link ResourceStringBuilder} instance after append, for chaining.
     */
    public final ResourceStringBuilder append(final String s) {
        // A null s appends the four characters "null", as StringBuilder.append does.
        this.builder.append(s);
        return this;
    }
    
    /**
     * Append a new line and return after the append.
     * @return The {@link ResourceStringBuilder} instance after append, for chaining.
     */
    public final ResourceStringBuilder appendNewLine() {
        this.builder.append(ResourceStringBuilder.lineSeparator);
        return this;
    }
}
