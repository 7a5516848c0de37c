package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * Class holding the URLs of (images or voices) assets.
 */
public class AssetsLocations {

    /**
     * Either location may be null. equals and hashCode accept nulls.
     */
    private final String imagesLocation;
    private final String voiceLocation;

    /**
     * Create a new {@link AssetsLocations}.
     *
     * @param imagesLocation the URL of the images.
     * @param voiceLocation  the URL of the voices.
     */
    public AssetsLocations(final String imagesLocation, final String voiceLocation) {
        this.imagesLocation = imagesLocation;
        this.voiceLocation = voiceLocation;
    }

    /**
     * Returns the URI of the images for the entitled products.
     *
     * @return the URI of the images for the entitled products
     */
    public String getImagesLocation() {
        return imagesLocation;
    }

    /**
     * Returns the URI of the voices for the entitled products.
     *
     * @return the URI of the voices for the entitled products
     */
    public String getVoiceLocation() {
        return voiceLocation;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two methods consistent.
        return Arrays.hashCode(new Object[]{imagesLocation, voiceLocation});
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // base instance, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AssetsLocations other = (AssetsLocations) obj;

        return Objects.equal(this.imagesLocation, other.imagesLocation)
                && Objects.equal(this.voiceLocation, other.voiceLocation);
    }
}
