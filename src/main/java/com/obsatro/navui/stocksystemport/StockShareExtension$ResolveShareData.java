package com.obsatro.navui.stocksystemport;

import java.util.Locale;

/**
 * Map key for one share resolve. Identity is the file path only, compared ignoring case. mimeType
 * and flags are carried but do not affect equals or hashCode.
 */
final class StockShareExtension$ResolveShareData {
    private final String filePath;
    private final String mimeType;
    private final int flags;

    /**
     * Constructor
     * @param filepath The filepath
     * @param mimetype The mimeType (Optional and may be null)
     * @param flags A bitmask (Optional)
     */
    public StockShareExtension$ResolveShareData(final String filepath, final String mimetype,
            final int flags) {
        this.filePath = filepath;
        this.mimeType = mimetype;
        this.flags = flags;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            final StockShareExtension$ResolveShareData other = (StockShareExtension$ResolveShareData) obj;
            if (this.filePath == null) {
                result = other.filePath == null;
            } else {
                result = this.filePath.equalsIgnoreCase(other.filePath);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash comes from the path folded char by char as equalsIgnoreCase does, so paths that
        // differ only in case share a hash as equals requires.
        result = prime * result + ((this.filePath == null) ? 0
                : caseFoldedHash(this.filePath));
        return result;
    }

    private static int caseFoldedHash(final String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    final public String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("filePath[").append(this.filePath).append("] ");
        stringBuffer.append("mimeType[").append(this.mimeType).append("] ");
        stringBuffer.append("flags[").append(Integer.toHexString(this.flags)).append("]");
        return stringBuffer.toString();
    }
}
