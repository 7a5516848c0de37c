/*
 * Reads a text file into a list of lines using the platform default charset, and drops the first
 * line.
 */
package com.obsatro.navui.mobileappkit.util.net;

import com.google.common.base.Function;
import com.google.common.io.Files;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

final class SocketInfoProvider$LineReader
    implements Function<String, Iterable<String>>
{
	@Override
	public final Iterable<String> apply(final String path)
	{
		List<String> lines;
		try
		{
			lines = Files.readLines(new File(path), Charset.defaultCharset());
			// the first line holds the column headers
			lines.remove(0);
		}
		catch (IOException exception)
		{
			if (Log.errorEnabled) {
				new StringBuilder("Problem occured when parsing ").append(path).append(" file");
			}
			// An unreadable file yields an empty list rather than an exception, so when several
			// files are concatenated the others are still read.
			lines = Collections.emptyList();
		}
		return lines;
	}
}
