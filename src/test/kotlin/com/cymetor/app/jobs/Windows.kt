/*
 * Finds the Compose roots of every window the window manager holds and reads their unmerged
 * semantics trees, so tests can list what is on screen and click by label. roots() feeds both
 * texts() and clickTop(). clickTop() searches the roots from the last back to the first, then runs
 * the nearest click action at or above the matching node.
 */
package com.cymetor.app.jobs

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
import org.robolectric.Shadows.shadowOf

/** What the tests see of all windows (the activity's, dialogs', bottom sheets'), topmost last. */
object Windows {
    /**
     * Depth-first walk over each window's view tree, so a RootForTest nested inside a ViewGroup is
     * also found. Windows are visited in mRoots order.
     */
    fun roots(): List<RootForTest> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        val wm = WindowManagerGlobal.getInstance()
        // Reads the private mRoots list and each entry's mView by reflection. An entry whose mView
        // is null or not a View is skipped.
        @Suppress("UNCHECKED_CAST")
        (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
            .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
            .forEach(::visit)
        return roots
    }

    private fun nodes(root: RootForTest): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    /**
     * A node gives its Text segments joined by spaces, or else its EditableText. Blank results are
     * dropped.
     */
    fun texts(): List<String> = roots().flatMap(::nodes).mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
    }.filter { it.isNotBlank() }

    /** Clicks [text] in the topmost window that shows it, as a finger on that window would. */
    fun clickTop(text: String) {
        val node = roots().asReversed().firstNotNullOfOrNull { root ->
            nodes(root).firstOrNull { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        } ?: error("no \"$text\" on screen: ${texts()}")
        // Walks up from the matched node, itself included, to the first node that has OnClick. If
        // no node has one, first() throws NoSuchElementException.
        val clickable = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling the main looper lets the effects of the click run before clickTop returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
