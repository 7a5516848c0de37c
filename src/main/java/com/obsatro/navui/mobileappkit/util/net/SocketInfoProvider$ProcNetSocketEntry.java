/*
 * Mutable SocketInfo holder whose public port and uid fields the parser sets directly.
 */
package com.obsatro.navui.mobileappkit.util.net;

class SocketInfoProvider$ProcNetSocketEntry
    implements SocketInfo
{
	public int port;
	public int uid;

	@Override
	public int getPort()
	{
		return this.port;
	}

	@Override
	public int getUid()
	{
		return this.uid;
	}
}
