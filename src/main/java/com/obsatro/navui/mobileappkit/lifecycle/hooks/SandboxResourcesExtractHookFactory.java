package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;
import android.content.res.AssetManager;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.lifecycle.util.StartupErrorReporter;
import com.obsatro.navui.utilkit.Files;

import java.io.IOException;

/**
 * Creates a start-up hook that copies the resources shipped in the "sandbox" asset folder into
 * the application's sandbox (its files directory), skipping files whose copy is up to date.
 */
public class SandboxResourcesExtractHookFactory extends AbstractHookFactory {

    static final String SANDBOX_ASSET_FOLDER = "sandbox";

    public SandboxResourcesExtractHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new SandboxResourcesExtractHook(getAppContext());
    }

    /**
     * Copies every file below the given asset path, keeping the relative paths.
     */
    static void extract(final Context context, final String assetPath) throws IOException {
        final AssetManager assets = context.getAssets();
        final String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            // A file, or an empty or missing folder, which list() cannot tell apart.
            if (!assetPath.equals(SANDBOX_ASSET_FOLDER)) {
                Files.copyAssetToSandboxWithChecksumCheck(context, assetPath);
            }
            return;
        }
        for (final String child : children) {
            extract(context, assetPath + "/" + child);
        }
    }

    /**
     * Extracts off the main thread; continues when done and terminates start-up when a resource
     * cannot be extracted.
     */
    static class SandboxResourcesExtractHook extends AbstractHook implements Timeoutable {
        final AppContext appContext;

        SandboxResourcesExtractHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback callback) {
            super.run(callback);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HookState result = HookState.CONTINUE;
                    try {
                        extract(appContext.getSystemPort().getApplicationContext(), SANDBOX_ASSET_FOLDER);
                    } catch (final IOException | IllegalStateException e) {
                        new StartupErrorReporter(appContext).reportError("3", "Sandbox resources not extracted", 0);
                        result = HookState.TERMINATE;
                    }
                    final HookState state = result;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setState(state);
                        }
                    });
                }
            }, "SandboxResourcesExtract").start();
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }
    }
}
