package com.soldelor.bandhu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.soldelor.bandhu.server.BandhuServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, and waiting on the paused main looper for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The running stand-in server, emptied of what earlier tests stored. */
    public static BandhuServer freshServer() {
        BandhuServer server = BandhuServer.start();
        server.reset();
        return server;
    }

    /**
     * What the phone does at process start before the first screen: it creates the manifest's Firebase init
     * provider (Robolectric creates no content provider by itself).
     */
    public static void startProcess() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soldelor.bandhu.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), failing after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
