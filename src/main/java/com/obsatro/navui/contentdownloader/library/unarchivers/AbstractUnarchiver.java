package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.StreamWrapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract base class of all {@link Unarchiver} implementations
 *
 */
public abstract class AbstractUnarchiver implements Unarchiver {
	private final StreamWrapper parent;
	private final InputStream in;
	private final byte[] buffer;

	protected FilePathController filePathController;

	/**
	 * Constructs an AbstractUnarchiver object with a null {@link FilePathController}.
	 * 
	 * @param parent Parent {@link StreamWrapper}.
	 * @param in Input stream containing the archive.
	 * @param buffer The buffer used to unarchive the data. This buffer shall be used exclusively by this unarchiver.
	 */
	public AbstractUnarchiver(StreamWrapper parent, InputStream in, byte[] buffer) {
		if (parent == null) {
			throw new IllegalArgumentException("Parent wrapper cannot be null");
		}
		if (in == null) {
			throw new IllegalArgumentException("Archive input stream cannot be null");
		}
		if (buffer == null || buffer.length == 0) {
			throw new IllegalArgumentException("Buffer cannot be null or empty");
		}
		this.parent = parent;
		this.in = in;
		this.buffer = buffer;
		filePathController = null;
	}

	/**
	 * Constructs an AbstractUnarchiver object with the given {@link FilePathController}.
	 * 
	 * @param parent Parent {@link StreamWrapper}.
	 * @param in Input stream containing the archive.
	 * @param buffer The buffer used to unarchive the data. This buffer shall be used exclusively by this unarchiver.
	 * @param filePathController The filePathController to be associated to the AbstractUnarchiver
	 */
	public AbstractUnarchiver(StreamWrapper parent, InputStream in, byte[] buffer, FilePathController filePathController) {
		this(parent, in, buffer);
		this.filePathController = filePathController;
	}

	/**
	 * Retrieve the stream wrapper <code>this</code> is associated with.
	 * 
	 * @return	Parent stream wrapper.
	 */
	public StreamWrapper getParent() {
		return parent;
	}

	/**
	 * Retrieve the input stream.
	 * @return the input stream.
	 */
	public InputStream getInputStream() {
		return in;
	}

	/**
	 * @return the buffer. This buffer will be used when implementation is reading from the input stream. 
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	/**
	 * Reads until the array is full or the stream ends; -1 when the stream had ended already.
	 */
	static int readFully(InputStream in, byte[] bytes) throws IOException {
		int total = 0;
		while (total < bytes.length) {
			int n = in.read(bytes, total, bytes.length - total);
			if (n == -1) {
				return total == 0 ? -1 : total;
			}
			total += n;
		}
		return total;
	}
}
