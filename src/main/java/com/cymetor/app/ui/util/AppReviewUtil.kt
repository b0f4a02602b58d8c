/*
 * Runs the Play in-app review in two asynchronous steps: requestReviewFlow fetches a ReviewInfo,
 * then launchReviewFlowActivity uses it to show the dialog from the given activity. The caller's
 * callback runs only if both tasks succeed. A failure at either step is logged and ends the chain
 * with no callback.
 */
package com.cymetor.app.ui.util

import android.app.Activity
import com.cymetor.lib.logging.Logger
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

private val logger = Logger("AppReviewUtil")

fun ReviewManager.requestReview(
  activity: Activity?,
  onCompleteSuccessfully: () -> Unit
) {
  // With no activity the dialog cannot be launched, so it stops before any task is requested and
  // the callback never runs.
  if (activity == null) {
    logger.warning("Unable to show in-app review dialog because the activity is null.")
    return
  }

  requestReviewFlow { reviewInfo ->
    launchReviewFlowActivity(
      activity = activity,
      reviewInfo = reviewInfo,
      onCompleteSuccessfully = onCompleteSuccessfully
    )
  }
}

private fun ReviewManager.requestReviewFlow(onComplete: (ReviewInfo) -> Unit) {
  logger.info("Requesting to start flow to show in-app review dialog.")
  requestReviewFlow()
    .addOnCompleteListener { task ->
      if (task.isSuccessful) {
        val reviewInfo = task.result
        logger.info(
          message = "The in-app review flow has been requested successfully.",
          args = mapOf("review_info" to reviewInfo)
        )
        onComplete(reviewInfo)
      } else {
        // errorCode is null when the failure is not a ReviewException, but the payload still
        // carries the key.
        val errorCode = (task.exception as? ReviewException)?.errorCode
        val payload = mapOf("error_code" to errorCode)
        // A failed task with no exception is logged as a warning rather than an error.
        task.exception?.let { exception ->
          logger.error(
            message = "The in-app review flow cannot be requested due to an error.",
            args = payload,
            throwable = exception
          )
        } ?: logger.warning(
          message = "The in-app review flow cannot be requested.",
          args = payload
        )
      }
    }
}

private fun ReviewManager.launchReviewFlowActivity(
  activity: Activity,
  reviewInfo: ReviewInfo,
  onCompleteSuccessfully: () -> Unit
) {
  launchReviewFlow(
    activity,
    reviewInfo
  )
    .addOnCompleteListener { task ->
      if (task.isSuccessful) {
        logger.info("The in-app review flow has launched successfully.")
        // The callback gets no data from the task, so it cannot tell what the user did in the
        // dialog.
        onCompleteSuccessfully()
      } else {
        task.exception?.let { exception ->
          logger.error(
            message = "The in-app review flow cannot be launched with the provided activity due to an error.",
            throwable = exception
          )
        } ?: logger.warning("The in-app review flow cannot be launched with the provided activity.")
      }
    }
}
