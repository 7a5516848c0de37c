// Universal Image Loader's WeakMemoryCache (com.nostra13.universalimageloader.cache.memory.impl)
// under the shortened name the code uses.
package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class d extends WeakMemoryCache {
}
