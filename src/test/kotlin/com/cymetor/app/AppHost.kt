package com.cymetor.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cymetor.shared.domain.model.UserLoginResult
import com.cymetor.shared.network.codeFromLoginRedirect
import com.cymetor.shared.usecase.GetAccountUseCase
import com.cymetor.shared.usecase.InitializeProtectedUserStateUseCase
import com.cymetor.shared.usecase.LoginUserUseCase
import com.google.firebase.sessions.SessionLifecycleService
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Does under Robolectric what Android does when the app is launched, all of it read from the merged
 * manifest: Robolectric has made the Application (App) already; this installs the app's content
 * providers (InitializationProvider runs the androidx.startup initializers, Firebase's and Intercom's
 * providers theirs), highest initOrder first, then starts the launcher activity up to resumed.
 */
object AppHost {

    val application: Application get() = ApplicationProvider.getApplicationContext()

    /** Uncaught exceptions of any thread since launch, which Android's runtime would have ended the app for. */
    val crashes: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * [signedIn]: before the activity starts, sign in as the authentication screen does once the stand-in's login
     * page has redirected back with a code (token exchange, account, protected user state), so the app opens on
     * its home tabs. The stand-in must be running.
     */
    fun launch(signedIn: Boolean = false): ActivityController<Activity> {
        startProcess(signedIn)
        val app = application
        val intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity" }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** The app's process up to its first activity: the content providers (and so the app's Koin graph). */
    fun startProcess(signedIn: Boolean = false) {
        val app = application
        crashes.clear()
        // Android's runtime installs a default handler before the app starts (the app's own chains to it).
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("uncaught in ${thread.name}: ${error.stackTraceToString()}")
            crashes += error
        }
        // A new process starts androidx.startup afresh; Robolectric keeps its static instance between tests.
        for ((owner, field) in listOf(
            androidx.startup.AppInitializer::class.java to "sInstance",
            androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance",
            androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
        )) owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        // Firebase sessions bind their lifecycle service as soon as Firebase's provider starts, so the binder Android
        // would hand back is in place before the providers run.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionLifecycleService::class.java),
            Robolectric.buildService(SessionLifecycleService::class.java).create().get().onBind(Intent()),
        )
        @Suppress("DEPRECATION")
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (provider in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        if (signedIn) runBlocking {
            val koin = GlobalContext.get()
            koin.get<LoginUserUseCase>().run(codeFromLoginRedirect())
            check(koin.get<GetAccountUseCase>().run() is UserLoginResult.Success) { "the stand-in's account is not complete" }
            koin.get<InitializeProtectedUserStateUseCase>().run()
        }
    }

    /** Clicks the first Compose node whose text or content description is [text]. */
    fun click(activity: Activity, text: String) {
        val node = semanticsNodes(activity).firstOrNull { node ->
            text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } ||
                text in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        } ?: error("no \"$text\" on screen: ${texts(activity)}")
        // The node itself or the nearest clickable parent takes the click, as a finger on it would.
        val clickable = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
            ?: error("\"$text\" is not clickable")
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun semanticsNodes(activity: Activity): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        // Dialogs and bottom sheets have windows of their own.
        WindowManagerGlobal.getInstance().let { wm ->
            @Suppress("UNCHECKED_CAST")
            (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
                .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
        }.ifEmpty { listOf(activity.window.decorView) }.forEach { visit(it) }
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    /** Runs the main looper (its clock included) and lets background threads work, until [done] or [timeout]. */
    fun idleUntil(timeout: Duration = Duration.ofSeconds(20), done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The texts on screen, top to bottom as laid out: Compose text nodes and classic TextViews. */
    fun texts(activity: Activity): List<String> {
        val found = mutableListOf<Pair<Int, String>>()
        fun visit(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is RootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                    val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
                    if (!text.isNullOrBlank()) found += node.boundsInWindow.top.toInt() to text
                }
            }
            if (view is TextView && view.text.isNotBlank()) {
                val xy = IntArray(2).also { view.getLocationInWindow(it) }
                found += xy[1] to view.text.toString()
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(activity.window.decorView)
        return found.sortedBy { it.first }.map { it.second }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    fun savePng(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
