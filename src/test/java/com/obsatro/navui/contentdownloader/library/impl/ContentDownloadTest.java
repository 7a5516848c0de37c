/*
 * Runs DownloaderImpl end to end against a ContentStubServer that serves a temporary folder. setUp
 * writes a random voice file and a zip holding a map and a text entry. Each test builds a
 * DownloadRequestImpl of items, registers a listener, adds the request and polls until the
 * download ends, then compares the events and the files on disk. Listener events are collected
 * under a lock that awaitEnd shares, and tearDown releases any downloader before closing the
 * server.
 */
package com.obsatro.navui.contentdownloader.library.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;
import com.obsatro.navui.contentserver.ContentStubServer;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFileImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.ContentFileParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The content downloader against the content server's stand-in on loopback: the files the server
 * lists are fetched, and archives come out unpacked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentDownloadTest {

    /**
     * Holds both the served files and the download targets, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentStubServer server;

    private DownloaderImpl downloader;

    /**
     * Holds complete and error events in arrival order, and is read and written only under its own
     * lock, which the listener and the test thread share.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * Collects the file percentage from every progress event, in order;
     * theItemProgressRunsUpToAHundredPercent checks its minimum and its last value.
     */
    private final List<Integer> fileProgress = new ArrayList<Integer>();

    private byte[] voice;

    private byte[] map;

    @Before
    public void setUp() throws Exception {
        final File served = folder.newFolder("served");
        new File(served, "voices").mkdirs();
        voice = new byte[300000];
        // Fixed seeds 3 and 4 give the same random contents on every run, so a mismatch can be
        // reproduced.
        new Random(3).nextBytes(voice);
        Files.write(new File(served, "voices/en_GB.bin").toPath(), voice);
        map = new byte[70000];
        new Random(4).nextBytes(map);
        // The zip holds two entries under maps/benelux, which the first test expects to find
        // unpacked in its content folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "benelux.zip")))) {
            zip.putNextEntry(new ZipEntry("maps/benelux/map.dat"));
            zip.write(map);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("maps/benelux/info.txt"));
            zip.write("Benelux".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        server = new ContentStubServer(served);
    }

    @After
    public void tearDown() throws Exception {
        if (downloader != null) {
            downloader.release();
        }
        server.close();
    }

    /** The server's listing, read as the content connector reads a file list. */
    @SuppressWarnings("unchecked")
    private List<ContentFileImpl> listing() throws Exception {
        // The base URL answers with the JSON file list; the parser is moved onto its first token
        // before ArrayParser reads the array.
        try (InputStream in = server.getBaseUrl().openStream()) {
            final JsonParser parser = new JsonFactory().createParser(in);
            parser.nextToken();
            final List<?> files = new ArrayParser<Object>(new ContentFileParser()).parse(parser);
            // The cast is unchecked: the elements ContentFileParser produces are taken to be
            // ContentFileImpl.
            return (List<ContentFileImpl>) files;
        }
    }

    /**
     * Idles the main looper so callbacks posted there run, then checks every 10 ms for an end: any
     * ErrorEvent, or a CompleteEvent whose current item equals its item count. After 60 seconds it
     * returns anyway, and the test's own assertions judge what arrived.
     */
    private void awaitEnd() throws Exception {
        final long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (final Object event : events) {
                    if (event instanceof ErrorEvent) {
                        return;
                    }
                    if (event instanceof CompleteEvent
                            && ((CompleteEvent) event).getCurrentItem() == ((CompleteEvent) event).getCountItems()) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
    }

    private void listen() {
        // Only complete and error events go to the shared list; progress goes to fileProgress
        // alone.
        downloader.registerListener(new DownloadListener() {
            @Override
            public void onProgress(final ProgressEvent progressEvent) {
                fileProgress.add(progressEvent.getFileProgress());
            }

            @Override
            public void onComplete(final CompleteEvent completeEvent) {
                synchronized (events) {
                    events.add(completeEvent);
                }
            }

            @Override
            public void onError(final ErrorEvent errorEvent) {
                synchronized (events) {
                    events.add(errorEvent);
                }
            }
        });
    }

    @Test
    public void theListedFilesAreDownloadedAndTheArchiveUnpacked() throws Exception {
        final List<ContentFileImpl> files = listing();
        assertEquals(2, files.size());
        assertTrue(files.get(0).getUri().toString().endsWith("/content/benelux.zip"));
        assertEquals(new File(folder.getRoot(), "served/benelux.zip").length(), files.get(0).getSize());
        assertEquals(voice.length, files.get(1).getSize());

        final File content = folder.newFolder("content");
        final DownloadRequestImpl request = new DownloadRequestImpl("Benelux and a voice");
        // The zip's destination is the content folder itself, where its entries are unpacked,
        // while the voice item's destination is a file path inside that folder.
        request.addItem(new DownloadItemImpl(new URL(files.get(0).getUri().toString()), content, true, files.get(0).getSize()));
        final File voiceFile = new File(content, "voices/en_GB.bin");
        request.addItem(new DownloadItemImpl(new URL(files.get(1).getUri().toString()), voiceFile, true, files.get(1).getSize()));

        downloader = new DownloaderImpl(RuntimeEnvironment.getApplication());
        listen();
        downloader.addRequest(request);
        awaitEnd();

        synchronized (events) {
            // This fails when no event arrived at all; the loop below would otherwise pass on an
            // empty list.
            assertNotNull(events.isEmpty() ? null : events.get(events.size() - 1));
            for (final Object event : events) {
                assertTrue("an error: " + event, event instanceof CompleteEvent);
            }
            // Two completions are expected, one per item, and no error.
            assertEquals(2, events.size());
        }
        // The map entry must match the random bytes exactly, which shows the zip was unpacked
        // rather than stored.
        assertArrayEquals(map, Files.readAllBytes(new File(content, "maps/benelux/map.dat").toPath()));
        assertEquals("Benelux", new String(Files.readAllBytes(new File(content, "maps/benelux/info.txt").toPath()),
                StandardCharsets.UTF_8));
        assertArrayEquals(voice, Files.readAllBytes(voiceFile.toPath()));
    }

    @Test
    public void aFileThatOneReadReturnsWholeArrivesWhole() throws Exception {
        // This is 30 bytes of UTF-8, short enough to arrive in a single read.
        final byte[] small = "A file shorter than one read.\n".getBytes(StandardCharsets.UTF_8);
        // It is written into the served voices folder, so voices/small.txt under the base URL
        // names it.
        Files.write(new File(folder.getRoot(), "served/voices/small.txt").toPath(), small);
        final File target = new File(folder.newFolder("small"), "small.txt");
        final DownloadRequestImpl request = new DownloadRequestImpl("small");
        // new URL(base, relative) resolves the path against the server's base URL.
        request.addItem(new DownloadItemImpl(new URL(server.getBaseUrl(), "voices/small.txt"), target, true, small.length));
        downloader = new DownloaderImpl(RuntimeEnvironment.getApplication());
        listen();
        downloader.addRequest(request);
        awaitEnd();
        synchronized (events) {
            assertEquals(1, events.size());
            assertTrue("an error: " + events.get(0), events.get(0) instanceof CompleteEvent);
        }
        assertArrayEquals(small, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void theItemProgressRunsUpToAHundredPercent() throws Exception {
        final File target = new File(folder.newFolder("progress"), "en_GB.bin");
        final DownloadRequestImpl request = new DownloadRequestImpl("voice");
        request.addItem(new DownloadItemImpl(new URL(server.getBaseUrl(), "voices/en_GB.bin"), target, true, voice.length));
        downloader = new DownloaderImpl(RuntimeEnvironment.getApplication());
        listen();
        downloader.addRequest(request);
        awaitEnd();
        // Every reported percentage must be at least 0 and the list must not be empty; only the
        // last value has to be exactly 100.
        assertTrue("progress: " + fileProgress, !fileProgress.isEmpty() && Collections.min(fileProgress) >= 0);
        assertEquals(100, (int) fileProgress.get(fileProgress.size() - 1));
    }

    @Test
    public void aFileTheServerLacksEndsInAnError() throws Exception {
        final File content = folder.newFolder("missing");
        final DownloadRequestImpl request = new DownloadRequestImpl("missing");
        // No file of that name is served, so a single ErrorEvent and no completion are expected.
        request.addItem(new DownloadItemImpl(new URL(server.getBaseUrl(), "nothing.bin"), new File(content, "nothing.bin"), true, 10));
        downloader = new DownloaderImpl(RuntimeEnvironment.getApplication());
        listen();
        downloader.addRequest(request);
        awaitEnd();
        synchronized (events) {
            assertEquals(1, events.size());
            assertTrue(events.get(0) instanceof ErrorEvent);
        }
    }
}
