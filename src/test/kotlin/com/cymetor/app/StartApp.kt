package com.cymetor.app

import com.cymetor.stubserver.CloudStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way the README says (`mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`):
 * the cloud stand-in of stubs/server on BuildKonfig's port, then the app from its manifest under Robolectric.
 * Prints the texts on screen once they settle and saves the screen to target/start.png. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val server = CloudStandIn()
        println("cloud stand-in listening on ${server.start()}")
        try {
            val activity = AppHost.launch().get()
            var shown = emptyList<String>()
            var since = System.nanoTime()
            // Settled: something on screen, unchanged for two seconds.
            AppHost.idleUntil {
                val now = AppHost.texts(activity)
                if (now != shown) {
                    shown = now
                    since = System.nanoTime()
                    println("screen: $now")
                }
                shown.isNotEmpty() && System.nanoTime() - since > 2_000_000_000L
            }
            println("texts on screen:")
            shown.forEach { println("  $it") }
            println("saved ${AppHost.savePng(activity, File("target/start.png")).absolutePath}")
        } finally {
            stopKoin()
            server.stop()
        }
    }
}
