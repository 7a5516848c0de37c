/*
 * Immutable hint carrying a priority, an id and a text, which SigScriptPlatform.createHint builds
 * and which travels between components as a Parcelable. writeToParcel writes priority, id and text
 * in that order, and the Parcel constructor reads them back in the same order, so the two must be
 * changed together. Every construction path, a parcel included, ends in the public constructor and
 * throws when both id and text are empty.
 */
package com.obsatro.navui.sigspeechappkit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obsatro.navui.viewkit.Hint;

public class SigScriptPlatform$ScriptHint
    implements Hint,
    Parcelable
{
    public static final Parcelable.Creator<SigScriptPlatform$ScriptHint> CREATOR = new SigScriptPlatform$ScriptHint$1();

    private final int priority;

    private final String text;

    private final String id;

    /**
     * Package-private so that CREATOR can call it; the byte exists only to tell it apart from the
     * private overload.
     */
    SigScriptPlatform$ScriptHint( Parcel in, byte unused )
    {
        this( in );
    }

    private SigScriptPlatform$ScriptHint( Parcel in )
    {
        // Reading id before text matches both the write order in writeToParcel and the argument
        // order (priority, id, text).
        this( in.readInt(), in.readString(), in.readString() );
    }

    public SigScriptPlatform$ScriptHint( int priority, String id, String text )
    {
        if ( TextUtils.isEmpty( id ) && TextUtils.isEmpty( text ) )
        {
            throw new IllegalArgumentException( "Both id and text cannot be empty during hint creation." ); //$NON-NLS-1$
        }
        this.priority = priority;
        this.text = text;
        this.id = id;
    }

    @Override
    public int getPriority()
    {
        return priority;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( getPriority() );
        dest.writeString( getId() );
        dest.writeString( getText() );
    }
}
