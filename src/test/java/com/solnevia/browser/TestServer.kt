package com.solnevia.browser

import com.solnevia.browser.network.ServerOverride
import server.StandInServer
import java.io.File

/**
 * One stand-in server (stubs/server) for the whole test run, on 127.0.0.1 with an ephemeral port: the app's
 * Retrofit clients keep the origin they were first built with, so every test class reaches this one.
 */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer(0, File("stubs/server/data")).startServer().also {
            System.setProperty(ServerOverride.PROPERTY, "http://127.0.0.1:${it.port}")
        }
    }
}
