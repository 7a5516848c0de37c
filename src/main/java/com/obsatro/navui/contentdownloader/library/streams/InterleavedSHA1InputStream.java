package com.obsatro.navui.contentdownloader.library.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An {@link InputStream} implementation which reads interleaved SHA1 hashes and verifies the read data against them.
 */
public class InterleavedSHA1InputStream extends FilterInputStream {
	private final int blockSize;
	private final MessageDigest digest;
	private byte[] expectedHash; //Sha1 hash of data read since last hash
	private byte[] previousHash; //Sha1 hash of the previous block, chained into the next block's hash
	private boolean endReached; //Flag indicating whether we reached the end of the stream, to avoid reading after it
	private int bytesUntilHash; //Number of data bytes left before a hash has to be read or verified

	/**
	 * Default constructor. The block size used for this constructor is 102400
	 * @param in The {@link InputStream} whose data we expect to stream.
	 */
	public InterleavedSHA1InputStream(InputStream in) {
		this(in, 102400);
	}

	/**
	 * Constructor to use when blockSize is not the default 102400
	 * @param in The {@link InputStream} whose data we expect to stream.
	 * @param blockSize The number of data bytes between two interleaved hashes
	 */
	public InterleavedSHA1InputStream(InputStream in, int blockSize) {
		super(in);
		this.blockSize = blockSize;
		try {
			digest = MessageDigest.getInstance("SHA1");
			if (20 != digest.getDigestLength()) {
				throw new IllegalArgumentException("InterleavedSHA1InputStream: digest's length[" + digest.getDigestLength()
						+ "] does not match the expected size of hashes[20]");
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("InterleavedSHA1InputStream: Could not find message digest algorithm SHA1");
		}
	}


	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#read()
	 */
	@Override
	public int read() throws IOException {
		byte[] b=new byte[1];
		int res = read(b);
		if (res == -1) {
			return -1;
		}
		if (res != 1) {
			throw new IOException("InterleavedSHA1InputStream was supposed to read one byte but read " + res); 
		}
		return b[0] & 0xFF;
	}


	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#read(byte[])
	 */
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}



	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int total = 0;
		while (len > 0) {
			if (bytesUntilHash == 0) {
				verifyBlockHash();
			}
			int res = super.read(b, off, Math.min(bytesUntilHash, len)); 
			if (res == -1) {
				if (!endReached) {
					endReached = true;
					verifyBlockHash();
				}
				if (total > 0) {
					return total;
				}
				return -1;
			}
			if (res > 0) {
				digest.update(b, off, res);
				off += res;
				len -= res;
				total += res;
				bytesUntilHash -= res;
			}
		}
		return total;
	}

	/**
	 * Verifies the actual data of a stream block and reads the expected hash of the next block
	 * (no new hash is read once the stream is complete)
	 * @throws IOException Will be thrown if the hash that is read by {@link #readExpectedHash()} does not match the computed hash
	 */
	private void verifyBlockHash() throws IOException {
		if (bytesUntilHash != blockSize) { 
			if (expectedHash == null) {//Start of stream so we save this one and read a new one
				expectedHash = new byte[20];
			} else {//Time to calculate an actual hash and check
				if (previousHash != null) {
					digest.update(previousHash);//The previous block's hash is part of this block's hash
				}
				byte[] actualHash = digest.digest();
				if (Arrays.equals(expectedHash,  actualHash)) {
					previousHash = actualHash;
				} else {
					throw new IOException("Expected hash: " + toHex(expectedHash) +" differs from calculated: " + toHex(actualHash));
				}
			}
			if (!endReached) {
				readExpectedHash();
				bytesUntilHash = blockSize;
			}
		}
	}

	/**
	 * Converts a byteArray into its hex representation. 
	 * @param buf the byte array to be converted
	 * @return the byte array in its hex representation
	 */
	private static String toHex(final byte[] buf) { 
		StringBuffer strbuf = new StringBuffer(); 
		for (int i = 0; i < buf.length; i++) { 
			int halfbyte = (buf[i] >>> 4) & 0x0F; 
			int two_halfs = 0; 
			do { 
				if ((0 <= halfbyte) && (halfbyte <= 9)) {	
					strbuf.append((char) ('0' + halfbyte));
				} else {
					strbuf.append((char) ('a' + (halfbyte - 10)));
				}
				halfbyte = buf[i] & 0x0F; 
			} while(two_halfs++ < 1);
		} 
		return strbuf.toString(); 
	} 	

	/**
	 * Reads the expected data using {@link FilterInputStream#read(byte[], int, int)} for block integrity check
	 * @throws IOException
	 */
	private void readExpectedHash() throws IOException {
		//Reads expected integrity hash (overwriting previous if any) for the next block
		int totalSize = 20;
		int offset = 0;
		while (totalSize > 0) {
			int res = super.read(expectedHash, offset, totalSize);
			if (res == -1) {//Trying to read past the stream
				throw new IOException("InterleavedSHA1InputStream: Trying to read hash but there are no more bytes to read");
			}
			totalSize -= res;
			offset += res;
		}
	}

	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#skip(long)
	 */
	@Override
	public long skip(long n) {
		throw new UnsupportedOperationException("InterleavedSHA1InputStream does not support skip ");
	}

	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#markSupported()
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#mark(int)
	 */
	@Override
	public synchronized void mark(int readlimit) {
		if (readlimit == 0) {
			super.mark(readlimit);
		}
	}

	/* (non-Javadoc)
	 * @see java.io.FilterInputStream#reset()
	 */
	@Override
	public synchronized void reset() {
		throw new UnsupportedOperationException("InterleavedSHA1InputStream does not support mark/reset");
	}


}
