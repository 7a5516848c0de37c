/*
 * Checks that RecordedVoicesManager scans a voice directory for .vif description files and their
 * chunk files, builds RecordedVoice entries from them and, once a voice is selected, maps prompts
 * to audio clips inside its chunk file. Each test writes files into a fresh temporary folder
 * registered in setUp, calls scanVoices, then inspects getVoices and getAudioClip. Clip offsets
 * and lengths follow from the hand-built chunk file, whose bytes the last two tests alter to cover
 * an unknown unit code and a unit count above 32767.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordedVoicesManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File voices;
    private RecordedVoicesManager manager;

    @Before
    public void setUp() throws IOException {
        voices = folder.newFolder("voices");
        // A new manager per test, so no voice or selection carries over between tests.
        manager = new RecordedVoicesManager(new RecordedVoicesIdManager("machine"));
        manager.initialize(null);
        manager.setTemporaryFilesDirectory(new File(folder.getRoot(), "temp").getPath(), 0);
        // The only directory scanned; files written into it show up only after the next
        // scanVoices.
        manager.addVoiceDirectoryPath(voices.getPath());
    }

    private void write(String name, byte[] content) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(voices, name));
        out.write(content);
        out.close();
    }

    /**
     * A chunk file with two plain chunks: the header (number of chunks), the offset table, then
     * each chunk as a 4-byte chunk header (unit code 1 = 4 bytes, no compression, unit count)
     * followed by its data 16 bytes after the chunk start.
     */
    private static byte[] chunkFile() {
        // 64 bytes hold both chunk starts and headers; every byte not written stays zero.
        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.putInt(2);
        // Offset table: the first chunk starts at 12, right after the count and the two offsets,
        // the second at 36.
        buffer.putInt(12);
        buffer.putInt(36);
        buffer.position(12);
        // Unit code 1 and unit count 5 for the first chunk; the second header below sets count 6.
        buffer.put(new byte[] {1, 0, 0, 5});
        buffer.position(36);
        buffer.put(new byte[] {1, 0, 0, 6});
        return buffer.array();
    }

    @Test
    public void scannedVoiceIsDescribedByItsVifAndPlaysClipsFromItsChunkFile() throws IOException {
        write("anna.vif", "Anna (UK)\nanna.chk\nAnna\n1\n0\n".getBytes(StandardCharsets.ISO_8859_1));
        write("anna.chk", chunkFile());

        manager.scanVoices();

        List<RecordedVoice> found = new ArrayList<RecordedVoice>(manager.getVoices());
        assertEquals(1, found.size());
        RecordedVoice voice = found.get(0);
        // The name taken is "Anna" from the third line, not "Anna (UK)" from the first.
        assertEquals("Anna", voice.getName());
        assertEquals(new Locale("en", "GB"), voice.getLocale());
        assertEquals(RecordedVoice$Gender.FEMALE, voice.getGender());
        assertTrue(voice.isValid());

        // No voice is selected yet, so no prompt has a clip.
        assertNull(manager.getAudioClip(Prompt.AFTER));
        manager.selectRecordedVoice(voice.getId());
        AudioClip after = manager.getAudioClip(Prompt.AFTER);
        assertEquals(new File(voices, "anna.chk").getAbsolutePath(), after.getFilepath());
        // Data starts 16 bytes after the chunk start, 12 + 16 = 28; the expected length is the
        // unit count times 4 minus 12, 5 * 4 - 12 = 8.
        assertEquals(28, after.getOffset());
        assertEquals(8, after.getLength());
        AudioClip fifty = manager.getAudioClip(Prompt.DISTANCE_50);
        // Second chunk by the same rule: 36 + 16 = 52 and 6 * 4 - 12 = 12.
        assertEquals(52, fifty.getOffset());
        assertEquals(12, fifty.getLength());
        // METER gets no clip from this two-chunk file.
        assertNull(manager.getAudioClip(Prompt.METER));
    }

    @Test
    public void voicesWithBrokenVifOrMissingChunkFileAreLeftOut() throws IOException {
        // short.vif stops after two lines, lost.vif has no chunk file, and bad.vif differs from a
        // valid file only in its fourth line, 7 instead of 1; none of the three may be listed.
        write("short.vif", "Short\nshort.chk\n".getBytes(StandardCharsets.ISO_8859_1));
        write("short.chk", chunkFile());
        write("lost.vif", "Lost\nlost.chk\nLost\n2\n1\n".getBytes(StandardCharsets.ISO_8859_1));
        write("bad.vif", "Bad\nbad.chk\nBad\n7\n0\n".getBytes(StandardCharsets.ISO_8859_1));
        write("bad.chk", chunkFile());

        manager.scanVoices();

        assertTrue(manager.getVoices().isEmpty());
    }

    @Test
    public void rescanWithoutTheSelectedVoiceClearsTheSelection() throws IOException {
        write("anna.vif", "Anna (UK)\nanna.chk\nAnna\n1\n0\n".getBytes(StandardCharsets.ISO_8859_1));
        write("anna.chk", chunkFile());
        manager.scanVoices();
        manager.selectRecordedVoice(manager.getVoices().iterator().next().getId());

        // Removing the description file alone makes the rescan drop the voice, and the selection
        // goes with it.
        new File(voices, "anna.vif").delete();
        manager.scanVoices();

        assertNull(manager.getAudioClip(Prompt.AFTER));
    }

    @Test
    public void chunkFileInAnUnknownFormatGivesTheVoiceNoClips() throws IOException {
        byte[] chunks = chunkFile();
        // Unit code 9 on the second chunk; the test expects both prompts to lose their clips, not
        // only the one in the altered chunk.
        chunks[36] = 9;
        write("anna.vif", "Anna (UK)\nanna.chk\nAnna\n1\n0\n".getBytes(StandardCharsets.ISO_8859_1));
        write("anna.chk", chunks);
        manager.scanVoices();

        manager.selectRecordedVoice(manager.getVoices().iterator().next().getId());

        assertNull(manager.getAudioClip(Prompt.AFTER));
        assertNull(manager.getAudioClip(Prompt.DISTANCE_50));
    }

    @Test
    public void aChunkOfMoreThan32767UnitsKeepsItsClip() throws IOException {
        // The file grows so the second chunk, starting at 36 with its 4-byte header, can hold
        // 0x8000 units of 4 bytes.
        byte[] chunks = Arrays.copyOf(chunkFile(), 40 + 0x8000 * 4);
        // Sets the second chunk's unit count bytes to 0x8000, that is 32768, one past the largest
        // signed 16-bit value, so the count must be read as unsigned for the clip to survive.
        chunks[38] = (byte) 0x80;
        chunks[39] = 0;
        write("anna.vif", "Anna (UK)\nanna.chk\nAnna\n1\n0\n".getBytes(StandardCharsets.ISO_8859_1));
        write("anna.chk", chunks);
        manager.scanVoices();

        manager.selectRecordedVoice(manager.getVoices().iterator().next().getId());

        AudioClip fifty = manager.getAudioClip(Prompt.DISTANCE_50);
        assertEquals(52, fifty.getOffset());
        // 32768 * 4 - 12 = 131060 bytes, the same rule as for the small chunks.
        assertEquals(0x8000 * 4 - 12, fifty.getLength());
    }
}
