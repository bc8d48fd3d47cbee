package com.melvoto.http;

import com.pellanix.stubserver.AppServer;

import java.net.BindException;

/**
 * Starts the server replacement, waiting while its port is still taken; stops it after the
 * trading client has closed its connections, so that no connection closed by the server keeps
 * the port from the next run.
 */
public final class StartedServer {

    private StartedServer() {
    }

    public static AppServer start() throws Exception {
        for (int attempt = 0; ; attempt++) {
            AppServer server = new AppServer();
            try {
                server.start();
                return server;
            } catch (BindException busy) {
                if (attempt == 600) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    public static void stop(AppServer server) throws Exception {
        if (HttpClient.client != null) {
            HttpClient.client.connectionPool().evictAll();
        }
        server.stop();
    }
}
