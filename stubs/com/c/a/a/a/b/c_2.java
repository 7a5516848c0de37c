// Universal Image Loader's Md5FileNameGenerator (com.nostra13.universalimageloader.cache.disc.naming)
// under the shortened name the code uses.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
