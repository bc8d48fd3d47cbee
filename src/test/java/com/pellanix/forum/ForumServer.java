package com.pellanix.forum;

import com.pellanix.stubserver.AppServer;

import java.io.IOException;
import java.net.BindException;

/** Starts the server replacement, waiting while another test run on this machine holds its port. */
final class ForumServer {
    private ForumServer() {
    }

    static AppServer start() throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            AppServer server = new AppServer();
            try {
                server.start();
                return server;
            } catch (BindException e) {
                if (attempt >= 240) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }
}
