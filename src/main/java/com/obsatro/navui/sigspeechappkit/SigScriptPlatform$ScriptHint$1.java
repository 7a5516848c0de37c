/*
 * Parcelable creator for ScriptHint: createFromParcel rebuilds a hint through its package-private
 * Parcel constructor, and newArray allocates an array of the requested size.
 */
package com.obsatro.navui.sigspeechappkit;

import android.os.Parcel;
import android.os.Parcelable;

final class SigScriptPlatform$ScriptHint$1
    implements Parcelable.Creator<SigScriptPlatform$ScriptHint>
{
    @Override
    public final SigScriptPlatform$ScriptHint createFromParcel( Parcel in )
    {
        // The byte argument only picks the reachable constructor overload; its value is ignored.
        return new SigScriptPlatform$ScriptHint( in, (byte) 0 );
    }

    @Override
    public final SigScriptPlatform$ScriptHint[] newArray( int size )
    {
        return new SigScriptPlatform$ScriptHint[size];
    }

    SigScriptPlatform$ScriptHint$1()
    {
    }
}
