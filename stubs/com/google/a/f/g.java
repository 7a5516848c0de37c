// Guava's ByteSink (com.google.common.io.ByteSink) under the shortened name the code uses.
package com.google.a.f;

import com.google.common.io.ByteSink;

public abstract class g extends ByteSink {
}
