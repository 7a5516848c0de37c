/*
 * Declares the strategy used to turn a byte count into display text.
 */
package com.obsatro.navui.util.files;

interface FormatFileSizePolicy {
    String format(long byteSize);
}
