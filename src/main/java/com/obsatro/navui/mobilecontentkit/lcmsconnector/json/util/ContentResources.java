/*
 * Holds four resource descriptors for one content item: the main image, its mask, a thumbnail and
 * an audio sample. Each is given once to the constructor and read back unchanged through its
 * getter.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util;

/**
 * Encapsulates content's resources such as main image and sample audio file.
 */
public class ContentResources {

    private final ResourceFile imageMain;

    private final ResourceFile imageMainMask;

    private final ResourceFile imageThumb;

    private final ResourceFile audioSample;

    /**
     * Stores each argument as given with no null check, so any getter may return null when that
     * resource was not supplied.
     */
    public ContentResources(ResourceFile aMainImage,
                            ResourceFile aMainImageMask,
                            ResourceFile aThumbnailImage,
                            ResourceFile aAudioSample) {
        imageMain = aMainImage;
        imageMainMask = aMainImageMask;
        imageThumb = aThumbnailImage;
        audioSample = aAudioSample;
    }

    public ResourceFile getImageMain() {
        return imageMain;
    }

    public ResourceFile getImageMainMask() {
        return imageMainMask;
    }

    public ResourceFile getImageThumb() {
        return imageThumb;
    }

    public ResourceFile getAudioSample() {
        return audioSample;
    }
}
