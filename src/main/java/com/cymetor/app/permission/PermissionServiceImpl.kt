/*
 * Answers permission checks and requests for three app permissions by mapping each one to an
 * Android manifest permission. request suspends until a result is known. It opens the system
 * dialog through the registered activity's result registry only when the permission is neither
 * granted nor due a rationale. Notification and exact-alarm states live in lazily created state
 * flows; permissionState exposes them and the dialog callback updates them. registerActivity must
 * run before a request can prompt.
 */
package com.cymetor.app.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.SCHEDULE_EXACT_ALARM
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cymetor.app.ui.util.resumeIfActive
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.permission.PermissionResult.DENIED
import com.cymetor.shared.permission.PermissionResult.GRANTED
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.permission.asPermissionResult
import com.cymetor.shared.util.ConcreteFlow
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PermissionServiceImpl(
    private val context: Context
) : PermissionService {

    /**
     * The activity used to show permission dialogs. While it is null, every request resolves to
     * DENIED.
     */
    private var activity: ComponentActivity? = null

    /**
     * Seeded from the current check on first access. After that, only the dialog callback in
     * requestManifestPermission writes to it.
     */
    private val notificationStateFlow by lazy {
        MutableStateFlow(
            checkPermission(Permission.NOTIFICATION.toManifestPermission()).asPermissionResult()
        )
    }

    /**
     * Uses the same lazy pattern for exact-alarm access, seeded from checkScheduleExactAlarm.
     */
    private val alarmStateFlow by lazy {
        MutableStateFlow(
            checkScheduleExactAlarm().toPermissionResult()
        )
    }

    /**
     * Passing null detaches the activity, so later requests resolve to DENIED without a dialog.
     */
    fun registerActivity(activity: ComponentActivity?) {
        this.activity = activity
    }

    override suspend fun request(permission: Permission): PermissionResult =
        suspendCancellableCoroutine { continuation ->
            // Without a registered activity no permission dialog can be shown
            val currentActivity = activity
            if (currentActivity == null) {
                continuation.resumeIfActive(DENIED)
            } else {
                requestManifestPermission(permission, continuation, currentActivity)
            }
        }

    private fun requestManifestPermission(
        permission: Permission,
        continuation: CancellableContinuation<PermissionResult>,
        currentActivity: ComponentActivity
    ) {
        val manifestPermission = permission.toManifestPermission()

        // Exact-alarm requests never open a dialog. They resolve to the current
        // canScheduleExactAlarms state.
        if (permission == Permission.EXACT_ALARM) {
            return continuation.resumeIfActive(checkScheduleExactAlarm().toPermissionResult())
        }

        // Below API 33 there is no POST_NOTIFICATIONS runtime permission, so the result is simply
        // whether notifications are enabled.
        if (isAskForNotificationBelowAndroidTiramisu(manifestPermission)) {
            return continuation.resumeIfActive(checkPermission(manifestPermission).toPermissionResult())
        }

        val granted = checkPermission(manifestPermission)
        when {
            granted -> continuation.resumeIfActive(GRANTED)
            // When Android reports that a rationale should be shown, the request resolves to
            // DENIED without prompting.
            ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, manifestPermission) -> {
                continuation.resumeIfActive(DENIED)
            }
            else -> {
                // Registers a launcher keyed by the manifest permission and launches the system
                // dialog. The callback stores a NOTIFICATION result in its flow before resuming
                // the coroutine.
                currentActivity.activityResultRegistry.register(
                    key = "permission_$manifestPermission",
                    contract = RequestPermission()
                ) { isGranted ->
                    val permissionResult = isGranted.toPermissionResult()
                    when (permission) {
                        Permission.NOTIFICATION -> notificationStateFlow.value = permissionResult
                        Permission.EXACT_ALARM -> alarmStateFlow.value = permissionResult
                        Permission.LOCATION -> Unit
                    }
                    continuation.resumeIfActive(permissionResult)
                }.launch(manifestPermission)
            }
        }
    }

    /**
     * LOCATION has no cached flow. Each call builds a new flow holding the state at that moment,
     * and nothing in this class updates it.
     */
    override fun permissionState(type: Permission): ConcreteFlow<PermissionResult> = ConcreteFlow(
        when (type) {
            Permission.NOTIFICATION -> notificationStateFlow
            Permission.LOCATION -> MutableStateFlow(checkPermission(type.toManifestPermission()).asPermissionResult())
            Permission.EXACT_ALARM -> alarmStateFlow
            else -> throw IllegalArgumentException("")
        }
    )

    /**
     * From API 31 the AlarmManager decides, and a missing service counts as not allowed. Older
     * versions always report exact alarms as allowed.
     */
    private fun checkScheduleExactAlarm() = when {
        SDK_INT >= Build.VERSION_CODES.S -> {
            context.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() ?: false
        }
        else -> true
    }

    private fun isAskForNotificationBelowAndroidTiramisu(permission: String) =
        permission == POST_NOTIFICATIONS && SDK_INT < Build.VERSION_CODES.TIRAMISU

    /**
     * For POST_NOTIFICATIONS below API 33 this checks the notification setting instead of the
     * manifest permission. Every other case uses checkSelfPermission.
     */
    private fun checkPermission(permission: String) =
        if (isAskForNotificationBelowAndroidTiramisu(permission)) {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Only true maps to GRANTED; false and null both give DENIED.
     */
    private fun Boolean?.toPermissionResult() = if (this == true) GRANTED else DENIED

    companion object {
        /**
         * Gives the manifest string used both for checks and in the launcher key.
         */
        fun Permission.toManifestPermission(): String = when (this) {
            Permission.NOTIFICATION -> POST_NOTIFICATIONS
            Permission.LOCATION -> ACCESS_COARSE_LOCATION
            Permission.EXACT_ALARM -> SCHEDULE_EXACT_ALARM
        }
    }
}
