/*
 * Opens Settings through SettingsJobUi, which pumps the main looper itself, then clicks a web
 * item. Each test asks the app's own Koin use case for the expected URL, then polls until a
 * WebView in any attached window reports that URL as its last load. Teardown finishes the activity
 * before Koin and the server stop.
 */
package com.cymetor.app.jobs

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.shared.usecase.CymetorSystemTipsUseCase
import com.cymetor.shared.usecase.ECommerceUseCase
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tips and Shop open the app's web view on the URL the code computes (the host's WebView loads no page). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class SettingsWebJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() {
        // Ends the activity and its sheets first, while Koin is still running.
        SettingsJobUi.finish()
        stopKoin()
        server.stop()
    }

    /** The URLs the web views on screen were told to load. */
    private fun loadedUrls(): List<String> {
        // Collects the last loaded URL of every WebView under every attached window root. The
        // roots are read through reflection from WindowManagerGlobal's private list, and views
        // detached by earlier tests are skipped.
        val found = mutableListOf<String>()
        fun visit(view: View) {
            if (view is WebView) shadowOf(view).lastLoadedUrl?.let { found += it }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        WindowManagerGlobal.getInstance().let { wm ->
            @Suppress("UNCHECKED_CAST")
            (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
                .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
                .filter { it.isAttachedToWindow }
        }.forEach { visit(it) }
        return found
    }

    @Test
    fun shopOpensTheShopPage() {
        val activity = openSettings()
        // Read only after openSettings, when Koin has started, from the same use case the screen
        // calls.
        val url = GlobalContext.get().get<ECommerceUseCase>().url()
        click(activity, "Shop")
        // until pumps the looper for up to 20 s of wall clock before giving up.
        assertTrue(until { url in loadedUrls() })
    }

    @Test
    fun tipsOpensTheTipsPage() {
        val activity = openSettings()
        val url = GlobalContext.get().get<CymetorSystemTipsUseCase>().tipsUrl()
        click(activity, "Tips and guides")
        assertTrue(until { url in loadedUrls() })
    }
}
