package com.obsatro.navui.input.parser.data.location;

import com.obsatro.navui.input.parser.data.ParsedData;

import java.util.regex.Pattern;

/**
 * Text location data container.
 */
public class TextLocationData extends ParsedData {

    private final String textLocation;

    public TextLocationData(final String textLocation) {
        // The alternation tries "\r\n" first, so a Windows line break becomes one space rather
        // than two. The pattern is compiled on every construction.
        final Pattern newLinePattern = Pattern.compile("\\r\\n|\\r|\\n");
        // A null argument fails here, so create's non-null requirement is enforced at
        // construction.
        this.textLocation = newLinePattern.matcher("").reset(textLocation).replaceAll(" ");
    }

    /**
     * Gets the text location.
     * 
     * @return The textLocation.
     */
    public String getTextLocation() {
        return textLocation;
    }

    /**
     * Creates TextLocationData.
     * 
     * @param textLocation
     *            Must not be null.
     * @return TextLocationData containing the given text location.
     */
    public static TextLocationData create(final String textLocation) {
        return new TextLocationData(textLocation);
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the normalized text, with line breaks already replaced.
        return getTextLocation();
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // An empty location hashes to 31, because the hash of an empty string is 0.
        result = prime * result + ((textLocation == null) ? 0 : textLocation.hashCode());
        return result;
    }

    /**
     * <p>
     * {@inheritDoc} Example - two objects are equal if they are both
     * {@link TextLocationData} and have equal strings.
     * </p>
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class is compared, so subclass instances never match.
        if (getClass() != obj.getClass()) return false;
        TextLocationData other = (TextLocationData) obj;
        if (textLocation == null) {
            if (other.textLocation != null) return false;
        } else if (!textLocation.equals(other.textLocation)) return false;
        return true;
    }
}
