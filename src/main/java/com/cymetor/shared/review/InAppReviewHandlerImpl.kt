package com.cymetor.shared.review

import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.util.dateTime.Durations
import com.cymetor.shared.util.dateTime.fromMillisecondsToInstant
import com.cymetor.shared.util.dateTime.now

import kotlin.time.Duration

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of the [InAppReviewHandler], it uses a key value storage and Feature Flags to persist and
 * control a time gap between iterations of the In-App Review dialog.
 *
 */
internal class InAppReviewHandlerImpl internal constructor(
    initialDelay: Duration = Durations.IN_APP_REVIEW_INITIAL_DELAY,
    private val intervalDelay: Duration = Durations.IN_APP_REVIEW_INTERVAL_DELAY
) : InAppReviewHandler, KoinComponent {
    private val keyValueStorage: KeyValueStorage by inject()
    private val featureFlagsManager: FeatureFlagsManager by inject()

    /**
     * This runs on every construction. A valid stored timestamp is kept; a missing or rejected one
     * becomes now plus initialDelay. Storage is injected lazily and read here, so Koin must be
     * started first.
     */
    init {
        getReviewDialogTimestampMillis()?.let {
            logger.info(
                message = "Initial in-app review dialog timestamp present during initialization.",
                args = mapOf(
                    "timestamp_millis" to it,
                    "timestamp_human" to it.fromMillisecondsToInstant()
                )
            )
        } ?: setFutureTimestamp(futureDelay = initialDelay)
    }

    /**
     * Get the date (in milliseconds) when the in-app review dialog should show.
     * It has some protection against time drifts.
     */
    private fun getReviewDialogTimestampMillis(): Long? =
        keyValueStorage.getLong("app-rating-initial-trigger-timestamp").let {
            // Stored values beyond now plus one interval are treated as unset. For example, with a
            // 30-day interval, a value 40 days ahead reads as null.
            val nowWithDrift = now().toEpochMilliseconds() + intervalDelay.inWholeMilliseconds
            when {
                it == null -> null
                // the timestamp is in valid range
                it <= nowWithDrift -> it
                // the timestamp is invalid, we should avoid using it outside the interval delay range.
                else -> null
            }
        }

    override suspend fun shouldRequestReview(): Boolean {
        // Starts false, so a disabled flag or an unset timestamp never shows the dialog.
        var shouldRequestReview = false
        if (featureFlagsManager.isEnabled(FeatureFlag.ENABLE_IN_APP_RATING)) {
            // get the stored timestamp
            getReviewDialogTimestampMillis()?.let {
                // check if we have passed the timestamp
                val now = now().toEpochMilliseconds()
                // Inclusive: the dialog is due from the stored millisecond onward.
                shouldRequestReview = now >= it
                logger.info(
                    message = "Timestamp to show in-app review dialog is set.",
                    args = mapOf(
                        "timestamp_millis" to it,
                        "timestamp_human" to it.fromMillisecondsToInstant(),
                        "now" to now,
                        "should_request_review" to shouldRequestReview
                    )
                )
            } ?: logger.info(
                message = "Timestamp to show in-app review dialog is NOT set, dialog will not show."
            )
        } else {
            logger.info(message = "Feature flag is disabled, in-app review dialog will not show.")
        }
        return shouldRequestReview
    }

    override suspend fun registerReviewRequest() {
        logger.info(
            message = "In-app review dialog requested.",
            args = mapOf(
                "interval_delay" to intervalDelay
            )
        )
        // Only this call moves the schedule after init. shouldRequestReview never writes, so it
        // keeps returning true until this runs.
        setFutureTimestamp(futureDelay = intervalDelay)
    }

    /**
     * Private helper function to set a timestamp to show the in-app review dialog in the future.
     */
    private fun setFutureTimestamp(
        futureDelay: Duration
    ) {
        val now = now()
        val nextCallTimestamp = now.plus(futureDelay)
        val nextCallTimestampMillis = nextCallTimestamp.toEpochMilliseconds()
        // getReviewDialogTimestampMillis reads the same key; changing only one would lose the
        // schedule.
        keyValueStorage.setLong("app-rating-initial-trigger-timestamp", nextCallTimestampMillis)
        logger.info(
            message = "Set new timestamp (in milliseconds) to show the in-app review dialog.",
            args = mapOf(
                "timestamp_millis" to nextCallTimestampMillis,
                "timestamp_human" to nextCallTimestamp,
                "delay" to futureDelay,
                "now" to now
            )
        )
    }
}
