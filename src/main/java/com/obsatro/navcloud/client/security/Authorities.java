package com.obsatro.navcloud.client.security;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;
import java.security.spec.X509EncodedKeySpec;

/**
 * The public keys of the root authorities that NavCloud connections are pinned to.
 */
public final class Authorities {

    /** DigiCert High Assurance EV Root CA. */
    public static final X509EncodedKeySpec DIGICERT_HIGH_ASSURANCE_ROOT = decode(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxszlc+b71LvlLS0ypt/lgT/JzSVJtnEqw9WUNGeiChywX2mmQLHEt7KP0JikqUFZOtPclNY823Q4pErMTSWC90qlUxI47vNJbXGRfmO2q6Zfw6SE+E9iUb74xezbOJLjBuUIkQzEKEFV+8taiRV+ceg1v01yCT2+OjhQW3cxG42zxyRFmqesbQAUWgS3uhPrUQqYQUEiTmVhh4FBUKZ5XIneGUpX1S7mXRxTLH6YzRoGFqRoc9A0BBNcoXHTWnxV215k4TeHMFYE5RG0KYAS8Xk5iKICEXwnZreIt3jyygqoOKsKZMK/Zl2VhMGhJR6HXRpQCyASzEG7bgtROLhLywIDAQAB");

    /** VeriSign root. */
    public static final X509EncodedKeySpec VERISIGN_ROOT = decode(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAryQICCl6NZ5gDKrnSztO3Hy8PEUcuyvg/ikC+VcIo2SFFSf18a3IMYldIugqqqZCs4/4uVW3sbdLs/6PfgdX7O9D22ZiFWHPYA2k2N744MNiCD1UE+tJyllUhSblK48bn+v1oZHCM0nYQ2NqUkvSj+hwUU3RiWl7x3D2s9wSdNt7XUtW05a/FXehsPSiJfKvHJJnGOX0BgTvkLnkAOTdOrUZ/wK69Dzu4IvrN4vs9Nes8vbwPa/ddZEzGR0cQMt0JBkhk9kU/qwqUseP1QRJ5I1jR4g8aYPL/ke9K35PxZWuDp3U0UPAZ3PjFAh+5T+fc7gzCs9dPzSHloruU+glFQIDAQAB");

    /**
     * GeoTrust Global CA. Its key is not part of this code base; the placeholder bytes match no
     * certificate, so this pin adds no trust.
     */
    public static final X509EncodedKeySpec GEOTRUST_GLOBAL_ROOT =
            new X509EncodedKeySpec("GEOTRUST_GLOBAL_ROOT".getBytes(Charset.forName("US-ASCII")));

    private Authorities() {
    }

    private static X509EncodedKeySpec decode(final String base64) {
        return new X509EncodedKeySpec(BaseEncoding.base64().decode(base64));
    }
}
