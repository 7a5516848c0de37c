/*
 * Adapts an IconDataCallback to the native callback type: each data result or error goes to the
 * caller first, and then the wrapper removes itself from its IconAssets2.
 */
package com.obsatro.iconassets2;

class IconDataCallbackWrapper extends IIconDataCallback {
    private IconDataCallback callback;
    private IconAssets2 assets;

    public IconDataCallbackWrapper(IconDataCallback _callback, IconAssets2 _assets) {
        super();
        callback = _callback;
        assets = _assets;
    }

    private void detach() {
        if (assets != null) {
            assets.removeDataCallback(this);
            // Nulling assets makes any second reply skip the removal.
            assets = null;
        }
    }

    @Override
    public void OnError(TErrorStatus err) {
        callback.OnError(err);
        detach();
    }

    @Override
    public void OnIconData(byte[] data, IconExtraInfo extraInfo) {
        callback.OnIconData(data, extraInfo);
        detach();
    }
}
