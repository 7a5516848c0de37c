// Universal Image Loader's ImageLoadingListener
// (com.nostra13.universalimageloader.core.assist.ImageLoadingListener) under the shortened name the
// code uses: the loader calls the real method, which hands on to the one under the shortened
// reason type.
package com.c.a.b.a;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public interface d extends ImageLoadingListener {
    void onLoadingFailed(String imageUri, View view, a_2 failReason);

    @Override
    default void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        onLoadingFailed(imageUri, view, new a_2(failReason));
    }
}
