package com.obsatro.iconassets2;

/**
 * Receives the data of one icon, or why it could not be had.
 */
public interface IconDataCallback {

    void OnIconData(byte[] data, IconExtraInfo extraInfo);

    void OnError(TErrorStatus err);
}
