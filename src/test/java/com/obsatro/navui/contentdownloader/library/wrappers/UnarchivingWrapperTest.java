/*
 * Exercises the stream wrappers that StreamWrapperFactory creates for a download item. Each test
 * builds an archive in memory, writes it into the wrapper's buffer, closes the buffer, and idles
 * the main looper until the wrapper's listener reports success or failure, then checks the files
 * under the destination. Zip, tar and plain files are covered, as are ttpkg packages. A ttpkg is
 * built here as headers followed by a SHA-1-chained tar of ar packages, and its verification and
 * unpacking are tested against intact, headerless, cut and altered input.
 */
package com.obsatro.navui.contentdownloader.library.wrappers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.impl.DownloadItemImpl;
import com.obsatro.navui.contentdownloader.library.impl.DownloadRequestImpl;

import org.apache.commons.compress.archivers.ar.ArArchiveEntry;
import org.apache.commons.compress.archivers.ar.ArArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The wrappers the downloader puts between a download and the disk: what is written into a
 * wrapper's buffer comes out unpacked in the item's destination.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnarchivingWrapperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What a wrapper told its listener. */
    private static final class Outcome implements StreamWrapper.StreamWrapperListener {
        /**
         * Stays null until the wrapper reports; volatile because the callback may run on a thread
         * other than the polling test thread.
         */
        volatile Boolean complete;

        @Override
        public void onWrapperError(final DownloadRequest request, final DownloadItem item) {
            complete = Boolean.FALSE;
        }

        @Override
        public void onWrapperComplete(final DownloadRequest request, final DownloadItem item) {
            complete = Boolean.TRUE;
        }
    }

    /** Writes the bytes into a new wrapper for the given source name and waits for its outcome. */
    private boolean unpack(final String sourceName, final byte[] archive, final File destination) throws Exception {
        // The URL carries the source name that differs between tests, and for archives the
        // destination is a folder.
        final DownloadItem item = new DownloadItemImpl(new URL("http://127.0.0.1/content/" + sourceName), destination, true,
                archive.length);
        final DownloadRequestImpl request = new DownloadRequestImpl("test");
        request.addItem(item);
        final Outcome outcome = new Outcome();
        final StreamWrapper wrapper = StreamWrapperFactory.createWrapper(request, item, outcome);
        final OutputStream out = wrapper.getBuffer().getOutputStream();
        try {
            out.write(archive);
        } catch (final IOException e) {
            // the wrapper stopped reading: it failed, which its listener is told
        }
        // Closing ends the input, which the wrapper needs before it can reach the archive's end
        // and report.
        out.close();
        // Waits for up to 30 seconds, idling the main looper every 10 ms so callbacks posted there
        // run.
        final long end = System.currentTimeMillis() + 30000L;
        while (outcome.complete == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout fails here instead of returning a null that would throw when unboxed to
        // boolean.
        if (outcome.complete == null) {
            fail("the wrapper told nothing");
        }
        return outcome.complete;
    }

    private static byte[] text(final String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(final Map<String, byte[]> entries) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] tar(final Map<String, byte[]> entries) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
                // A tar entry's size must be set before its bytes are written; an empty array
                // gives a zero-size entry, which aTarIsUnpackedWithItsFolders includes.
                final TarArchiveEntry tarEntry = new TarArchiveEntry(entry.getKey());
                tarEntry.setSize(entry.getValue().length);
                tar.putArchiveEntry(tarEntry);
                tar.write(entry.getValue());
                tar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] ar(final Map<String, byte[]> entries) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArArchiveOutputStream ar = new ArArchiveOutputStream(bytes)) {
            for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
                // Like tar, an ar entry takes its length up front, in the constructor.
                ar.putArchiveEntry(new ArArchiveEntry(entry.getKey(), entry.getValue().length));
                ar.write(entry.getValue());
                ar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] gzip(final byte[] data) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] read(final File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void aZipIsUnpackedWithItsFolders() throws Exception {
        // LinkedHashMap keeps insertion order, so the archive lists the entries in the order they
        // are put.
        final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("voices/en_GB/voice.bin", text("a voice"));
        entries.put("readme.txt", text("read me"));
        final File destination = folder.newFolder("zip");
        assertTrue(unpack("voice.zip", zip(entries), destination));
        assertArrayEquals(text("a voice"), read(new File(destination, "voices/en_GB/voice.bin")));
        assertArrayEquals(text("read me"), read(new File(destination, "readme.txt")));
    }

    @Test
    public void aZipEntryThatLeavesTheDestinationIsRefused() throws Exception {
        final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        // The name climbs one level, so written as is it would land beside the destination in the
        // temporary folder; the wrapper must fail and write nothing there.
        entries.put("../escaped.txt", text("outside"));
        final File destination = folder.newFolder("slip");
        assertFalse(unpack("evil.zip", zip(entries), destination));
        assertFalse(new File(destination.getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void aTarIsUnpackedWithItsFolders() throws Exception {
        final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("maps/europe/map.dat", text("map data"));
        // An empty entry is included to check that it does not stop the unpacking.
        entries.put("maps/europe/empty.dat", new byte[0]);
        final File destination = folder.newFolder("tar");
        assertTrue(unpack("map.tar", tar(entries), destination));
        assertArrayEquals(text("map data"), read(new File(destination, "maps/europe/map.dat")));
    }

    @Test
    public void aPlainFileIsWrittenAsItIs() throws Exception {
        final File destination = folder.newFolder("plain");
        final File target = new File(destination, "content.bin");
        // Here the destination is a file path, not a folder, and the five bytes must arrive
        // unchanged.
        final DownloadItem item = new DownloadItemImpl(new URL("http://127.0.0.1/content/content.bin"), target, true, 5);
        final DownloadRequestImpl request = new DownloadRequestImpl("test");
        request.addItem(item);
        final Outcome outcome = new Outcome();
        final StreamWrapper wrapper = StreamWrapperFactory.createWrapper(request, item, outcome);
        wrapper.getBuffer().getOutputStream().write(text("hello"));
        wrapper.getBuffer().getOutputStream().close();
        final long end = System.currentTimeMillis() + 30000L;
        while (outcome.complete == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Boolean.TRUE, outcome.complete);
        assertArrayEquals(text("hello"), read(target));
    }

    private static byte[] littleEndianInt(final int value) {
        // For example, 1 becomes the bytes 01 00 00 00, lowest byte first.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static byte[] littleEndianLong(final long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    /** Puts the SHA-1 of each block (chained with the hash before it) in front of the block. */
    private static byte[] interleaveHashes(final byte[] data, final int blockSize) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] previous = null;
        // With 102400-byte blocks and 250000 bytes of data, the output is three pairs, each a
        // 20-byte digest followed by 102400, 102400 and then 45200 bytes.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            final int length = Math.min(blockSize, data.length - offset);
            final MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(data, offset, length);
            // The first block has nothing to chain. Each later digest covers its block followed by
            // the previous digest, so altering one block changes its own digest and every digest
            // after it.
            if (previous != null) {
                sha1.update(previous);
            }
            previous = sha1.digest();
            out.write(previous);
            out.write(data, offset, length);
        }
        return out.toByteArray();
    }

    /** A ttpkg: an unprotected header, then the hashed protected header and tar. */
    private static byte[] ttpkg(final byte[] tar) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The package opens with a fixed 8-byte value, then an unprotected header with a count of
        // 1 entry, that entry's length and its NUL-terminated text.
        out.write(littleEndianLong(6878245068204832095L));
        final byte[] unprotected = text("vendor=test,kind=map\0");
        out.write(littleEndianInt(1));
        out.write(littleEndianInt(unprotected.length));
        out.write(unprotected);
        // The 0 ends the unprotected part, and aTtpkgWithoutTheUnprotectedHeaderIsUnpacked cuts
        // the package right after it.
        out.write(littleEndianLong(0L));

        final ByteArrayOutputStream hashed = new ByteArrayOutputStream();
        final byte[] first = text("name=Europe,version=2\0");
        final byte[] second = text("region=EU\0");
        // The protected header gives 2 entries and their total length, 22 + 10 = 32 bytes, and the
        // tar follows right after them.
        hashed.write(littleEndianInt(2));
        hashed.write(littleEndianInt(first.length + second.length));
        hashed.write(first);
        hashed.write(second);
        hashed.write(tar);
        // Headers and tar are hashed as one stream, so block boundaries do not depend on where the
        // tar begins.
        out.write(interleaveHashes(hashed.toByteArray(), 102400));
        return out.toByteArray();
    }

    private static byte[] packageTar(final byte[] mapData) throws IOException {
        final Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
        data.put("maps/europe.map", mapData);
        final Map<String, byte[]> ipk = new LinkedHashMap<String, byte[]>();
        ipk.put("debian-binary", text("2.0\n"));
        ipk.put("data.tar.gz", gzip(tar(data)));
        final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        // The outer tar holds an ar package whose gzip-compressed data tar carries the map, plus a
        // file list, a signature and a nested folder.
        entries.put("europe.ipk", ar(ipk));
        entries.put("files", text("file list"));
        entries.put("signature.bin", text("not unpacked"));
        entries.put("extra/notes/readme.txt", text("notes"));
        return tar(entries);
    }

    @Test
    public void aTtpkgIsVerifiedAndItsPackagesUnpacked() throws Exception {
        final byte[] mapData = new byte[150000];
        new Random(7).nextBytes(mapData);
        final File destination = folder.newFolder("ttpkg");
        assertTrue(unpack("europe.ttpkg", ttpkg(packageTar(mapData)), destination));
        assertArrayEquals(mapData, read(new File(destination, "maps/europe.map")));
        assertArrayEquals(text("file list"), read(new File(destination, "files")));
        // The leading extra/ is dropped from that entry, so it lands at notes/readme.txt.
        assertArrayEquals(text("notes"), read(new File(destination, "notes/readme.txt")));
        // Neither the signature nor the package itself may be written out; only the package's data
        // is unpacked.
        assertFalse(new File(destination, "signature.bin").exists());
        assertFalse(new File(destination, "europe.ipk").exists());
    }

    @Test
    public void aTtpkgWithoutTheUnprotectedHeaderIsUnpacked() throws Exception {
        final byte[] mapData = new byte[1000];
        new Random(8).nextBytes(mapData);
        final byte[] withHeader = ttpkg(packageTar(mapData));
        // magic value, count, the one entry's size and bytes, closing long
        final int unprotectedLength = 8 + 4 + 4 + text("vendor=test,kind=map\0").length + 8;
        final File destination = folder.newFolder("protectedOnly");
        assertTrue(unpack("europe.ttpkg", Arrays.copyOfRange(withHeader, unprotectedLength, withHeader.length), destination));
        assertArrayEquals(mapData, read(new File(destination, "maps/europe.map")));
    }

    @Test
    public void aTtpkgWithACutPackageIsRefused() throws Exception {
        final Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();
        data.put("maps/europe.map", text("map data"));
        final byte[] dataTarGz = gzip(tar(data));
        final Map<String, byte[]> ipk = new LinkedHashMap<String, byte[]>();
        ipk.put("debian-binary", text("2.0\n"));
        // the package's data ends halfway
        ipk.put("data.tar.gz", Arrays.copyOf(dataTarGz, dataTarGz.length / 2));
        final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("europe.ipk", ar(ipk));
        final File destination = folder.newFolder("cut");
        // The hashes are computed over the cut data, so the hash chain still matches and the
        // refusal has to come from the broken package.
        assertFalse(unpack("europe.ttpkg", ttpkg(tar(entries)), destination));
    }

    @Test
    public void aTtpkgWhoseDataWasChangedIsRefused() throws Exception {
        // random data does not compress, so the tar spans more than one hashed block
        final byte[] mapData = new byte[150000];
        new Random(7).nextBytes(mapData);
        final byte[] ttpkg = ttpkg(packageTar(mapData));
        // a byte in the first hashed block, after the headers
        ttpkg[2000] ^= 0x01;
        final File destination = folder.newFolder("tampered");
        // Offset 2000 lies past the 45-byte unprotected part and the first 20-byte digest, inside
        // the tar in the first block, so that block's digest no longer matches; no map file may be
        // left behind.
        assertFalse(unpack("europe.ttpkg", ttpkg, destination));
        assertFalse(new File(destination, "maps/europe.map").exists());
    }
}
