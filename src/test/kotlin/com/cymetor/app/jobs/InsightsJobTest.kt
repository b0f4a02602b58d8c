package com.cymetor.app.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import org.robolectric.shadows.ShadowChoreographer

/** J31: the Insights tab first shows the pollen and radon feature intros; J27: the pollen forecast for a searched address. */
@RunWith(RobolectricTestRunner::class)
class InsightsJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        // Frames come as the clock moves, so the tab's endless loading shimmer does not keep a click's idle() running.
        ShadowChoreographer.setPaused(true)
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** The Compose roots of every window: the activity's, dialogs' and bottom sheets'. */
    private fun roots(): List<RootForTest> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        val wm = WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
            .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
            .forEach(::visit)
        return roots
    }

    /** The texts of every window. */
    private fun allTexts(): List<String> = roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        .mapNotNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
        }.filter { it.isNotBlank() }

    /** Types into the first text field, as the keyboard would. */
    private fun type(text: String) {
        val field = roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    private fun idleFor(seconds: Long) = AppHost.idleUntil(Duration.ofSeconds(seconds)) { false }

    /** Opens the Insights tab and waits for the first intro page. */
    private fun openInsights(): Activity {
        val activity = AppHost.launch(signedIn = true).get()
        assertTrue("${AppHost.texts(activity)}", AppHost.idleUntil(Duration.ofSeconds(45)) { "Insights" in AppHost.texts(activity) })
        AppHost.click(activity, "Insights")
        val first = AppHost.application.getString(R.string.pollenOnboardingFirstPageTitle2)
        assertTrue("${allTexts()}", AppHost.idleUntil { first in allTexts() })
        return activity
    }

    /** Pages through the intros to their last page and closes them; returns the page titles seen. */
    private fun finishIntros(activity: Activity): List<String> {
        val app = AppHost.application
        val titles = listOf(R.string.pollenOnboardingFirstPageTitle2, R.string.radonOnboardingPageTitle,
            R.string.pollenOnboardingSecondPageTitle, R.string.pollenOnboardingThirdPageTitle).map(app::getString)
        val seen = mutableListOf<String>()
        while (app.getString(R.string.gotItButtonTitle) !in allTexts()) {
            seen += allTexts().filter { it in titles }
            AppHost.click(activity, app.getString(R.string.nextButtonTitle))
            idleFor(1)
        }
        seen += allTexts().filter { it in titles }
        AppHost.click(activity, app.getString(R.string.gotItButtonTitle))
        assertTrue("${allTexts()}", AppHost.idleUntil { app.getString(R.string.gotItButtonTitle) !in allTexts() })
        return seen.distinct()
    }

    @Test
    fun insightsTabShowsThePollenAndRadonIntros() {
        val activity = openInsights()
        val app = AppHost.application
        // The account has radon monitors, so the radon page comes with the pollen pages.
        val seen = finishIntros(activity)
        assertEquals(
            listOf(R.string.pollenOnboardingFirstPageTitle2, R.string.radonOnboardingPageTitle,
                R.string.pollenOnboardingSecondPageTitle, R.string.pollenOnboardingThirdPageTitle).map(app::getString),
            seen,
        )
        assertTrue(AppHost.texts(activity).contains(app.getString(R.string.pollenLocationPrompt)))
    }

    @Test
    fun pollenForecastForASearchedAddress() {
        val activity = openInsights()
        finishIntros(activity)
        idleFor(3)
        println("J27 before: ${allTexts()}")
        type("Storgata")
        idleFor(3)
        println("J27 typed: ${allTexts()}")
        assertTrue("${allTexts()}", AppHost.idleUntil { allTexts().any { it.startsWith("Storgata 1") } })
        AppHost.click(activity, allTexts().first { it.startsWith("Storgata 1") })
        idleFor(6)
        println("J27 c: ${allTexts()}")
    }

    /** Scrolls every scrollable container down, as a finger would. */
    private fun scrollDown() {
        roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .filter { SemanticsActions.ScrollBy in it.config }
            .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 3000f) }
        idleFor(1)
    }

    @Test
    fun radonCardOpensTheRadonDetailsAndItsArticle() {
        val activity = openInsights()
        finishIntros(activity)
        // J29: the first card is the living room's monitor, measuring for the 90 days its segment has run on the server.
        AppHost.click(activity, "See more")
        assertTrue("${allTexts()}", AppHost.idleUntil { "Measured for 90 days" in allTexts() && "Living room" in allTexts() })
        // J30: the article the server's advice links to opens in the web view sheet, with the theme the app adds.
        repeat(3) { if ("What is radon?" !in allTexts()) scrollDown() }
        println("J30 a: ${allTexts()}")
        AppHost.click(activity, "What is radon?")
        idleFor(3)
        val webView = roots().mapNotNull { (it as? androidx.compose.ui.platform.ViewRootForTest)?.view?.rootView }
            .firstNotNullOfOrNull { findWebView(it) }
        println("J30 b: ${allTexts()} ${webView?.let { org.robolectric.Shadows.shadowOf(it).lastLoadedUrl }}")
        assertEquals("https://articles.example.invalid/radon/what-is-radon?theme=light", org.robolectric.Shadows.shadowOf(webView!!).lastLoadedUrl)
    }

    private fun findWebView(view: View): android.webkit.WebView? = when (view) {
        is android.webkit.WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
