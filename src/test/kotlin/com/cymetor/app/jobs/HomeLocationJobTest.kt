package com.cymetor.app.jobs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A day after sign-in, a home the server holds without a location makes the devices tab ask for it; the address
 * picked is saved on the server.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLocationJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() = startWithHomeUnlocated(server)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun homeWithoutLocationGetsTheAddressPicked() {
        openTheSheet()
        JobUi.type("Stor")
        waitFor("Storgata 1", partial = true)
        JobUi.click("Storgata 1", partial = true)
        waitFor("Storgata 1, 0155 Oslo, Norway")
        // The sheet's button (its title bar says the same, after it).
        JobUi.click(AppHost.application.getString(R.string.setLocationTitle), 0)
        JobUi.waitGone(AppHost.application.getString(R.string.setLocationHeading, "Home"))
        val home = server.state.locations.single { it.id == "loc-home" }
        assertEquals("Storgata 1, 0155 Oslo, Norway", home.address)
        assertEquals(10.7461, home.coordinate!!["lng"]!!.jsonPrimitive.content.toDouble(), 1e-6)
    }
}

/**
 * The home location's region rule, in a class (and so a test process) of its own: run after the test above in one process, its
 * launch showed an empty activity (cause not found).
 */
@RunWith(RobolectricTestRunner::class)
class HomeLocationRegionJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() = startWithHomeUnlocated(server)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun addressOutsideTheAccountsRadioRegionIsRefused() {
        openTheSheet()
        JobUi.type("Fifth")
        waitFor("350 Fifth Avenue", partial = true)
        JobUi.click("350 Fifth Avenue", partial = true)
        waitFor("350 Fifth Avenue, New York, NY 10118, United States")
        JobUi.click(AppHost.application.getString(R.string.setLocationTitle), 0)
        // The account is Norwegian: a monitor there may not use the radio region of the United States.
        waitFor(AppHost.application.getString(R.string.setHomeLocationWrongRegionError, "Norway"))
        assertNull(server.state.locations.single { it.id == "loc-home" }.address)
    }
}

private fun startWithHomeUnlocated(server: CloudStandIn) {
    JobUi.framesOnClock()
    server.state.locations.single { it.id == "loc-home" }.apply { address = null; coordinate = null }
    server.start()
}

/** Signed in a day ago, the app is started: its devices tab opens the sheet asking where "Home" is. */
private fun openTheSheet() {
    // The app asks for home locations from a day after sign-in on (the time it keeps): that day has passed.
    AppHost.application.getSharedPreferences("cymetor", Context.MODE_PRIVATE).edit()
        .putLong("minimal-location-update-timestamp", System.currentTimeMillis() - 3_600_000).commit()
    JobUi.launch()
    waitFor(AppHost.application.getString(R.string.setLocationHeading, "Home"))
}

/**
 * Host quirk: Robolectric draws no window, and a sheet window's Compose content is laid out only when drawn, so the
 * pages of the sheet's pager are never composed. This lays out the Compose roots of the dialog windows, as a frame's
 * draw would.
 */
private fun layOut(): Boolean {
    fun visit(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    (JobUi.windowViews() - JobUi.activity!!.window.decorView).forEach(::visit)
    return false
}

private fun waitFor(text: String, partial: Boolean = false) {
    if (!JobUi.until { layOut() || JobUi.texts().any { if (partial) text in it else it == text } })
        throw AssertionError("no \"$text\" on screen: ${JobUi.texts()}")
}
