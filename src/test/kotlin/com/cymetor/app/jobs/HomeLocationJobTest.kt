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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * J26: a day after sign-in, a home the server holds without a location makes the devices tab ask for it; the address
 * picked is saved on the server.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLocationJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.state.locations.single { it.id == "loc-home" }.apply { address = null; coordinate = null }
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /**
     * Host quirk: Robolectric draws no window, and a sheet window's Compose content is laid out only when drawn, so the
     * pages of the sheet's pager are never composed. This lays out every Compose root, as a frame's draw would.
     */
    private fun layOut(): Boolean {
        fun visit(view: View) {
            if (view is ViewRootForTest) view.measureAndLayoutForTest()
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        JobUi.windowViews().forEach(::visit)
        return false
    }

    private fun waitFor(text: String, partial: Boolean = false) {
        if (!JobUi.until { layOut() || JobUi.texts().any { if (partial) text in it else it == text } })
            throw AssertionError("no \"$text\" on screen: ${JobUi.texts()}")
    }

    @Test
    fun j26HomeWithoutLocationGetsTheAddressPicked() {
        // The app asks for home locations from a day after sign-in on (the time it keeps): that day has passed.
        app.getSharedPreferences("cymetor", Context.MODE_PRIVATE).edit()
            .putLong("minimal-location-update-timestamp", System.currentTimeMillis() - 3_600_000).commit()
        JobUi.launch()
        waitFor(app.getString(R.string.setLocationHeading, "Home"))
        JobUi.type("Stor")
        waitFor("Storgata 1", partial = true)
        JobUi.click("Storgata 1", partial = true)
        waitFor("Storgata 1, 0155 Oslo, Norway")
        // The sheet's button (its title bar says the same, after it).
        JobUi.click(app.getString(R.string.setLocationTitle), 0)
        JobUi.waitGone(app.getString(R.string.setLocationHeading, "Home"))
        val home = server.state.locations.single { it.id == "loc-home" }
        assertEquals("Storgata 1, 0155 Oslo, Norway", home.address)
        assertEquals(10.7461, home.coordinate!!["lng"]!!.jsonPrimitive.content.toDouble(), 1e-6)
    }
}
