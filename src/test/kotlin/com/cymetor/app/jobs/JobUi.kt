package com.cymetor.app.jobs

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cymetor.app.AppHost
import com.cymetor.app.R
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * What the job tests do beside AppHost: read the texts of every window, wait for a text (failing with the screen),
 * click, type and scroll as a finger would.
 */
object JobUi {

    /**
     * Call before launching: frames then run only as the main looper's clock is advanced. A screen that asks for frame
     * after frame (a blinking cursor, an open drop-down menu) would otherwise keep an unbounded idle() busy for ever.
     */
    fun framesOnClock() {
        ShadowChoreographer.setPaused(true)
    }

    /** The texts of every window (the activity's, dialogs', bottom sheets' and popups'). */
    fun texts(): List<String> = nodes().mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
    }.filter { it.isNotBlank() }

    fun until(seconds: Long = 20, done: () -> Boolean): Boolean = AppHost.idleUntil(Duration.ofSeconds(seconds), done)

    fun waitFor(text: String, seconds: Long = 20) {
        if (!until(seconds) { text in texts() }) throw AssertionError("no \"$text\" on screen: ${texts()}")
    }

    fun waitGone(text: String, seconds: Long = 20) {
        if (!until(seconds) { text !in texts() }) throw AssertionError("\"$text\" still on screen: ${texts()}")
    }

    /** Clicks the [index]th node whose text (or content description) is [text], or with [partial] contains it. */
    fun click(text: String, index: Int = 0, partial: Boolean = false) {
        val matches = nodes().filter { node ->
            val labels = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            labels.any { if (partial) text in it else it == text }
        }
        val node = matches.getOrNull(if (index < 0) matches.size + index else index)
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        val clickable = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
            ?: throw AssertionError("\"$text\" is not clickable")
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks the clickable node right above the label [text] (an icon button captioned under it). */
    fun clickAbove(text: String) {
        val all = nodes()
        val label = all.firstOrNull { node -> text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        val x = label.boundsInRoot.center.x
        val button = all.filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.bottom <= label.boundsInRoot.top + 1 }
            .filter { x >= it.boundsInRoot.left && x <= it.boundsInRoot.right }
            .maxByOrNull { it.boundsInRoot.bottom } ?: throw AssertionError("no button above \"$text\"")
        button.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types [value] into the [index]th text field on screen. */
    fun type(value: String, index: Int = 0) {
        val field = nodes().filter { SemanticsActions.SetText in it.config }.getOrNull(index)
            ?: throw AssertionError("no text field $index on screen: ${texts()}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /** Scrolls the scrollable parts of the screen down step by step until [text] is on screen. */
    fun scrollTo(text: String, steps: Int = 30) {
        repeat(steps) { step ->
            if (text in texts()) return
            // Lazy lists go item by item (their items beyond the screen are not composed); other scrollables by 300 px.
            nodes().filter { SemanticsActions.ScrollBy in it.config }.forEach { node ->
                val items = node.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount ?: 0
                val toIndex = node.config.getOrNull(SemanticsActions.ScrollToIndex)?.action
                if (toIndex != null && items > 0) toIndex(minOf(step + 1, items - 1))
                else node.config[SemanticsActions.ScrollBy].action?.invoke(0f, 300f)
            }
            settle()
        }
        waitFor(text, 2)
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        windowViews().forEach { visit(it) }
        return roots.distinct().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    /** The launched activity (set by [launch]). */
    var activity: Activity? = null

    fun launch(signedIn: Boolean = true): Activity = AppHost.launch(signedIn).get().also { activity = it }

    /**
     * The root views of every window the activity's window manager holds (its own, dialogs', popups'); that manager's
     * WindowManagerGlobal, since after the first test of a process WindowManagerGlobal.getInstance() is another one.
     */
    fun windowViews(): List<View> {
        val current = activity
        val global = current?.windowManager?.let { wm ->
            generateSequence<Class<*>>(wm.javaClass) { it.superclass }.firstNotNullOfOrNull { c ->
                runCatching { c.getDeclaredField("mGlobal").apply { isAccessible = true }.get(wm) }.getOrNull()
            }
        } ?: WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        val views = (global.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(global) as List<Any>)
            .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
        return (views + listOfNotNull(current?.window?.decorView)).distinct()
    }

    /** The Bluetooth jobs' phone: scan, connect and location granted, the adapter on. */
    fun bluetoothReady() {
        shadowOf(AppHost.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /** Signed in, Settings → My homes. */
    fun openMyHomes() {
        launch()
        waitFor("Basement")
        click(AppHost.application.getString(R.string.settingsTitle))
        scrollTo(AppHost.application.getString(R.string.myHomesTitle))
        click(AppHost.application.getString(R.string.myHomesTitle))
    }
}
