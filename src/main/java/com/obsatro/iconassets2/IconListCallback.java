package com.obsatro.iconassets2;

import java.util.List;

/**
 * Receives the icons of an icon set, or why they could not be had.
 */
public interface IconListCallback {

    void OnIconList(List<IconInfo> icons);

    void OnError(TErrorStatus err);
}
