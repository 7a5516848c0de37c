package com.obsatro.navcloud.client.security;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calculates the MAC values.
 *
 * There are two modes of operation. The first one is to calculate the MAC using the calculateMac method, which takes
 * the required arguments to construct the HTTP request header. The second one is to provide the full message.
 *
 */
public class MacCalculator {

    private static final BaseEncoding BASE64 = BaseEncoding.base64();

    /**
     * Matches "<digits>:<anything>", the form generateNonce produces ("seconds:UUID").
     */
    private static final Pattern NONCE_PATTERN = Pattern.compile("\\d+:.+");

    private static final SecureRandom RANDOM_SOURCE = new SecureRandom();

    private static final String MAC_ALGORITHM = "HmacSHA256";

    private static final String HASH_ALGORITHM = "SHA-256";

    private static final int KEY_LENGTH_BITS = 128;

    /**
     * 128 / 8 = 16 bytes.
     */
    public static final int KEY_LENGTH_BYTES = KEY_LENGTH_BITS / Byte.SIZE;

    private final SecretKey macKey;

    private final Date macCalculatorCreationTime;

    /**
     * Constructor.
     *
     * @param macKey
     *              the MAC key to use on all operations with this object.
     * @param macCalculatorCreationTime
     *              time of the creation of this view (mac).
     */
    public MacCalculator(final SecretKey macKey, final Date macCalculatorCreationTime) {
        Preconditions.checkNotNull(macKey, "Key must be provided.");
        Preconditions.checkNotNull(macCalculatorCreationTime, "Creation time must be supplied.");

        this.macKey = macKey;
        // The date is copied, so later changes to the caller's Date cannot shift nonce timestamps.
        this.macCalculatorCreationTime = (Date) macCalculatorCreationTime.clone();
    }

    /**
     * A new initialised Mac is made per call because Mac instances carry state and are not
     * thread-safe.
     */
    private Mac getMac() {
        try {
            Mac result = Mac.getInstance(MAC_ALGORITHM);
            result.init(this.macKey);
            return result;
        } catch (NoSuchAlgorithmException noEx) {
            throw new RuntimeException("Missing MAC algorithm implementation: " + HASH_ALGORITHM, noEx);
        } catch (InvalidKeyException invalidEx) {
            throw new RuntimeException("Invalid mac key: " + this.macKey, invalidEx);
        }
    }

    private MessageDigest getMessageDigest() {
        try {
            return MessageDigest.getInstance(HASH_ALGORITHM);
        } catch (NoSuchAlgorithmException noEx) {
            throw new RuntimeException("Missing hash algorithm implementation: " + HASH_ALGORITHM, noEx);
        }
    }

    /**
     * Constructs a new nonce. The nonce consists of two parts: a time stamp and a random nonce. The time stamp is the
     * number of seconds since the calculator was created. The random nonce is a sufficiently random string.
     *
     * @return
     *              the new nonce.
     */
    String generateNonce() {
        // Whole seconds since creation, truncated. For example, 90,500 ms gives "90". If the clock
        // is set back before the creation time, the value is negative, and the '-' does not
        // satisfy NONCE_PATTERN.
        long duration = System.currentTimeMillis() - this.macCalculatorCreationTime.getTime();
        String timestamp = Long.toString(TimeUnit.MILLISECONDS.toSeconds(duration));
        return String.format("%s:%s", timestamp, UUID.randomUUID());
    }

    /**
     * Calculates the MAC value of the supplied parameters.
     *
     * @param nonce
     *              nonce to use.
     * @param method
     *              HTTP request method to use.
     * @param uri
     *              URI of the request
     * @param bodyHash
     *              body hash
     * @return
     *              the mac
     */
    String calculateMac(final String nonce, final String method, final URI uri, final String bodyHash) {
        Preconditions.checkArgument(NONCE_PATTERN.matcher(nonce).matches(),
                "Nonce must be <number:random string>, but was: %s", nonce);

        final byte[] message = buildMessage(method, uri, nonce, bodyHash);
        // HMAC-SHA256 yields 32 bytes, which is 44 characters in Base64.
        final byte[] hmac = getMac().doFinal(message);
        return BASE64.encode(hmac);
    }

    /**
     * Calculates the MAC for the byte array.
     *
     * @param message
     *              the message to calculate.
     * @return
     *              the MAC array.
     */
    byte[] calculateMac(final byte[] message) {
        return getMac().doFinal(message);
    }

