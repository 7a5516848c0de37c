package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import com.obsatro.navui.audiodrmkit.Drm;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFile;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.EncryptionChecker;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action.ChunkFileAction;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action.DecryptAction;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action.XorHeaderAction;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser.ChunksListParser;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser.TemporaryFilesManager;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.vif.VifFileReader;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the recorded voices in the voice directories (one ".vif" description file per voice,
 * naming its chunk file in the same directory) and holds the selected one, whose audio clips are
 * loaded on selection. A voice's id is taken from the path of its vif file, so it stays the same
 * across scans.
 */
public class RecordedVoicesManager {

    private static final String VIF_EXTENSION = ".vif";

    private final RecordedVoicesIdManager idManager;
    private final Set<String> voiceDirectories = new LinkedHashSet<String>();
    private final Map<Integer, RecordedVoice> voices = new LinkedHashMap<Integer, RecordedVoice>();
    private Drm drm;
    private TemporaryFilesManager tempFilesManager;
    private RecordedVoice selectedVoice;

    public RecordedVoicesManager(RecordedVoicesIdManager idManager) {
        this.idManager = idManager;
    }

    public synchronized void initialize(Drm drm) {
        this.drm = drm;
    }

    public synchronized void setTemporaryFilesDirectory(String directory, int permissions) {
        this.tempFilesManager = new TemporaryFilesManager(directory, permissions);
    }

    public synchronized void addVoiceDirectoryPath(String path) {
        if (path != null) {
            voiceDirectories.add(path);
        }
    }

    /**
     * Rebuilds the voice list from the directories. A voice whose vif file can't be read or whose
     * chunk file is missing is left out.
     */
    public synchronized void scanVoices() {
        voices.clear();
        for (String directory : voiceDirectories) {
            File[] files = new File(directory).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(VIF_EXTENSION)) {
                    RecordedVoice voice = readVoice(file);
                    if (voice != null) {
                        voices.put(voice.getId(), voice);
                    }
                }
            }
        }
        if (selectedVoice != null && !voices.containsKey(selectedVoice.getId())) {
            clearSelectedVoice();
        }
    }

    private RecordedVoice readVoice(File vifFile) {
        try {
            VifFileReader vif = new VifFileReader(vifFile.getAbsolutePath());
            File chunkFile = new File(vifFile.getParentFile(), vif.getChunkfileName());
            if (!chunkFile.isFile()) {
                if (Log.errorEnabled) {
                    new StringBuilder("Missing chunk file: ").append(chunkFile.getPath());
                }
                return null;
            }
            String chunkPath = chunkFile.getAbsolutePath();
            EncryptionChecker encryptionChecker = new EncryptionChecker(drm, chunkPath, idManager);
            // Protected voices are decrypted into a temporary copy, whose header is then un-xored.
            List<ChunkFileAction> actions = new ArrayList<ChunkFileAction>();
            if (encryptionChecker.hasCertificate()) {
                actions.add(new DecryptAction(drm, tempFilesManager, idManager));
                actions.add(new XorHeaderAction(idManager));
            }
            AudioClipsProvider clipsProvider = new AudioClipsProvider(
                    new ChunksListParser(new ChunkFile(chunkPath, actions), tempFilesManager));
            int id = vifFile.getAbsolutePath().hashCode() & 0x7FFFFFFF;
            return new PlainRecordedVoice(id, vif.getName(), vif.getLocale(), vif.getGender(),
                    clipsProvider, encryptionChecker);
        } catch (VifFileReader.VifFileReadingException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Unreadable voice: ").append(vifFile.getPath()).append(' ').append(e);
            }
            return null;
        }
    }

    public synchronized Collection<RecordedVoice> getVoices() {
        return Collections.unmodifiableCollection(new ArrayList<RecordedVoice>(voices.values()));
    }

    /**
     * Selects the voice with this id and loads its audio clips; an unknown id clears the selection.
     */
    public synchronized void selectRecordedVoice(int id) {
        RecordedVoice voice = voices.get(id);
        if (voice == selectedVoice) {
            return;
        }
        clearSelectedVoice();
        if (voice != null) {
            voice.getAudioChunksProvider().init();
            selectedVoice = voice;
        }
    }

    public synchronized void clearSelectedVoice() {
        if (selectedVoice != null) {
            selectedVoice.getAudioChunksProvider().release();
            selectedVoice = null;
        }
    }

    /**
     * The clip of the selected voice for this prompt, or null when no voice is selected.
     */
    public synchronized AudioClip getAudioClip(Prompt prompt) {
        return selectedVoice == null ? null : selectedVoice.getAudioChunksProvider().getAudioClip(prompt);
    }

    public synchronized void release() {
        clearSelectedVoice();
        if (tempFilesManager != null) {
            tempFilesManager.deleteTemporaryFiles();
        }
    }
}
