package com.cymetor.app.jobs

import android.app.Activity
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
import android.os.Looper
import android.os.SystemClock
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * A click as AppHost.click does it, but the main looper then runs for a bounded time: while a Compose
 * Popup (a drop-down menu) is open, it asks for a frame after every frame, so AppHost.click's idle() never ends.
 */
fun tap(activity: Activity, text: String, exact: Boolean = true) {
    val node = nodes(activity).firstOrNull { node ->
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (exact) text in texts else texts.any { text in it }
    } ?: error("no \"$text\" on screen: ${AppHost.texts(activity)}")
    val clickable = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        ?: error("\"$text\" is not clickable")
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
    settle(Duration.ofMillis(500)) { false }
}

/**
 * AppHost.idleUntil, with the main looper run a bounded number of tasks at a time (its clock moved on to each
 * next task): while a Compose Popup is shown, its position polling posts a new task for every task run, so
 * idling the looper to a point in time never returns.
 */
fun settle(timeout: Duration = Duration.ofSeconds(20), done: () -> Boolean): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.nanoTime() + timeout.toNanos()
    while (System.nanoTime() < end) {
        var budget = 500
        while (budget-- > 0) {
            val next = looper.nextScheduledTaskTime
            if (next == Duration.ZERO || next.toMillis() > SystemClock.uptimeMillis() + 50) break
            looper.runOneTask()
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** Types [value] into the first editable field on screen (the text field's own SetText action). */
fun type(activity: Activity, value: String) {
    val field = nodes(activity).first { SemanticsActions.SetText in it.config }
    field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(value))
    settle(Duration.ofMillis(300)) { false }
}

/** All texts of every window (dialogs, sheets, popups), unlike AppHost.texts, which reads the activity's own. */
fun windows(): List<String> = WindowManagerGlobal.getInstance().let { wm ->
    @Suppress("UNCHECKED_CAST")
    (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
        .map { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it)?.javaClass?.name.toString() }
}

fun allTexts(activity: Activity): List<String> = nodes(activity).mapNotNull { node ->
    node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
}.filter { it.isNotBlank() }

private fun nodes(activity: Activity): List<SemanticsNode> {
    val roots = mutableListOf<RootForTest>()
    fun visit(view: View) {
        if (view is RootForTest) roots += view
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    WindowManagerGlobal.getInstance().let { wm ->
        @Suppress("UNCHECKED_CAST")
        (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
            .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
    }.ifEmpty { listOf(activity.window.decorView) }.reversed().forEach { visit(it) }
    return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
}
