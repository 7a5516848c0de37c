package com.obsatro.navui.stockcontrolport;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

/**
 * Quick and dirty way to scale soft hyphens and zero width spaces.
 * 
 */
public class TextSoftHyphenator {

    /**
     * Inspect the text of the target for soft hyphen characters, and replace them with a space, making sure a break is
     * possible at the hyphen but rendering will be without hyphens.
     * 
     * @param original
     *            CharSequence with soft hyphens.
     */
    public static CharSequence applySoftHyphen(final CharSequence original) {

        CharSequence workOn = original;

        // do this only if there are indeed hyphens present.
        if (workOn.length() != 0) {
            final String text = workOn.toString();
            // U+00AD is the soft hyphen and U+200B the zero-width space.
            final int dec = text.indexOf('\u00AD', 0);
            final int blo = text.indexOf('\u200B', 0);
            // unsigned minimum: -1 (not found) ranks above every real index
            final int min = Math.min(dec - Integer.MIN_VALUE, blo - Integer.MIN_VALUE) + Integer.MIN_VALUE;
            // -1 only when neither character occurs.
            if (min != -1) {
                // The text before the first marker is copied unchanged.
                final SpannableStringBuilder shiftable = new SpannableStringBuilder(text.substring(0, min));
                for (int i = min; i < workOn.length(); i++) {
                    final char c = workOn.charAt(i);
                    if (c == '\u00AD' || c == '\u200B') {
                        shiftable.append(" ");
                        shiftable.setSpan(new AbsoluteSizeSpan(1), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        shiftable.append(c);
                    }
                }
                workOn = shiftable;
            }
        }
        // Returns the original object unchanged when it is empty or holds no markers.
        return workOn;
    }
}
