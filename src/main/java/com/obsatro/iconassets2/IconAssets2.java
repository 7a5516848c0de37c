package com.obsatro.iconassets2;

import java.util.HashSet;
import java.util.Set;

/**
 * Fetches icon lists and icon data from NavKit. Each pending request holds a callback wrapper
 * until its answer arrives, so the native library never calls back into a collected object.
 */
public class IconAssets2 extends CIconAssets2 {
    private final Set<IIconDataCallback> dataCallbacks = new HashSet<IIconDataCallback>();
    private final Set<IIconListCallback> listCallbacks = new HashSet<IIconListCallback>();

    /**
     * @param host address of NavKit
     * @param port its reflection port
     * @param observer hears when the connection to NavKit comes and goes
     */
    public IconAssets2(final String host, final int port, final IConnectionObserver observer) {
        super(host + ":" + port, observer);
    }

    public void GetIconData(final String iconSetId, final int iconId, final IconDataCallback callback) {
        final IconDataCallbackWrapper wrapper = new IconDataCallbackWrapper(callback, this);
        synchronized (dataCallbacks) {
            dataCallbacks.add(wrapper);
        }
        GetIconData(iconSetId, iconId, wrapper);
    }

    public void GetIconList(final String iconSetId, final IconListCallback callback) {
        final IconListCallbackWrapper wrapper = new IconListCallbackWrapper(callback, this);
        synchronized (listCallbacks) {
            listCallbacks.add(wrapper);
        }
        GetIconList(iconSetId, wrapper);
    }

    void removeDataCallback(final IIconDataCallback callback) {
        synchronized (dataCallbacks) {
            dataCallbacks.remove(callback);
        }
    }

    void removeListCallback(final IIconListCallback callback) {
        synchronized (listCallbacks) {
            listCallbacks.remove(callback);
        }
    }
}
