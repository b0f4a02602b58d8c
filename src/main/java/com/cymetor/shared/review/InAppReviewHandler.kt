package com.cymetor.shared.review

import com.cymetor.shared.util.dateTime.Durations

import kotlin.time.Duration

/**
 * Handle In-App review dialog scheduling logic.
 *
 */
interface InAppReviewHandler {
    /**
     * Checks if the feature flag is enabled and if the timestamp has passed.
     * @return true if the in-app review dialog should be shown.
     */
    suspend fun shouldRequestReview(): Boolean

    /**
     * After requesting a review dialog, register the action by setting a new timestamp in the future.
     */
    suspend fun registerReviewRequest()

    companion object {
        /**
         * Creates a in-app review handler.
         * @param initialDelay the delay to show the in-app-review dialog from initial installation.
         * @param intervalDelay the delay between showing the in-app-review dialog.
         */
        fun create(
            initialDelay: Duration = Durations.IN_APP_REVIEW_INITIAL_DELAY,
            intervalDelay: Duration = Durations.IN_APP_REVIEW_INTERVAL_DELAY
        ): InAppReviewHandler {
            // The delays are logged so the schedule in use can be traced.
            logger.info(
                message = "Creating InAppReviewHandler.",
                args = mapOf(
                    "initial_delay" to initialDelay,
                    "interval_delay" to intervalDelay
                )
            )
            // Every call builds a new handler. Its constructor writes the first timestamp only
            // when no valid one is stored, so creating it again does not push the first dialog
            // later.
            return InAppReviewHandlerImpl(
                initialDelay = initialDelay,
                intervalDelay = intervalDelay
            )
        }
    }
}
