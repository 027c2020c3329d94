package com.belbedor.xinl;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.ApiServer;

/**
 * The README's start command: starts the stand-in API server, points the app at it and runs
 * LaunchApp under Robolectric. System.exit ends Robolectric's non-daemon main thread.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        // Started before LaunchApp so the app picks up the server's address.
        ApiServer server = ApiServer.startForApp();
        System.out.println("Stand-in API server: " + server.baseUrl());
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // The server stops before exit; the exit code is 0 on success and 1 on failure.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
