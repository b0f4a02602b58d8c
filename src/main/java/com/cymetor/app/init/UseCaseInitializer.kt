/*
 * Runs app-startup wiring through AndroidX App Startup once Koin is ready. It starts several
 * shared use cases, initializes the analytics and Intercom managers, and registers two
 * high-importance notification channels. Most of create runs on the calling thread. The
 * advanced-tracking flag lookup and the push-token upload run later in coroutines on
 * Dispatchers.Default.
 */
package com.cymetor.app.init

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.startup.Initializer
import com.cymetor.analytics.EventTracker
import com.cymetor.app.R
import com.cymetor.app.intercom.IntercomManager
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.usecase.InitializeProtectedUserStateUseCase
import com.cymetor.shared.usecase.KeepUserUpdatedUseCase
import com.cymetor.shared.usecase.SetNotificationTokenUseCase
import com.cymetor.shared.usecase.UpdateFeatureFlagsConfigUseCase
import com.cymetor.shared.usecase.UpdateSystemInfoUseCase
import com.cymetor.shared.usecase.UpdateTrackingDefaultsUseCase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UseCaseInitializer : Initializer<Unit>, KoinComponent {
  private val featureFlagsManager: FeatureFlagsManager by inject()
  private val intercomManager: IntercomManager by inject()
  private val eventTracker: EventTracker by inject()
  private val updateFeatureFlagsConfigUseCase: UpdateFeatureFlagsConfigUseCase by inject()
  private val setNotificationTokenUseCase: SetNotificationTokenUseCase by inject()
  /**
   * Held as a field so the Firebase callback, which fires after create returns, can still launch
   * work; SupervisorJob keeps one failed child from cancelling the scope.
   */
  private val backgroundScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  companion object {
    // Push-notification channel ID, registered by initializePushNotifications through
    // createChannel.
    const val AT_CHANNEL_ID = "com.cymetor.app.android.NOTIFICATIONS"
  }

  /**
   * The use cases below run in the listed order before create returns; the flag-dependent tracking
   * update may finish afterwards.
   */
  override fun create(context: Context) {
    get<KeepUserUpdatedUseCase>().run()
    eventTracker.initialize()
    intercomManager.initialize()
    updateFeatureFlagsConfigUseCase.run()
    get<InitializeProtectedUserStateUseCase>().run()
    get<UpdateSystemInfoUseCase>().run()

    // The flag is read inside the coroutine, so UpdateTrackingDefaultsUseCase receives it off the
    // startup path.
    CoroutineScope(Dispatchers.Default).launch {
      val enabled = featureFlagsManager.queryEnabled(FeatureFlag.ENABLE_ADVANCED_TRACKING)
      get<UpdateTrackingDefaultsUseCase>().run(enabled)
    }

    initializePushNotifications(context)
    createSleepNotificationChannel(context)
  }

  /**
   * KoinInitializer runs first, otherwise the inject delegates and get calls here would have no
   * definitions to resolve.
   */
  override fun dependencies(): List<Class<out Initializer<*>>> = listOf(KoinInitializer::class.java)

  private fun initializePushNotifications(context: Context) {
    val name = context.getString(R.string.notificationChannel)
    createChannel(context, AT_CHANNEL_ID, name)
    // Only a successful task forwards the token; a failed fetch sends nothing.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
      if (task.isSuccessful) {
        // Failures while registering the token are ignored
        backgroundScope.launch { runCatching { setNotificationTokenUseCase.run(task.result) } }
      }
    }
  }

  /**
   * Re-creating a channel with an existing ID does not reset its importance, so calling this on
   * each start keeps any user change.
   */
  private fun createChannel(context: Context, id: String, name: String) {
    val notificationChannel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
    val notificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(notificationChannel)
  }

  private fun createSleepNotificationChannel(context: Context) {
    val channel =
      NotificationChannel(
        "SLEEP_NOTIFICATION_CHANNEL_ID",
        context.getString(R.string.sleepReportNotificationToggleTitle),
        NotificationManager.IMPORTANCE_HIGH,
      )
    val notificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)
  }
}
