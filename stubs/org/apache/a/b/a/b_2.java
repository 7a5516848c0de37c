// Commons Compress's ArchiveInputStream (org.apache.commons.compress.archivers.ArchiveInputStream)
// under the shortened name the code uses; it is the real one.
package org.apache.a.b.a;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;

import java.io.InputStream;

public abstract class b_2<E extends ArchiveEntry> extends ArchiveInputStream<E> {
    protected b_2(final InputStream inputStream, final String charsetName) {
        super(inputStream, charsetName);
    }
}
