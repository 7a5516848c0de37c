/*
 * Maps a local TCP port to the name of the package that owns it. It reads both socket tables in
 * procNetPaths, parses each row and asks the PackageManager for the name that belongs to the
 * matching row's uid. Both tables are read in full on every call and nothing is cached. The first
 * matching row, in table order, wins.
 */
package com.obsatro.navui.mobileappkit.util.net;

import android.content.pm.PackageManager;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

public class SocketInfoProvider {

    private static final ImmutableList<String> procNetPaths = ImmutableList.of("/proc/net/tcp", "/proc/net/tcp6");

    static final Function<String, Iterable<String>> lineReader = new SocketInfoProvider$LineReader();

    static final Function<String, Optional<SocketInfo>> socketParser = new SocketInfoProvider$SocketParser();

    private final PackageManager packageManager;

    public SocketInfoProvider (final PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Finds the package owning the socket bound to the given local port.
     */
    public Optional<String> getPackageNameUsingPort (final int port) {
        // presentInstances drops unparsable rows before the search, so a bad line never hides a
        // later match. The list copy forces every file to be read and parsed before any matching
        // starts.
        final Optional<SocketInfo> socketForPort =
                                           FluentIterable.from(Lists.newArrayList(Optional.presentInstances(FluentIterable.from(procNetPaths).transformAndConcat(lineReader).transform(socketParser)))).firstMatch(
                                                                                                           new Predicate<SocketInfo>() {
                                                                                                               @Override
                                                                                                               public boolean
                                                                                                                      apply (final SocketInfo input) {
                                                                                                                   return input.getPort() == port;
                                                                                                               }
                                                                                                           });

        // The result is absent either when no socket uses the port or when the PackageManager
        // returns null for the uid.
        return socketForPort.isPresent() ? Optional.fromNullable(packageManager.getNameForUid(socketForPort.get().getUid())) : Optional.<String> absent();
    }

}
