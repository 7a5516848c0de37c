/*
 * Adapts an IconListCallback to the native list callback: the list or error goes to the caller
 * first, and then the wrapper unregisters itself from its IconAssets2.
 */
package com.obsatro.iconassets2;

import java.util.List;

class IconListCallbackWrapper extends IIconListCallback {
    private IconListCallback callback;
    private IconAssets2 assets;

    public IconListCallbackWrapper(IconListCallback _callback, IconAssets2 _assets) {
        super();
        callback = _callback;
        assets = _assets;
    }

    private void detach() {
        if (assets != null) {
            assets.removeListCallback(this);
            // Cleared so that detach removes the wrapper at most once.
            assets = null;
        }
    }

    @Override
    public void OnError(TErrorStatus err) {
        callback.OnError(err);
        detach();
    }

    @Override
    public void OnIconList(List<IconInfo> icons) {
        callback.OnIconList(icons);
        detach();
    }
}
