package com.melmelin.irs;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in on a free port, with the app's server setting pointing at it. */
public final class Server {
    private static ApiServer server;

    private Server() {
    }

    public static synchronized void start() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("irs.server", "http://127.0.0.1:" + server.port());
    }

    /** Runs the main looper until the condition holds (network results arrive from an io thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }
}
