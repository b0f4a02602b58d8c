/*
 * Hosts the Compose UI behind a splash screen and forwards activity lifecycle callbacks to
 * injected services. onCreate sets themed content, registers this activity with the permission
 * service when it is the concrete PermissionServiceImpl, and reports first open only on a fresh
 * start. Resume and pause toggle the shared foreground flag, start and stop bracket analytics
 * sessions, and onDestroy registers null in place of this activity.
 */
package com.cymetor.app

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.cymetor.analytics.EventTracker
import com.cymetor.app.intercom.IntercomManager
import com.cymetor.app.notifications.SleepNotificationsViewModel
import com.cymetor.app.permission.PermissionServiceImpl
import com.cymetor.app.ui.theme.LocalThemeWrapper
import com.cymetor.app.ui.theme.ThemeService
import com.cymetor.lib.logging.LogDecoration
import com.cymetor.lib.logging.LogLifecycle
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.ui.AppForegroundState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class MainActivity : AppCompatActivity(), KoinComponent {
    /**
     * Used only by logLifecycleChange, so each lifecycle entry is wrapped in the given prefix and
     * suffix.
     */
    private val logger = Logger("MainActivity", LogDecoration("***** Lifecycle changed to: ", " *****", true))

    private val appForegroundState: AppForegroundState by inject()
    private val permissionService: PermissionService by inject()
    private val themeService: ThemeService by inject()
    private val eventTracker: EventTracker by inject()
    /**
     * Unlike the lazy inject() delegates above, get() resolves this when the activity is
     * constructed.
     */
    private val sleepNotificationsViewModel: SleepNotificationsViewModel = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        installSplashScreen()
        setContent {
            LocalThemeWrapper(
                themeService.theme(),
                themeService.getInitialTheme(),
            ) {
                AppContent(isTablet = isTablet())
            }
        }

        (permissionService as? PermissionServiceImpl)?.registerActivity(this)
        logLifecycleChange(LogLifecycle.CREATED)

        // The bundle is null only on a fresh launch, so recreation after rotation does not report
        // first open again.
        if (savedInstanceState == null) {
            eventTracker.onAppFirstOpen()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Framework calls this only for changes the activity handles itself, which don't recreate
        // it, so the theme must be refreshed here.
        themeService.onSystemThemeChanged()
    }

    override fun onStart() {
        super.onStart()
        // Session starts when the activity becomes visible and ends in onStop, before super.onStop
        // runs.
        eventTracker.onSessionStart()
    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so the flag tracks interactive state, not just
        // visibility.
        appForegroundState.setAppInForeground()
        IntercomManager().updateNewAppBecomesActive()
        logLifecycleChange(LogLifecycle.RESUMED)
    }

    override fun onPause() {
        super.onPause()
        appForegroundState.setAppInBackground()
        logLifecycleChange(LogLifecycle.PAUSED)
    }

    override fun onStop() {
        eventTracker.onSessionEnd()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        (permissionService as? PermissionServiceImpl)?.registerActivity(null)
        logLifecycleChange(LogLifecycle.DESTROYED)
    }

    private fun logLifecycleChange(event: LogLifecycle) {
        logger.log(event)
    }
}
