package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.res.AssetManager;

import com.google.common.io.ByteStreams;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Keeps the NavCloud properties file at the system adaptation path in line with the bundled
 * NavCloud.properties asset.
 */
public class NavCloudSettingsController {
    private final AppContext appContext;
    private final TaskContext$SystemAdaptation systemAdaptation;

    public NavCloudSettingsController(AppContext appContext) {
        this.appContext = appContext;
        this.systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
    }

    /**
     * Copies the asset when the file is missing or its bytes differ from the asset. An IOException
     * during the copy is swallowed, so callers cannot tell whether the copy succeeded. Both
     * streams are closed on every path.
     */
    public void copyPropertyFileIfNeeded() {
        boolean propertyFileNeedsUpdate = false;
        File nccFile = new File(this.systemAdaptation.getNavCloudPropertiesFilePath());
        if (!nccFile.exists() || (nccFile.exists() && !isPropertyFileCurrent())) {
            propertyFileNeedsUpdate = true;
        }
        if (propertyFileNeedsUpdate) {
            AssetManager assetManager = this.appContext.getSystemPort().getApplicationContext().getAssets();
            // The old file at the configured path is removed before writing. openFileOutput with
            // mode 0 (MODE_PRIVATE) writes into the app's private files directory.
            new File(this.systemAdaptation.getNavCloudPropertiesFilePath()).delete();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = assetManager.open("NavCloud.properties");
                outputStream = this.appContext.getSystemPort().getApplicationContext().openFileOutput("NavCloud.properties", 0);
                ByteStreams.copy(inputStream, outputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (IOException e3) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e5) {
                    }
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e6) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e7) {
                    }
                }
                // Failures other than IOException are rethrown, after both streams have been
                // closed.
                throw th;
            }
        }
    }

    /**
     * Returns false on any IOException, including a missing asset or an unreadable file. That
     * makes the caller copy the asset again.
     */
    private boolean isPropertyFileCurrent() {
        AssetManager assetManager = this.appContext.getSystemPort().getApplicationContext().getAssets();
        boolean isPropertyFileCurrent = false;
        InputStream inputStream = null;
        InputStream inputStream2 = null;
        try {
            inputStream = assetManager.open("NavCloud.properties");
            inputStream2 = new FileInputStream(this.systemAdaptation.getNavCloudPropertiesFilePath());
            isPropertyFileCurrent = haveSameContent(inputStream, inputStream2);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (IOException e2) {
                }
            }
            return isPropertyFileCurrent;
        } catch (IOException e3) {
            if (Log.errorEnabled) {
                e3.toString();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                }
            }
            if (inputStream2 == null) {
                return false;
            }
            try {
                inputStream2.close();
                return false;
            } catch (IOException e5) {
                return false;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e6) {
                }
            }
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (IOException e7) {
                }
            }
            throw th;
        }
    }

    /**
     * Compares the two streams in 1024-byte chunks and closes both on every exit: end of stream,
     * mismatch, or exception. The caller then closes them a second time.
     */
    private static boolean haveSameContent(InputStream inputStream1, InputStream inputStream2) throws IOException {
        ReadableByteChannel readableByteChannel1 = Channels.newChannel(inputStream1);
        ReadableByteChannel readableByteChannel2 = Channels.newChannel(inputStream2);
        ByteBuffer buf1 = ByteBuffer.allocateDirect(1024);
        ByteBuffer buf2 = ByteBuffer.allocateDirect(1024);
        try {
            while (true) {
                int n1 = readableByteChannel1.read(buf1);
                int n2 = readableByteChannel2.read(buf2);
                if (n1 == -1 || n2 == -1) {
                    // Bytes still left in a buffer have not been compared yet
                    boolean sameContent = n1 == n2 && buf1.position() == 0 && buf2.position() == 0;
                    try {
                        inputStream1.close();
                    } catch (IOException e) {
                    }
                    try {
                        inputStream2.close();
                    } catch (IOException e2) {
                    }
                    return sameContent;
                }
                buf1.flip();
                buf2.flip();
                // Only as many bytes as both buffers received this round are compared. compact
                // keeps the unmatched tail, so the next round starts at the same stream offset in
                // both. For example, reads of 1024 and 600 bytes compare 600 and carry 424 bytes
                // in the first buffer.
                for (int i = 0; i < Math.min(n1, n2); i++) {
                    if (buf1.get() != buf2.get()) {
                        try {
                            inputStream1.close();
                        } catch (IOException e3) {
                        }
                        try {
                            inputStream2.close();
                        } catch (IOException e4) {
                        }
                        return false;
                    }
                }
                buf1.compact();
                buf2.compact();
            }
        } catch (Throwable th) {
            try {
                inputStream1.close();
            } catch (IOException e7) {
            }
            try {
                inputStream2.close();
            } catch (IOException e8) {
            }
            throw th;
        }
    }
}
