package com.obsatro.navcloud.connector.api.security;

import com.obsatro.navcloud.connector.common.Closer;
import com.obsatro.navcloud.connector.common.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A simple extension to {@link Properties} that allows the file contents to be signed and verified.
 */
public class SignedProperties extends Properties {
	/**
	 * Serialization version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Character used to separate pieces of data in the signed contents.
	 */
	private static final char NUL = '\0';

	/**
	 * Property used to store the signature within the {@link Properties} object.
	 */
	static final String SIGNATURE_PROPERTY = "signature";

	/**
	 * Used to perform the signing and verification operations.
	 */
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	/**
	 * Used to verify the signature of this object, or <code>null</code> if no verification shall
	 * take place.
	 */
	private final PublicKey verificationKey;

	/**
	 * Used to sign the properties when storing them, or <code>null</code> if this object is
	 * read-only.
	 */
	private final PrivateKey signingKey;

	/**
	 * Loads properties using the built in public verification key. These properties cannot be
	 * stored with an appropriate signature.
	 */
	public SignedProperties() {
		// Throws IllegalStateException if the bundled key resource is missing or cannot be parsed.
		this(Configuration.loadPublicKey());
	}

	/**
	 * Loads properties using this public verification key. These properties cannot be stored with an
	 * appropriate signature.
	 */
	public SignedProperties(final PublicKey verificationKey) {
		// Null is rejected so that instances built this way always verify on load; only the
		// two-key constructor can turn verification off.
		this(Utils.checkNotNull(verificationKey), null);
	}

	/**
	 * Loads properties using the given public verification key and will store with the given
	 * private signing key. Either key may be <code>null</code>.
	 */
	public SignedProperties(final PublicKey verificationKey, final PrivateKey signingKey) {
		// A null verification key skips checking on load; a null signing key makes store write the
		// contents without adding or refreshing a signature.
		this.verificationKey = verificationKey;
		this.signingKey = signingKey;
	}

	/**
	 * Reads signed property content from the given stream.
	 *
	 * @param reader
	 *            the input character stream to read from.
	 */
	@Override
	public synchronized void load(final Reader reader) throws IOException {
		super.load(reader);

		// Verification runs after the merge and covers every entry in the table, including entries
		// present before this load, because load adds to the existing contents.
		verifySignature();
	}

	/**
	 * Reads signed property content from the given stream.
	 *
	 * @param in
	 *            the input byte stream to read from.
	 */
	@Override
	public synchronized void load(final InputStream in) throws IOException {
		super.load(in);

		verifySignature();
	}

	/**
	 * Reads signed property content from the given stream.
	 *
	 * @param in
	 *            the input stream from which to read the properties.
	 */
	@Override
	public synchronized void loadFromXML(final InputStream in) throws IOException {
		super.loadFromXML(in);

		verifySignature();
	}

	/**
	 * Writes the signed properties to the given stream.
	 *
	 * @param out
	 *            the output character stream to write properties to.
	 */
	@Override
	public synchronized void store(final Writer out, final String comments) throws IOException {
		// The signature must be put into the table before the superclass writes it, otherwise the
		// output would lack the new signature.
		signProperties();

		super.store(out, comments);
	}

	/**
	 * Writes the signed properties to the given stream.
	 *
	 * @param out
	 *            the output byte stream to write to.
	 */
	@Override
	public synchronized void store(final OutputStream out, final String comments) throws IOException {
		signProperties();

		super.store(out, comments);
	}

	/**
	 * Writes the signed properties to the given stream in XML format using the given encoding.
	 *
	 * @param os
	 *            the output stream to write properties to.
	 * @param comment
	 *            the header comment written to the stream.
	 * @param encoding
	 *            the character encoding of the output.
	 */
	@Override
	public synchronized void storeToXML(final OutputStream os, final String comment, final String encoding)
			throws IOException {
		signProperties();

		super.storeToXML(os, comment, encoding);
	}

	/**
	 * Writes the properties to the given stream in XML format. The encoding is always UTF-8. The
	 * signature is generated based on the properties before including the signature in the output.
	 *
	 * @param os
	 *            the output stream to write properties to.
	 * @param comment
	 *            the header comment written to the stream.
	 */
	@Override
	public synchronized void storeToXML(final OutputStream os, final String comment) throws IOException {
		signProperties();

		super.storeToXML(os, comment);
	}

