package com.belbedor.xinl;

import standin.ApiServer;

/** The stand-in API server the tests share: started once, before the app reads its settings. */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server; an IOException becomes
     * unchecked.
     */
    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                server = ApiServer.startForApp();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
