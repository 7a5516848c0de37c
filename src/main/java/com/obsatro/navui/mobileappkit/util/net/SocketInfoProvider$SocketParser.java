/*
 * Turns one whitespace-separated socket table row into a SocketInfo holding its local port and
 * uid. The port is the text after the colon in column 1, read as hexadecimal, and the uid is
 * column 7, read as decimal. A row gives an absent Optional when it has too few columns, when its
 * address does not split into exactly two parts, or when either number fails to parse.
 */
package com.obsatro.navui.mobileappkit.util.net;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterators;
import com.obsatro.navui.util.Log;

import java.util.Collection;
import java.util.List;

final class SocketInfoProvider$SocketParser
    implements Function<String, Optional<SocketInfo>>
{
	@Override
	public final Optional<SocketInfo> apply(final String input)
	{
		List<String> columns = Splitter.on(' ').omitEmptyStrings().splitToList(input);
		// column 1 holds the local address as hex ip:port, column 7 the uid
		if (columns.size() > 7)
		{
			Iterable<String> sourceColumns = Splitter.on(':').split(columns.get(1));
			if ((sourceColumns instanceof Collection ? ((Collection<?>) sourceColumns).size() : Iterators.size(sourceColumns.iterator())) == 2)
			{
				Preconditions.checkNotNull(sourceColumns);
				String port = (String) (sourceColumns instanceof List ? ((List<?>) sourceColumns).get(1) : Iterators.get(sourceColumns.iterator(), 1));
				SocketInfoProvider$ProcNetSocketEntry socketInfo = new SocketInfoProvider$ProcNetSocketEntry();
				try
				{
					// For example, an address column of 0100007F:1F90 yields port 0x1F90, which is
					// 8080.
					socketInfo.port = Integer.parseInt(port, 16);
					socketInfo.uid = Integer.parseInt(columns.get(7));
					return Optional.of(socketInfo);
				}
				catch (NumberFormatException ignored)
				{
					// fall through to the error path
				}
			}
		}
		if (Log.errorEnabled) {
			new StringBuilder("could not parse line:").append(input).append(" chunks:").append(Joiner.on('|').join(columns));
		}
		return Optional.absent();
	}
}
