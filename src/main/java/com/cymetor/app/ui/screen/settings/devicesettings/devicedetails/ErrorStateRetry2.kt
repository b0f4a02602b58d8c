/*
 * A no-argument function reference to a view model, used as a retry action: invoke casts the
 * stored receiver back and calls observeDeviceDetails on it.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ErrorStateRetry2(receiver: DeviceSettingsDetailViewModel) :
    FunctionReferenceImpl(
        0,
        receiver,
        DeviceSettingsDetailViewModel::class.java,
        "observeDeviceDetails",
        "observeDeviceDetails\$android_release()V",
        0
    ), Function0<Any?> {
    override fun invoke() {
        observe()
    }

    private fun observe() {
        (this.receiver as DeviceSettingsDetailViewModel).observeDeviceDetails()
    }
}
