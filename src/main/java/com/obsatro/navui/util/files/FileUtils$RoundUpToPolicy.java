/*
 * Formats a non-negative byte count by scanning units from largest to smallest. Sizes of at least
 * 1 TB or 1 GB get one decimal place. Anything smaller is shown as a whole number of megabytes,
 * with a floor of 1 MB.
 */
package com.obsatro.navui.util.files;

class RoundUpToPolicy implements FormatFileSizePolicy {

    private final long roundingUnit = 1024 * 1024;

    @Override
    public String format(final long byteSize) {

        final int units = 5;
        final String[] unit = {"TB", "GB", "MB", "KB", "B"};
        final long[] fileSizeUnit = {1024L * 1024L * 1024L * 1024L, 1024L * 1024L * 1024L,
                1024L * 1024L, 1024L, 1L};
        if (byteSize < 0) {
            throw new IllegalArgumentException("Invalid file size: " + byteSize);
        }
        String result = null;

        for (int i = 0; i < units; i++) {
            // The MB entry equals roundingUnit, so any size below 1 GB lands here whatever its
            // magnitude; e.g. 2,726,297 bytes (about 2.6 MB) rounds to 3MB.
            if (fileSizeUnit[i] == roundingUnit) {

                result = String.format("%d%s", roundUp(byteSize, fileSizeUnit[i]), unit[i]);
                break;
            } else if (byteSize >= fileSizeUnit[i]) {

                // %.1f uses the default locale's decimal separator; e.g. 1,610,612,736 bytes gives
                // 1.5GB.
                result = String.format("%.1f%s", round(byteSize, fileSizeUnit[i]), unit[i]);
                break;
            }
        }
        return result;
    }

    private double round(final long byteSize, final long fileSizeUnit) {
        double filteredByteSize = byteSize;
        if (fileSizeUnit > 1) {
            filteredByteSize /= fileSizeUnit;
        }
        return filteredByteSize;
    }

    private long roundUp(final long byteSize, final long sizeUnit) {
        // Raising small sizes to one MB makes 0 or 500 bytes print as 1MB instead of 0MB.
        long filteredByteSize = Math.max(byteSize, roundingUnit);
        if (sizeUnit > 1) {
            filteredByteSize = java.lang.Math.round(filteredByteSize / ((double) sizeUnit));
        }
        return filteredByteSize;
    }
}