	/**
	 * Signs the content of this properties object and stores the signature using
	 * {@link #putSignature(byte[])}.
	 *
	 * @throws IOException
	 *             if the properties could not be signed.
	 */
	private void signProperties() throws IOException {
		// Without a signing key, any signature property already in the table is written out
		// unchanged.
		if (null != signingKey) {
			final byte[] content = normalizeContent();
			final byte[] signature;

			try {
				final Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);

				signer.initSign(signingKey);
				signer.update(content);

				signature = signer.sign();
			} catch (final GeneralSecurityException ex) {
				throw new IOException("Cannot sign properties", ex);
			}

			putSignature(signature);
		}
	}

	/**
	 * Uses the public key provided during object construction to verify the signature included in
	 * the properties loaded from the file.
	 *
	 * @throws IOException
	 *             if the signature cannot be verified.
	 */
	private void verifySignature() throws IOException {
		if (null != verificationKey) {
			// An IllegalStateException for a NUL character is thrown here, outside the try, so the
			// table is not cleared in that case.
			final byte[] content = normalizeContent();

			try {
				// An odd-length hex signature makes decodeHex throw IllegalArgumentException,
				// which is why that type is caught below.
				final byte[] signature = getSignature();

				if (signature == null) {
					throw new GeneralSecurityException("Missing signature.");
				}

				final Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);

				verifier.initVerify(verificationKey);
				verifier.update(content);

				if (!verifier.verify(signature)) {
					throw new GeneralSecurityException("Signature does not match properties.");
				}
			} catch (final IllegalArgumentException ex) {
				// Clearing ensures entries that failed verification are not left visible after a
				// failed load.
				this.clear();
				throw new IOException("Properties signature invalid", ex);
			} catch (final GeneralSecurityException ex) {
				this.clear();
				throw new IOException("Properties signature invalid", ex);
			}
		}
	}

	/**
	 * Normalises the properties by joining each key and value in sorted order with the {@link #NUL}
	 * character. Any other property named {@link #SIGNATURE_PROPERTY} is ignored.
	 *
	 * @return an unambiguous sequence of bytes representing the properties.
	 *
	 * @throws IllegalStateException
	 *             if any of the property names or values contain an {@link #NUL} character.
	 */
	private byte[] normalizeContent() {
		// TreeSet sorts keys in natural String order, so signer and verifier build identical bytes
		// regardless of hash-table iteration order.
		final SortedSet<String> keys = new TreeSet<String>(stringPropertyNames());

		/* Do not include the signature itself in the signature. */
		keys.remove(SIGNATURE_PROPERTY);

		final StringBuilder builder = new StringBuilder();

		for (final String key : keys) {
			// stringPropertyNames only returns entries whose key and value are both Strings, so
			// this cast holds; other entries are left out of the signed content.
			final String value = (String) get(key);

			// The NUL separator is what makes the encoding unambiguous: without it, a=bc and ab=c
			// would both yield "abc".
			if ((-1 != key.indexOf(NUL)) || (-1 != value.indexOf(NUL))) {
				throw new IllegalStateException("Properties may not contain NUL.");
			}

			// For {b=2, a=1} the content is "a", NUL, "1", NUL, "b", NUL, "2", NUL.
			builder.append(key).append(NUL).append(value).append(NUL);
		}

		final String normalContent = builder.toString();

		// Encoding as UTF-8 keeps the signed bytes independent of the platform default charset.
		return normalContent.getBytes(Utils.UTF8);
	}

	/**
	 * Returns the signature that was stored in the properties file or returns <code>null</code> if
	 * not present.
	 */
	private byte[] getSignature() {
		final String signature = this.getProperty(SIGNATURE_PROPERTY);

		// Surrounding whitespace is tolerated; Character.digit also accepts upper-case hex digits.
		return (null != signature) ? decodeHex(signature.trim()) : null;
	}

	/**
	 * Sets the signature to include in the output properties file.
	 */
	private void putSignature(final byte[] signature) {
		this.setProperty(SIGNATURE_PROPERTY, encodeHex(signature));
	}

	/**
	 * Returns <code>true</code> for objects that have the same type and contents.
	 */
	@Override
	public synchronized boolean equals(final Object obj) {
		return super.equals(obj);
	}

	/**
	 * Returns an integer hash of the properties.
	 */
	@Override
	public synchronized int hashCode() {
		return super.hashCode();
	}

	/**
	 * Uses a character representation to encode the given bytes. Each byte in the input buffer is
	 * represented by two characters from the set <code>[0-9a-f]</code>.
	 *
	 * @param buffer
	 *            the buffer containing bytes to encode.
	 *
	 * @return the encoded string.
	 */
	private static String encodeHex(final byte[] buffer) {
		final StringBuilder builder = new StringBuilder(buffer.length * 2);

		for (final byte nibble : buffer) {
			// Masking with 255 maps the signed byte to 0..255, so -1 becomes "ff" rather than
			// "ffffffff".
			builder.append(String.format("%02x", nibble & 255));
		}

		return builder.toString();
	}

	/**
	 * Decodes a hex string using {@link #encodeHex(byte[])} back to a buffer of bytes.
	 *
	 * @param encoded
	 *            the encoded string.
	 *
	 * @return the buffer of bytes.
	 *
	 * @throws IllegalArgumentException
	 *             if the encoded string did not have an even length.
	 */
	private static byte[] decodeHex(final String encoded) {
		final int length = encoded.length();

		// An odd length leaves no pair for the final digit and throws IllegalArgumentException.
		Utils.checkArgument((length % 2) == 0);

		final byte[] buffer = new byte[length / 2];

		for (int i = 0, j = 0; i < length; i += 2, j++) {
			// For "a5": (10 << 4) | 5 = 165, which is stored as the byte -91.
			buffer[j] = (byte) ((Character.digit(encoded.charAt(i), 16) << 4) | (Character.digit(
					encoded.charAt(i + 1), 16)));
		}

		return buffer;
	}

	/**
	 * When executed on the command line, a PKCS#8 encoded RSA private key is used to generate a
	 * signature that is added to each of the given properties files.
	 *
	 * <pre>
	 * signproperties key.p8 file1.properties file2.properties ...
	 * </pre>
	 */
	public static void main(final String[] args) {
		// With only the key argument, the loop below runs zero times and no file is signed.
		if (args.length == 0) {
			System.out.println("Usage: signproperties key.p8 file1.properties [file2.properties ...]");
		} else {
			final PrivateKey signingKey = loadSigningKey(args[0]);

			for (int i = 1; i < args.length; ++i) {
				signPropertiesFile(args[i], signingKey);
			}
		}
	}

	private static PrivateKey loadSigningKey(final String pemFile) {
		try {
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			final Closer closer = new Closer();

			try {
				final FileInputStream pemStream =
						closer.register(new FileInputStream(pemFile));
				final FileChannel channel = pemStream.getChannel();
				// The whole file is read and its bytes passed unchanged to PKCS8EncodedKeySpec, so
				// it must hold DER-encoded PKCS#8 data.
				final ByteBuffer buffer =
						channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
				final byte[] bytes = new byte[buffer.limit()];

				buffer.get(bytes);

				return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(bytes));
			} catch (final Throwable ex) {
				// rethrow records the exception, so closer.close() below will not replace it with
				// a close failure.
				throw closer.rethrow(ex, IOException.class);
			} finally {
				closer.close();
			}
		} catch (final Throwable ex) {
			// Checked exceptions are rethrown unchanged even though this method declares none.
			throw sneakyThrow(ex);
		}
	}

	private static void signPropertiesFile(final String file, final PrivateKey signingKey) {
		try {
			final Closer closer = new Closer();

			try {
				final FileInputStream input =
						closer.register(new FileInputStream(file));
				// No verification key, so files that are unsigned or carry a stale signature load
				// without a check.
				final Properties properties = new SignedProperties(null, signingKey);

				// The input must be read completely before the output is opened, because opening a
				// FileOutputStream on the same path truncates it.
				properties.load(input);

				final FileOutputStream output =
						closer.register(new FileOutputStream(file));

				// store signs first, so the rewritten file contains the fresh signature property.
				properties.store(output, "Signed properties; do not modify.");
			} catch (final Throwable ex) {
				throw closer.rethrow(ex, IOException.class);
			} finally {
				closer.close();
			}
		} catch (final Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Throws the given throwable unchanged without having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The type parameter is erased, so this cast never fails at runtime; the return type lets
		// callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
