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

/** The Insights tab first shows the pollen and radon feature intros; the pollen forecast for a searched address. */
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
        ShadowChoreographer.setPaused(false)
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
        type("Storgata")
        assertTrue("${allTexts()}", AppHost.idleUntil { allTexts().any { it.startsWith("Storgata 1") } })
        AppHost.click(activity, allTexts().first { it.startsWith("Storgata 1") })
        // The server's five-day forecast for the address's coordinate, today first.
        assertTrue("${allTexts()}", AppHost.idleUntil { "Forecast for the coming days" in allTexts() && "Today" in allTexts() })
        assertTrue("${allTexts()}", "Storgata 1, 0155 Oslo, Norway" in allTexts())
    }
}
