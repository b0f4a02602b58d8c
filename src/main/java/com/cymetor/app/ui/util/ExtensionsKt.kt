/*
 * Context, View and value helpers for the UI layer: settings and store screens open through one
 * guarded startActivity that logs a missing handler instead of crashing, plus a one-shot pre-draw
 * hook, short date formatting, null-value map filtering and threshold-rating string lookup.
 */
package com.cymetor.app.ui.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.cymetor.app.R
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.ThresholdRangeRating

import java.text.DateFormat
import java.util.Date
import java.util.Locale

import kotlinx.datetime.Instant

fun Context.launchDeviceSystemSettings() {
    safeStartActivity(Intent(Settings.ACTION_SETTINGS))
}

fun Context.launchAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // NEW_TASK lets this start even when the context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The package URI aims the settings screen at this app's own entry; the exact-alarm screen
    // below uses the same form.
    intent.setData(Uri.fromParts("package", packageName, null))
    safeStartActivity(intent)
}

fun Context.launchAppAlarmSettings() {
    val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setData(Uri.fromParts("package", packageName, null))
    safeStartActivity(intent)
}

/**
 * Opens the store URI in whatever app handles ACTION_VIEW; if none exists, only an error is
 * logged.
 */
fun Context.launchECommerce(uri: Uri) {
    safeStartActivity(Intent(Intent.ACTION_VIEW, uri))
}

/**
 * Only ActivityNotFoundException is caught; any other exception from startActivity reaches the
 * caller.
 */
private fun Context.safeStartActivity(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val log = Logger(tag = "safeStartActivity")
        log.error("Failed to launch activity.", e)
    }
}

inline fun View.runOnceOnPreDraw(crossinline block: () -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            block()
            // Removing inside the callback makes the block run on just the first pre-draw pass;
            // returning true lets that frame draw.
            viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}

/**
 * This function returns the [LifecycleCoroutineScope] associated with the [View] or `null` if this
 * View is not attached to a Lifecycle.
 *
 * This function is designed for convenience to avoid requiring a separate variable for the [LifecycleOwner].
 */
@MainThread
fun View.lifecycleCoroutineScope(): LifecycleCoroutineScope? = findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope

/**
 * Short date style in the device's default locale, looked up on every call.
 */
fun Instant.formatDate(): String {
    return DateFormat
        .getDateInstance(DateFormat.SHORT, Locale.getDefault())
        .format(asDate())
}

fun Instant.asDate() = Date(toEpochMilliseconds())

/**
 * Filters out all null values from the map and returns the remaining key-value pairs.
 */
fun <K, V : Any> Map<K, V?>.filterValuesNotNull() = mapNotNull { (k, v) ->
    if (v != null) k to v else null
}.toMap()

/**
 * Maps each rating to its label string resource id; a new rating value will not compile until it
 * is added here.
 */
fun ThresholdRangeRating.asStringRes() = when (this) {
    ThresholdRangeRating.GOOD -> R.string.iaqRatingGood
    ThresholdRangeRating.FAIR -> R.string.iaqRatingFair
    ThresholdRangeRating.POOR -> R.string.iaqRatingPoor
}
