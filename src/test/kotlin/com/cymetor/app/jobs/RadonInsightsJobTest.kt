package com.cymetor.app.jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** A radon card on the Insights tab opens the radon details; their article opens in the web view sheet. */
@RunWith(RobolectricTestRunner::class)
class RadonInsightsJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        // Set before the server and app start, and undone first in stop().
        ShadowChoreographer.setPaused(true)
        server.start()
    }

    @After
    fun stop() {
        ShadowChoreographer.setPaused(false)
        stopKoin()
        server.stop()
    }

    /**
     * The condition never holds, so this always idles the full number of seconds; the returned
     * result is ignored.
     */
    private fun idleFor(seconds: Long) = AppHost.idleUntil(Duration.ofSeconds(seconds)) { false }

    private fun scrollDown() {
        // Reads the unmerged semantics of every window root, so scrollables inside sheets are
        // reached too, and scrolls each one 3000 px down.
        Windows.roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .filter { SemanticsActions.ScrollBy in it.config }
            .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 3000f) }
        // Lets the scroll and any content it brings in lay out before the caller reads texts.
        idleFor(1)
    }

    /**
     * Depth-first in child order: the first WebView found wins, and the result is null if the tree
     * has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun radonCardOpensTheRadonDetailsAndItsArticle() {
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application
        // The tab bar appears only after sign-in and the first server data, hence the 45 s limit.
        assertTrue("${AppHost.texts(activity)}", AppHost.idleUntil(Duration.ofSeconds(45)) { "Insights" in AppHost.texts(activity) })
        AppHost.click(activity, "Insights")
        assertTrue("${Windows.texts()}", AppHost.idleUntil { app.getString(R.string.nextButtonTitle) in Windows.texts() })
        // Next is clicked until the last intro page, the one showing Got it, is reached.
        while (app.getString(R.string.gotItButtonTitle) !in Windows.texts()) {
            Windows.clickTop(app.getString(R.string.nextButtonTitle))
            idleFor(1)
        }
        Windows.clickTop(app.getString(R.string.gotItButtonTitle))
        // Waits for the intro to close so the cards underneath take the next click.
        assertTrue("${Windows.texts()}", AppHost.idleUntil { app.getString(R.string.gotItButtonTitle) !in Windows.texts() })

        // The first card is the living room's monitor, measuring for the 90 days its segment has run on the server.
        AppHost.click(activity, "See more")
        assertTrue("${Windows.texts()}", AppHost.idleUntil { "Measured for 90 days" in Windows.texts() && "Living room" in Windows.texts() })
        // The article the server's advice links to opens in the web view sheet, with the theme the app adds.
        repeat(3) { if ("What is radon?" !in Windows.texts()) scrollDown() }
        AppHost.click(activity, "What is radon?")
        idleFor(3)
        // The web view sits in the sheet's own window, so the search walks every window root and
        // not just the activity's; the assertion below fails with a null error if none is found.
        val webView = Windows.roots().mapNotNull { (it as? ViewRootForTest)?.view?.rootView }.firstNotNullOfOrNull { findWebView(it) }
        assertEquals("https://articles.example.invalid/radon/what-is-radon?theme=light", shadowOf(webView!!).lastLoadedUrl)
    }
}
