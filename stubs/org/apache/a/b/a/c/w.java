// Commons Compress's ZipArchiveInputStream (org.apache.commons.compress.archivers.zip) under the
// shortened name the code uses; it reads through a real ZipArchiveInputStream.
package org.apache.a.b.a.c;

import org.apache.a.b.a.b_2;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class w extends b_2<ZipArchiveEntry> {
    private final ZipArchiveInputStream zip;

    public w(final InputStream inputStream) {
        super(inputStream, StandardCharsets.UTF_8.name());
        zip = new ZipArchiveInputStream(inputStream);
    }

    @Override
    public ZipArchiveEntry getNextEntry() throws IOException {
        return zip.getNextEntry();
    }

    @Override
    public boolean canReadEntryData(final ArchiveEntry entry) {
        return zip.canReadEntryData(entry);
    }

    @Override
    public int read() throws IOException {
        return zip.read();
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        return zip.read(buffer, offset, length);
    }

    @Override
    public long skip(final long n) throws IOException {
        return zip.skip(n);
    }

    @Override
    public int available() throws IOException {
        return zip.available();
    }

    @Override
    public long getBytesRead() {
        return zip.getBytesRead();
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
