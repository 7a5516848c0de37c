/*
 * Formats a byte count as a number string and a unit string from resources, using decimal units:
 * gigabytes from 1e9 bytes, megabytes below that. Negative sizes throw an exception, and zero
 * gives "0" megabytes.
 */
package com.obsatro.navui.sigmapappkit.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.obsatro.navui.library.R;

import java.text.DecimalFormat;

public class FileSizeFormattingUtils
{
    private FileSizeFormattingUtils()
    {
        throw new AssertionError();
    }

    public static Pair<String, String> toFormattedByteSize(final Context context, final long sizeInBytes)
    {
        final String fileSizeAsString;
        final Resources res = context.getResources();

        final double fileSizeValue;
        final String fileSizeUnit;
        final DecimalFormat df;
        // Examples: 1,500,000,000 becomes "1.5" GB, 25,000,000 becomes "25" MB with no decimal
        // from 1e7 up, and 2,345,678 becomes "2.3" MB.
        if (sizeInBytes >= 1e9)
        {
            fileSizeValue = ((double) sizeInBytes) / 1e9;
            df = new DecimalFormat("#.#");
            fileSizeUnit = res.getString(R.string.navui_gigabytes);
        }
        else if (sizeInBytes >= 1e6)
        {
            fileSizeValue = ((double) sizeInBytes) / 1e6;
            df = new DecimalFormat((sizeInBytes >= 1e7) ? "#" : "#.#");
            fileSizeUnit = res.getString(R.string.navui_megabytes);
        }
        else if (sizeInBytes > 0)
        {
            // Sizes below 1e6 are still shown in MB; for example, 40,000 bytes gives 0.04, which
            // formats to "0" and is then shown as "0.1".
            fileSizeValue = ((double) sizeInBytes) / 1e6;
            df = new DecimalFormat("#.#");
            fileSizeUnit = res.getString(R.string.navui_megabytes);
        }
        else if (sizeInBytes == 0)
        {
            fileSizeValue = 0.0;
            df = new DecimalFormat("#");
            fileSizeUnit = res.getString(R.string.navui_megabytes);
        }
        else
        {
            throw new IllegalArgumentException("Formatting sizes less than 0 Bytes is not allowed!");
        }

        fileSizeAsString = df.format(fileSizeValue);
        // a non-zero size formatted as "0" is shown as 0.1
        return new Pair<String, String>(sizeInBytes > 0 && fileSizeAsString.compareTo("0") == 0 ? "0.1" : fileSizeAsString, fileSizeUnit);
    }
}
