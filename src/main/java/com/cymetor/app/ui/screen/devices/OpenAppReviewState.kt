/*
 * Returns a copy of the state with the app review flag set.
 */
package com.cymetor.app.ui.screen.devices

@Suppress("FunctionName")
internal fun DevicesScreenState.withOpenAppReview(openAppReview: Boolean): DevicesScreenState =
    copy(openAppReview = openAppReview)
