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

/** Signed in, the bottom bar moves between the Devices, Insights and Settings tabs. */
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
    fun bottomBarMovesBetweenDevicesInsightsAndSettings() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        tapTab(R.string.settingsTitle)
        JobUi.waitFor(app.getString(R.string.profileTitle))
        tapTab(R.string.devicesTitle)
        JobUi.waitGone(app.getString(R.string.profileTitle))
        JobUi.waitFor("Basement")
        tapTab(R.string.insightsTitle)
        JobUi.waitGone("Basement")
        println("insights: ${JobUi.texts()}")
    }

    /** Taps a bottom-bar tab a second on: the router drops a tab tap within 700 ms (wall clock) of the one before. */
    private fun tapTab(label: Int) {
        JobUi.until(1) { false }
        JobUi.click(app.getString(label), -1)
    }
}
