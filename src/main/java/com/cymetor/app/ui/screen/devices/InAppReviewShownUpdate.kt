/*
 * Clears the flag that asks the screen to open the in-app review.
 */
package com.cymetor.app.ui.screen.devices

internal fun DevicesScreenState.withInAppReviewShown(): DevicesScreenState = copy(openAppReview = false)
