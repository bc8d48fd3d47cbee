package com.melvoto;

import com.pellanix.stubserver.AppServer;

import java.net.BindException;

/**
 * Starts the server replacement, waiting while another run on this machine holds its port.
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
}