    /**
     * Calculates the MAC header string based on the supplied parameters.
     *
     * @param sessionId   id of the session to use.
     * @param method      HTTP method
     * @param uri         URI
     * @param requestBody HTTP request body.
     *
     * @return the MAC header, not null.
     */
    public String calculateMacHeader(final String sessionId, final String method, final URI uri,
            final byte[] requestBody) {

        final String nonce = generateNonce();

        final String bodyHash;
        // A null body and an empty body are treated alike: there is no bodyhash field, and the
        // hash line of the message is empty.
        if (requestBody != null && requestBody.length > 0) {
            final MessageDigest messageDigest = getMessageDigest();
            final byte[] digest = messageDigest.digest(requestBody);
            bodyHash = BASE64.encode(digest);
        } else {
            bodyHash = null;
        }

        final String mac = calculateMac(nonce, method, uri, bodyHash);
        // For example: MAC id="s1", nonce="90:<uuid>", mac="<base64>", followed by bodyhash only
        // when a body was hashed.
        StringBuilder result = new StringBuilder(String.format("MAC id=\"%s\", nonce=\"%s\", mac=\"%s\"", sessionId,
                nonce, mac));
        if (bodyHash != null) {
            result.append(String.format(", bodyhash=\"%s\"", bodyHash));
        }

        return result.toString();
    }

    /**
     * Concatenates the parts of the request to a message suitable for MAC calculation.
     *
     * @param method
     *              the HTTP method.
     * @param uri
     *              the request uri.
     * @param nonce
     *              the request nonce.
     * @param bodyHash
     *              the hash of the request body (or null).
     * @return
     *              the message.
     */
    static byte[] buildMessage(final String method, final URI uri, final String nonce, final String bodyHash) {
        // The raw path and query are used so percent-escapes stay exactly as sent. The server must
        // rebuild the same bytes.
        String url = uri.getRawPath();
        final String query = uri.getRawQuery();
        if (query != null) {
            url += "?" + query;
        }

        String host = uri.getHost();

        int port = uri.getPort();
        if (-1 == port) {
            String scheme = uri.getScheme();
            if ("https".equals(scheme)) {
                port = 443;
            } else if ("http".equals(scheme)) {
                port = 80;
            } else {
                throw new IllegalArgumentException("Cannot determine port for uri: " + uri);
            }
        }

        final String hash = bodyHash == null ? "" : bodyHash;

        // The layout is nonce, method, url, host, port, hash, each ending in '\n', plus one blank
        // line. Changing the order, the case folding or the separators changes every MAC.
        // Locale.ROOT keeps case mapping independent of the device locale.
        final String result = new StringBuilder()
            .append(nonce).append('\n')
            .append(method.toUpperCase(Locale.ROOT)).append('\n')
            .append(url).append('\n')
            .append(host.toLowerCase(Locale.ROOT)).append('\n')
            .append(Integer.toString(port)).append('\n')
            .append(hash).append('\n')
            .append('\n')
            .toString();

        return getBytes(result);
    }

    private static byte[] getBytes(final String string) {
        CharsetEncoder encoder = Charsets.US_ASCII.newEncoder();
        // Malformed input raises an error instead of being silently replaced, which would alter
        // the signed bytes.
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        ByteBuffer bb;
        try {
            bb = encoder.encode(CharBuffer.wrap(string));
        } catch (CharacterCodingException cce) {
            throw new RuntimeException(cce);
        }
        return bb.array();
    }

    /**
     * Generate a new secret key.
     *
     * @return the new key, not null
     */
    public static SecretKey generateKey() {
        // 16 bytes from SecureRandom.
        byte[] key = new byte[KEY_LENGTH_BYTES];
        RANDOM_SOURCE.nextBytes(key);
        return createKey(key);
    }

    /**
     * Create a SecretKey from the given raw bytes.
     *
     * @param keyData the raw bytes, not null
     * @return the key created, not null
     */
    public static SecretKey createKey(final byte[] keyData) {
        Preconditions.checkNotNull(keyData);
        // Only keys of exactly KEY_LENGTH_BYTES are accepted. The key is tagged HmacSHA256 so
        // getMac can init with it.
        Preconditions.checkArgument(keyData.length == KEY_LENGTH_BYTES);
        return new SecretKeySpec(keyData, MAC_ALGORITHM);
    }

}
