package com.cymetor.app.jobs

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cymetor.app.AppHost
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Drives the settings jobs' screens where AppHost's looper idling does not return: a bottom sheet's popup
 * polls its position on every frame, so idle() never finds the main looper empty. This runs the main looper
 * one task at a time, moving its clock on in small steps, so frames and delays still come due.
 */
object SettingsJobUi {

    /** Runs the main looper for [ms] of its clock (at most [perStep] tasks per 5 ms step). */
    fun pump(ms: Long, perStep: Int = 200) {
        val looper = shadowOf(Looper.getMainLooper())
        var elapsed = 0L
        while (elapsed < ms) {
            var n = 0
            while (n++ < perStep) {
                val next = looper.nextScheduledTaskTime
                if (next == Duration.ZERO || next.toMillis() > SystemClock.uptimeMillis()) break
                looper.runOneTask()
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5))
            elapsed += 5
        }
    }

    /** Pumps and lets background threads work until [done] or [timeout] (wall clock). */
    fun until(timeout: Duration = Duration.ofSeconds(20), done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            pump(50)
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun texts(activity: Activity): List<String> =
        nodes(activity).mapNotNull { (_, node) ->
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
        }.filter { it.isNotBlank() }

    /** Clicks (by its semantics action, as AppHost.click does) the first node showing [text]. */
    fun click(activity: Activity, text: String) {
        val node = find(activity, text).second
        val clickable = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
            ?: error("\"$text\" is not clickable")
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        pump(100)
    }

    /** Taps the node showing [text] with a finger (touch down, up) at its centre: gestures that count presses see it. */
    fun tap(activity: Activity, text: String) {
        val (root, node) = find(activity, text)
        val view = root as View
        val b = node.boundsInRoot
        val x = (b.left + b.right) / 2
        val y = (b.top + b.bottom) / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        pump(20)
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        pump(50)
    }

    fun has(activity: Activity, text: String) = nodes(activity).any { (_, n) -> matches(n, text) }

    private fun find(activity: Activity, text: String): Pair<RootForTest, SemanticsNode> =
        nodes(activity).lastOrNull { (_, n) -> matches(n, text) } ?: error("no \"$text\" on screen: ${texts(activity)}")

    private fun matches(node: SemanticsNode, text: String) =
        text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } ||
            text in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun nodes(activity: Activity): List<Pair<RootForTest, SemanticsNode>> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        // The activity's window, then the dialogs' and sheets' windows still attached (earlier tests' ones are not).
        (listOf(activity.window.decorView) + WindowManagerGlobal.getInstance().let { wm ->
            @Suppress("UNCHECKED_CAST")
            (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
                .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
                .filter { it.isAttachedToWindow && it !== activity.window.decorView }
        }).forEach { visit(it) }
        return roots.flatMap { r -> r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).map { r to it } }
    }

    var controller: org.robolectric.android.controller.ActivityController<Activity>? = null
        private set

    /** Ends the activity the test started (its dialogs and sheets go with it), as leaving the app would. */
    fun finish() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        controller = null
        pump(100)
    }

    /** Signed in, on the Settings tab. */
    fun openSettings(): Activity {
        val activity = AppHost.launch(signedIn = true).also { controller = it }.get()
        val app = AppHost.application
        check(until { "Basement" in texts(activity) }) { "no devices tab: ${texts(activity)}" }
        click(activity, app.getString(com.cymetor.app.R.string.settingsTitle))
        check(until { "Log out" in texts(activity) }) { "no settings: ${texts(activity)}" }
        return activity
    }

    /** Types [value] into the last text field on screen (its text replaced, as the keyboard would). */
    fun type(activity: Activity, value: String) {
        val node = nodes(activity).last { (_, n) -> SemanticsActions.SetText in n.config }.second
        node.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(value))
        pump(100)
    }
}
