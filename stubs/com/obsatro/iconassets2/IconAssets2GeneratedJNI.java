/*
 * Keeps only a handle counter, shared by every type and starting at 1, and each CIconAssets2's
 * active flag. IsConnected is fixed at false, icon requests call OnError synchronously on the
 * caller's thread, and the delete, ownership and director calls of observers and callbacks do
 * nothing.
 */
package com.obsatro.iconassets2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the native icon assets library (the JNI glue of libIconAssets2), which can't be
 * had here. It keeps the objects the Java wrappers create and answers as a library that is never
 * connected to NavKit's icon service: IsConnected is false, the connection observer is never
 * called, and every icon request ends at once in OnError(EErrorStatusNotConnected).
 */
final class IconAssets2GeneratedJNI {

    private static final AtomicLong nextPointer = new AtomicLong(1);

    /** Active flag of each CIconAssets2, by its pointer. */
    private static final Map<Long, Boolean> active = new ConcurrentHashMap<Long, Boolean>();

    private IconAssets2GeneratedJNI() {
    }

    private static long newPointer() {
        return nextPointer.getAndIncrement();
    }

    static long new_CIconAssets2(final String additionalCurlParams, final long observerPointer, final IConnectionObserver observer) {
        final long pointer = newPointer();
        active.put(pointer, false);
        return pointer;
    }

    static void delete_CIconAssets2(final long pointer) {
        active.remove(pointer);
    }

    static boolean CIconAssets2_IsActive(final long pointer, final CIconAssets2 self) {
        return Boolean.TRUE.equals(active.get(pointer));
    }

    static void CIconAssets2_SetActive(final long pointer, final CIconAssets2 self, final boolean isActive) {
        active.put(pointer, isActive);
    }

    static boolean CIconAssets2_IsConnected(final long pointer, final CIconAssets2 self) {
        return false;
    }

    static void CIconAssets2_GetIconData(final long pointer, final CIconAssets2 self, final String iconId, final int theme,
            final long callbackPointer, final IIconDataCallback callback) {
        callback.OnError(TErrorStatus.EErrorStatusNotConnected);
    }

    static void CIconAssets2_GetIconList(final long pointer, final CIconAssets2 self, final String search,
            final long callbackPointer, final IIconListCallback callback) {
        callback.OnError(TErrorStatus.EErrorStatusNotConnected);
    }

    static long new_IConnectionObserver() {
        return newPointer();
    }

    static void delete_IConnectionObserver(final long pointer) {
    }

    static void IConnectionObserver_director_connect(final IConnectionObserver self, final long pointer, final boolean memoryOwn, final boolean weakGlobal) {
    }

    static void IConnectionObserver_change_ownership(final IConnectionObserver self, final long pointer, final boolean takeOrRelease) {
    }

    static void IConnectionObserver_OnIconAssets2ConnectedToNavKit(final long pointer, final IConnectionObserver self) {
    }

    static void IConnectionObserver_OnIconAssets2ConnectionToNavKitLost(final long pointer, final IConnectionObserver self) {
    }

    static long new_IIconDataCallback() {
        return newPointer();
    }

    static void delete_IIconDataCallback(final long pointer) {
    }

    static void IIconDataCallback_director_connect(final IIconDataCallback self, final long pointer, final boolean memoryOwn, final boolean weakGlobal) {
    }

    static void IIconDataCallback_change_ownership(final IIconDataCallback self, final long pointer, final boolean takeOrRelease) {
    }

    static void IIconDataCallback_OnError(final long pointer, final IIconDataCallback self, final int err) {
    }

    static long new_IIconListCallback() {
        return newPointer();
    }

    static void delete_IIconListCallback(final long pointer) {
    }

    static void IIconListCallback_director_connect(final IIconListCallback self, final long pointer, final boolean memoryOwn, final boolean weakGlobal) {
    }

    static void IIconListCallback_change_ownership(final IIconListCallback self, final long pointer, final boolean takeOrRelease) {
    }

    static void IIconListCallback_OnError(final long pointer, final IIconListCallback self, final int err) {
    }
}
