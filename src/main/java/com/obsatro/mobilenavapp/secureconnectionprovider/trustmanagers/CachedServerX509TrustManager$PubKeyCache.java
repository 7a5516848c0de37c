package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.LinkedList;

public class CachedServerX509TrustManager$PubKeyCache {

	// Maximum size (in bytes) of an encoded public key that is cached
	private final static int MAX_PUBLIC_KEY_SIZE = 1024;
	// A basic rolling buffer is used to hold the last accepted public keys
	private final LinkedList<byte[]> keys = new LinkedList<byte[]>();

	private final int capacity;
	private final int maxKeySize;

	/**
	 * Initializes the cache with a default capacity of 10.
	 */
	public CachedServerX509TrustManager$PubKeyCache() {
		this(10);
	}

	/**
	 * Initializes the cache with a concrete default public key max size (in
	 * bytes), and a concrete maximum capacity.
	 * 
	 * @param capacity
	 *            Maximum key capacity
	 */
	public CachedServerX509TrustManager$PubKeyCache(final int capacity) {
		Preconditions.checkArgument(capacity > 0, "Invalid maximum capacity provided");
		Preconditions.checkArgument(MAX_PUBLIC_KEY_SIZE > 0, "Invalid maximum key size provided");
		this.capacity = capacity;
		this.maxKeySize = MAX_PUBLIC_KEY_SIZE;
	}

	public final synchronized boolean contains(final byte[] key) {
		if (key.length <= this.maxKeySize) {
			for (final byte[] entry : this.keys) {
				if (Arrays.equals(entry, key)) {
					return true;
				}
			}
		}

		return false;
	}

	public final synchronized void add(final byte[] key) {
		if (key.length <= this.maxKeySize) {
			if (this.keys.size() >= this.capacity) {
				this.keys.removeFirst();
			}
			// Copy the key for safety
			final byte[] copy = new byte[key.length];
			System.arraycopy(key, 0, copy, 0, key.length);
			this.keys.add(copy);
		}
	}
}
