package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** J02: signed in, the bottom bar moves between the Devices, Insights and Settings tabs. */
@RunWith(RobolectricTestRunner::class)
class BottomNavJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun j02BottomBarMovesBetweenDevicesInsightsAndSettings() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        JobUi.click(app.getString(R.string.settingsTitle), -1)
        JobUi.waitFor(app.getString(R.string.myHomesTitle))
        JobUi.click(app.getString(R.string.devicesTitle), -1)
        JobUi.waitGone(app.getString(R.string.myHomesTitle))
        JobUi.waitFor("Basement")
        JobUi.click(app.getString(R.string.insightsTitle), -1)
        JobUi.waitGone("Basement")
        println("insights: ${JobUi.texts()}")
    }
}
