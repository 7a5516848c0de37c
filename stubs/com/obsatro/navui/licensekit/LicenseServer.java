/*
 * Stand-in for the licence server of the product, which can't be had here. It always refuses: no
 * request for a licence is ever granted.
 */
package com.obsatro.navui.licensekit;

public final class LicenseServer {

    /**
     * The answer of the server to a licence request.
     */
    public static final class Answer {
        /** true if the licence was granted. */
        public final boolean granted;

        Answer(final boolean granted) {
            this.granted = granted;
        }
    }

    /**
     * Ask for the licence of a device.
     *
     * @param machineUniqueId The id of the device.
     * @return The answer: refused.
     */
    public Answer requestLicense(final String machineUniqueId) {
        return new Answer(false);
    }
}
