// Universal Image Loader's QueueProcessingType (com.nostra13.universalimageloader.core.assist) under
// the shortened name the code uses; each constant stands for the real one of its name.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum j {
    LIFO;

    public QueueProcessingType real() {
        return QueueProcessingType.valueOf(name());
    }
}
