/*
 * Holds a view model as a no-argument function reference: invoke calls its observeDeviceDetails to
 * restart device-detail observation, and the name and signature strings identify that target
 * method.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ErrorStateRetry1(receiver: DeviceSettingsDetailViewModel) :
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
