package com.Lornetor.view.start;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the stand-in server before the app loads in every Robolectric sandbox (registered in
 * META-INF/services): the app reads the server address once, so whichever test class comes first,
 * it is the running server's.
 */
public final class ServerPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            StartFlows.ensureServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
