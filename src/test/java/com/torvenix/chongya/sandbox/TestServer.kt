package com.torvenix.chongya.sandbox

import com.pellanix.stubserver.AppServer
import java.net.BindException

/** Starts the server replacement, waiting while another test run on this machine holds its port. */
fun startServer(): AppServer {
    repeat(600) {
        val server = AppServer()
        try {
            server.start()
            return server
        } catch (e: BindException) {
            Thread.sleep(200)
        }
    }
    throw IllegalStateException("the server's port stays taken")
}
