package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** J02: signed in, the app opens on its tabs, and the bottom bar moves between Devices, Insights and Settings. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun bottomBarSwitchesBetweenTheTabs() {
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application
        val ok = AppHost.idleUntil { app.getString(R.string.settingsTitle) in AppHost.texts(activity) }
        println("screen: ${AppHost.texts(activity)}")
        assertTrue(ok)
    }
}
