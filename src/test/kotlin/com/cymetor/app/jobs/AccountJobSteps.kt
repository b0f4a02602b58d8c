package com.cymetor.app.jobs

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cymetor.app.AppHost
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Steps of the account jobs' tests that AppHost does not have: the WebView's host part, typing and switches. */
internal object AccountJobSteps {

    /**
     * Frames come when the looper's clock is advanced (AppHost.idleUntil), 16 ms apart, as on a device.
     * Robolectric's default makes each vsync advance the clock itself, so a looper idle() never ends while
     * an indeterminate progress indicator (the sign-in page's loading screen) turns.
     */
    fun framesByClock() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // A new process makes Compose's main-thread dispatcher afresh on the new Choreographer. Robolectric keeps
        // the first test's, whose vsyncs no longer come once the clock's listeners are reset, so frames would stop.
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        main.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(main,
            Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher\$Companion\$Main\$2").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null))
        main.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(main,
            Class.forName("kotlin.UNINITIALIZED_VALUE").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null))
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
    }

    fun webView(activity: Activity): WebView? {
        fun find(view: View): WebView? = when (view) {
            is WebView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /**
     * What the device's WebView does with the sign-in page the app loaded: asks the stand-in for the URL and,
     * as the page redirects, offers the redirect to the app's WebViewClient (loading it itself if the client
     * does not take it). [redirect] may change the redirect on its way. Returns the URL the app loaded.
     */
    fun followSignInPage(activity: Activity, redirect: (String) -> String = { it }): String {
        check(AppHost.idleUntil { webView(activity)?.let { shadowOf(it).lastLoadedUrl } != null }) {
            "no page loaded: ${AppHost.texts(activity)}"
        }
        val webView = webView(activity)!!
        val loaded = shadowOf(webView).lastLoadedUrl
        val connection = URL(loaded).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = try {
            check(connection.responseCode / 100 == 3) { "sign-in page answered ${connection.responseCode}" }
            redirect(connection.getHeaderField("Location"))
        } finally {
            connection.disconnect()
        }
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(location)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        val client = shadowOf(webView).webViewClient
        if (!client.shouldOverrideUrlLoading(webView, request)) webView.loadUrl(location)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return loaded
    }

    private fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        WindowManagerGlobal.getInstance().let { wm ->
            @Suppress("UNCHECKED_CAST")
            (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
                .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
        }.forEach { visit(it) }
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    /** The texts of every window (screen, bottom sheets, dialogs), window by window. */
    fun texts(): List<String> = nodes().mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
    }.filter { it.isNotBlank() }

    /** Whether [text] comes on screen (any window) within 40 s; if not, says what is there. */
    fun shows(text: String): Boolean = AppHost.idleUntil(Duration.ofSeconds(40)) { text in texts() }
        .also { if (!it) System.err.println("\"$text\" not on screen: ${texts()}") }

    /** Scrolls the last lazy list on screen item by item, as a finger would, until [text] shows (or the list ends). */
    fun scrollTo(text: String): Boolean {
        val list = nodes().lastOrNull { SemanticsActions.ScrollToIndex in it.config } ?: return text in texts()
        val count = list.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount?.takeIf { it > 0 } ?: 50
        for (index in 0 until count) {
            if (text in texts()) return true
            list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        return text in texts()
    }

    private fun hasText(node: SemanticsNode, text: String) =
        text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Clicks the clickable node whose content description is [description] (an icon button). */
    fun clickIcon(description: String) {
        val node = nodes().firstOrNull {
            description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        } ?: error("no icon \"$description\"")
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Clicks the last node showing [text] (in a dialog over a screen that shows it too), or its clickable parent. */
    fun clickLast(text: String) {
        val node = nodes().lastOrNull { hasText(it, text) } ?: error("no \"$text\" on screen")
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Types [text] into the first text field on screen, as the keyboard would. */
    fun type(text: String) {
        val field = nodes().firstOrNull { SemanticsActions.SetText in it.config } ?: error("no text field on screen")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The switch in the row titled [title]: the first switch after the title, in layout order. */
    private fun switchOf(title: String): SemanticsNode {
        var child = nodes().firstOrNull { hasText(it, title) } ?: error("no \"$title\" on screen")
        var parent = child.parent
        while (parent != null) {
            val kids = parent.children
            kids.drop(kids.indexOfFirst { it.id == child.id } + 1)
                .firstOrNull { SemanticsProperties.ToggleableState in it.config }?.let { return it }
            child = parent
            parent = parent.parent
        }
        error("no switch by \"$title\"")
    }

    fun isOn(title: String): Boolean =
        switchOf(title).config[SemanticsProperties.ToggleableState] == androidx.compose.ui.state.ToggleableState.On

    fun toggle(title: String) {
        switchOf(title).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
