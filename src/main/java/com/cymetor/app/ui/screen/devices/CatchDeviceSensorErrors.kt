/*
 * Passes errors raised while collecting device sensor values to presentError.
 */
package com.cymetor.app.ui.screen.devices

@Suppress("FunctionName")
internal fun DevicesViewModel.catchDeviceSensorErrors(e: Throwable) {
    presentError(e)
}
